/*
 * Modal loading dialog that inflates dialog_loading, fills in its icon and message, and starts the
 * icon spinning as soon as it is constructed.
 */
package com.evmebex.renthousesystem.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;

/**
 * Small modal loading dialog: a turning icon above a message.
 */
public class LoadingDialog extends Dialog {

    /**
     * @param cancelable whether back dismisses it
     */
    public LoadingDialog(Context context, int style, String message, int iconRes, boolean cancelable) {
        super(context, style);
        setContentView(R.layout.dialog_loading);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
        // Touches outside never dismiss the dialog, even when it is cancelable; only back can.
        setCanceledOnTouchOutside(false);
        ImageView icon = findViewById(R.id.loading_icon);
        icon.setImageResource(iconRes);
        ((TextView) findViewById(R.id.loading_text)).setText(message);
        // Pivots at half the icon's own width and height, so it turns about its centre.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        // A linear interpolator with infinite repeats keeps a steady one turn per second without
        // slowing at each turn.
        rotate.setInterpolator(new LinearInterpolator());
        icon.startAnimation(rotate);
    }
}
