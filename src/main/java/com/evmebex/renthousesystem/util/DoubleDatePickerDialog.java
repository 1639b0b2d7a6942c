/*
 * Puts a single DatePicker inside an AlertDialog and hands its date to the listener when the
 * positive button is pressed. The negative button only closes the dialog.
 */
package com.evmebex.renthousesystem.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * Date picker dialog for a tenancy's start or end day. Months are 0-based both ways.
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker datePicker;
    private final OnDateSetListener callBack;

    /**
     * Receives the picker and its year, 0-based month and day.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth);
    }

    /**
     * @param cancelOnOutside whether a tap outside the dialog closes it
     */
    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, boolean cancelOnOutside) {
        super(context, theme);
        this.callBack = callBack;
        datePicker = new DatePicker(context);
        // No change listener; the date is read only when OK is pressed.
        datePicker.init(year, monthOfYear, dayOfMonth, null);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, "确定", this);
        // The cast selects the OnClickListener overload; a null listener just closes the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setCanceledOnTouchOutside(cancelOnOutside);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits a value still being typed in the picker before it is read.
        datePicker.clearFocus();
        callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }
}
