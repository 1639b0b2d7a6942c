/*
 * Finds AgreementActivity's CommonTitleBar and WebView under a root view, assigns them to the
 * activity's fields, and nulls them again in unbind.
 */
package com.evmebex.renthousesystem.tenants;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

/**
 * Binds AgreementActivity's title bar and web view.
 */
public class AgreementActivity_ViewBinding implements Unbinder {
    private AgreementActivity target;

    @UiThread
    public AgreementActivity_ViewBinding(AgreementActivity target) {
        // Looks up from the decor view, so setContentView must have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
        // The cast type is the SDK's WebView, not android.webkit.WebView; a layout declaring the
        // platform class for this id fails here with IllegalStateException.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgreementActivity target = this.target;
        // unbind runs once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity's fields are null, so loading a page afterwards throws
        // NullPointerException.
        target.titleBar = null;
        target.webView = null;
    }
}
