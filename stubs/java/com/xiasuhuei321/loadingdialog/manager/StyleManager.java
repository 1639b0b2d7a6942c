// Stand-in for the xiasuhuei LoadingDialog library's StyleManager (not served): the style
// settings that the application hands to LoadingDialog.initStyle.
package com.xiasuhuei321.loadingdialog.manager;

public class StyleManager {

    private boolean anim = true;
    private int repeatTime;
    private int contentSize = -1;
    private boolean intercept;

    public StyleManager Anim(boolean anim) {
        this.anim = anim;
        return this;
    }

    public StyleManager repeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
        return this;
    }

    public StyleManager contentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    public StyleManager intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }
}
