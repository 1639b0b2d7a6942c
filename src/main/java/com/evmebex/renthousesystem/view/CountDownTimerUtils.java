package com.evmebex.renthousesystem.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Countdown on a "get code" button: while it runs the button is disabled and shows tickText with
 * the seconds left in tickColor (and bgRes as background unless it is -1); at the end it shows
 * finishText in finishColor and can be tapped again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final Context context;
    private final TextView textView;
    private final int bgRes;
    private final int tickColorRes;
    private final int finishColorRes;
    private final String tickText;
    private final String finishText;

    public CountDownTimerUtils(Context context, TextView textView, int bgRes, int tickColorRes, int finishColorRes,
                               String tickText, String finishText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
        this.bgRes = bgRes;
        this.tickColorRes = tickColorRes;
        this.finishColorRes = finishColorRes;
        this.tickText = tickText;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        if (bgRes != -1) {
            textView.setBackgroundResource(bgRes);
        }
        textView.setTextColor(ContextCompat.getColor(context, tickColorRes));
        textView.setText(tickText + "(" + (millisUntilFinished + 999) / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        textView.setTextColor(ContextCompat.getColor(context, finishColorRes));
        textView.setText(finishText);
        textView.setEnabled(true);
    }
}
