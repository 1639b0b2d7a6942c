/*
 * Looks up the ZXingView by id for ScanningActivity, searching the window's decor view when no
 * root is passed, and clears that field again in unbind.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evmebex.renthousesystem.R;

public class ScanningActivity_ViewBinding implements Unbinder {
    private ScanningActivity target;

    @UiThread
    public ScanningActivity_ViewBinding(ScanningActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanningActivity_ViewBinding(ScanningActivity target, View source) {
        this.target = target;

        target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanningActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mZXingView = null;
    }
}
