// Stand-in for the xiasuhuei LoadingDialog library (not served). The app shows its own
// view.LoadingDialog; of this one it only sets the global style, which is kept here.
package com.xiasuhuei321.loadingdialog.view;

import com.xiasuhuei321.loadingdialog.manager.StyleManager;

public class LoadingDialog {

    private static StyleManager sStyle;

    public static void initStyle(StyleManager style) {
        sStyle = style;
    }
}
