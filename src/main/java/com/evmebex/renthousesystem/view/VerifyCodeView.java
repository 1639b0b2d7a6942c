/*
 * Lays a row of six bordered TextViews under a transparent EditText of the same height, which
 * holds the real text. After every change, the watcher copies one character into each box. If a
 * listener is set, it reports whether the length is exactly six. setEmpty clears the field, and
 * that runs the same watcher.
 */
package com.evmebex.renthousesystem.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Six digit boxes over one hidden EditText that takes the typing. The listener hears
 * inputComplete when the sixth digit is typed and invalidContent on any other change.
 */
public class VerifyCodeView extends RelativeLayout {
    private static final int LENGTH = 6;
    private final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density converts dp to pixels: at density 3, each box is 132 px tall with 12 px side
        // margins and a 3 px stroke.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.GRAY);
            box.setBackground(border);
            // Width 0 with weight 1 splits the row's width evenly among the six boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        // The number class brings up a digit keyboard.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input past six characters, so the watcher never sees more than
        // LENGTH.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Invisible but still focusable, so it takes the keyboard's digits.
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Added after the row, so it lies on top and receives the taps aimed at the boxes.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
        // The login screen focuses this view once a code is sent; the EditText takes that focus.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // For "123", boxes 0 to 2 show 1, 2 and 3, and boxes 3 to 5 are cleared.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (inputCompleteListener != null) {
                    if (s.length() == LENGTH) {
                        inputCompleteListener.inputComplete();
                    } else {
                        // Every length below six lands here, including an emptied field.
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * The digits typed so far, "" when none.
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    public void setEmpty() {
        // Setting the text runs the watcher, which blanks all boxes and, with a listener set,
        // calls invalidContent.
        editText.setText("");
    }
}
