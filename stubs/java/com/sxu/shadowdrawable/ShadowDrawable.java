// Stand-in for the ShadowDrawable library (not served): gives the view a plain background, a
// rounded rectangle in the background colour edged by a border of shadowRadius in the shadow
// colour. The border stands for the shadow, so the offsets are not drawn.
package com.sxu.shadowdrawable;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class ShadowDrawable {

    private ShadowDrawable() {
    }

    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor,
                                         int shadowRadius, int offsetX, int offsetY) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(shapeRadius);
        drawable.setStroke(shadowRadius, shadowColor);
        view.setBackground(drawable);
    }
}
