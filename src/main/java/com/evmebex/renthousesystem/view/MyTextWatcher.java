package com.evmebex.renthousesystem.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Keeps an EditText to at most number characters and shows the count as "n/number" in
 * counterView. Longer input is cut back with a toast.
 */
public class MyTextWatcher implements TextWatcher {
    private final TextView counterView;
    private final EditText editText;
    private final int number;
    private final Context context;

    public MyTextWatcher(TextView counterView, EditText editText, int number, Context context) {
        this.counterView = counterView;
        this.editText = editText;
        this.number = number;
        this.context = context;
        counterView.setText(editText.length() + "/" + number);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > number) {
            Toast.makeText(context, "最多输入" + number + "个字", Toast.LENGTH_SHORT).show();
            // Deleting fires this watcher again, now with a legal length.
            s.delete(number, s.length());
            editText.setSelection(number);
            return;
        }
        counterView.setText(s.length() + "/" + number);
    }
}
