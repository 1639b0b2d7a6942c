package com.evmebex.renthousesystem.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evmebex.renthousesystem.R;

/**
 * Inflates a popup layout and shows it at once. Location "CENTER" is a dialog-like card at 90%
 * of the screen width, "BOTTOM" a full-width sheet, "BOTTOM_NUM" a sheet of half the screen
 * height for long pick lists, and "TOP" drops down under the anchor with the height stored as
 * "popup_height". The popup is focusable and closes on an outside touch; the window is dimmed
 * while it shows, and the dismiss listener set here brightens it again (callers that replace the
 * listener call backgroundAlpha(1f, activity) themselves).
 */
public class ShowPopupLocation {
    public View view;
    public PopupWindow mPopWindow;

    public ShowPopupLocation(Activity activity, int layoutRes, String location, View anchor) {
        view = LayoutInflater.from(activity).inflate(layoutRes, null);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (location.equals("CENTER")) {
            width = (int) (screenWidth * 0.9);
        } else if (location.equals("BOTTOM_NUM")) {
            height = screenHeight / 2;
        } else if (location.equals("TOP")) {
            height = PreUtils.getInt(activity, "popup_height", ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopWindow = new PopupWindow(view, width, height, true);
        // A background is what lets an outside touch dismiss the popup.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setOnDismissListener(() -> backgroundAlpha(1f, activity));
        View parent = activity.getWindow().getDecorView();
        if (location.equals("TOP")) {
            mPopWindow.showAsDropDown(anchor);
        } else if (location.equals("CENTER")) {
            mPopWindow.setAnimationStyle(R.style.AnimCenter);
            mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        backgroundAlpha(0.5f, activity);
    }

    /**
     * Sets the alpha of the activity's whole window, 0.0 to 1.0.
     */
    public void backgroundAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
