// Stand-in for the SectorMenuButton library's ButtonData (not served): one sub-button's icon.
package com.rance.library;

import android.content.Context;

public class ButtonData {

    final int iconResId;
    final int iconPaddingPx;

    private ButtonData(int iconResId, int iconPaddingPx) {
        this.iconResId = iconResId;
        this.iconPaddingPx = iconPaddingPx;
    }

    public static ButtonData buildIconButton(Context context, int iconResId, float iconPaddingDp) {
        return new ButtonData(iconResId, (int) (iconPaddingDp * context.getResources().getDisplayMetrics().density));
    }
}
