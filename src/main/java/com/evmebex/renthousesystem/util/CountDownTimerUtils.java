package com.evmebex.renthousesystem.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a button, which stays disabled until it ends. Type 1 is the "get code" button
 * ("59s后重新获取", then "重新获取"); type 2 is the agreement's accept button, which shows its own
 * text with the seconds left and gets that text back at the end.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final int type;
    private final TextView textView;
    private final CharSequence text;

    public CountDownTimerUtils(int type, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.type = type;
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        long seconds = (millisUntilFinished + 999) / 1000;
        if (type == 1) {
            textView.setText(seconds + "s后重新获取");
        } else {
            textView.setText(text + "(" + seconds + "s)");
        }
    }

    @Override
    public void onFinish() {
        textView.setText(type == 1 ? "重新获取" : text);
        textView.setEnabled(true);
    }
}
