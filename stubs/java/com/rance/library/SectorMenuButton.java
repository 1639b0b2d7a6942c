// Stand-in for SectorMenuButton (not served): a round main button ("+", "×" while expanded) that
// expands and collapses a column of sub-buttons above it, one per ButtonData. Clicking a
// sub-button collapses the menu and reports its index: 1 for the first ButtonData, 2 for the
// second, and so on.
package com.rance.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SectorMenuButton extends LinearLayout {

    private final TextView mainButton;
    private final List<View> subButtons = new ArrayList<>();
    private final int buttonSize;
    private ButtonEventListener listener;
    private boolean expanded;

    public SectorMenuButton(Context context) {
        this(context, null);
    }

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        buttonSize = (int) (56 * getResources().getDisplayMetrics().density);
        mainButton = new TextView(context);
        mainButton.setText("+");
        mainButton.setTextSize(28);
        mainButton.setTextColor(Color.WHITE);
        mainButton.setGravity(Gravity.CENTER);
        mainButton.setBackground(circle(0xFF2F80ED));
        mainButton.setOnClickListener(v -> setExpanded(!expanded));
        addView(mainButton, new LayoutParams(buttonSize, buttonSize));
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public void setButtonDatas(List<ButtonData> buttonDatas) {
        for (View button : subButtons) {
            removeView(button);
        }
        subButtons.clear();
        for (int i = 0; i < buttonDatas.size(); i++) {
            ButtonData data = buttonDatas.get(i);
            ImageView button = new ImageView(getContext());
            button.setImageResource(data.iconResId);
            button.setPadding(data.iconPaddingPx, data.iconPaddingPx, data.iconPaddingPx, data.iconPaddingPx);
            button.setBackground(circle(0xFFE3EEFD));
            button.setVisibility(expanded ? VISIBLE : GONE);
            final int index = i + 1;
            button.setOnClickListener(v -> {
                setExpanded(false);
                if (listener != null) {
                    listener.onButtonClicked(index);
                }
            });
            LayoutParams params = new LayoutParams(buttonSize, buttonSize);
            params.bottomMargin = buttonSize / 4;
            addView(button, i, params);
            subButtons.add(button);
        }
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.listener = listener;
    }

    /**
     * Sub-buttons appear and vanish at once in a column; the library animates them out into a
     * sector around the main button.
     */
    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        mainButton.setText(expanded ? "×" : "+");
        for (View button : subButtons) {
            button.setVisibility(expanded ? VISIBLE : GONE);
        }
        if (listener != null) {
            if (expanded) {
                listener.onExpand();
            } else {
                listener.onCollapse();
            }
        }
    }
}
