/*
 * Looks up the login screen's views by resource id inside a root view, stores each one in a field
 * of the given LoginActivity, and sends taps on four of them to the activity's single
 * onViewClicked handler through debouncing listeners. Those four clickable views are also kept
 * here so that unbind can detach their listeners later. Construction must run on the UI thread
 * after the layout is in place. unbind reverses the work exactly once, clearing the activity's
 * fields and the listeners.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.VerifyCodeView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind runs; a null value afterwards marks the binding as already cleared.
     */
    private LoginActivity target;

    /**
     * These clickable views are kept so that unbind can remove the listeners that reference the
     * activity.
     */
    private View loginGetCodeView;
    private View loginSubmitView;
    private View loginRegisterView;
    private View loginPswCodeView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the tree or the view is not of
        // the given class; the quoted text names the field in that error.
        target.loginTel = Utils.findRequiredViewAsType(source, R.id.login_tel, "field 'loginTel'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_get_code, "field 'loginGetCode' and method 'onViewClicked'");
        target.loginGetCode = Utils.castView(view, R.id.login_get_code, "field 'loginGetCode'", TextView.class);
        loginGetCodeView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so
        // rapid repeated taps on any of these views do not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four listeners call the same handler, which must tell the views apart from
                // the clicked view it receives.
                target.onViewClicked(clicked);
            }
        });
        target.loginPsw = Utils.findRequiredViewAsType(source, R.id.login_psw, "field 'loginPsw'", EditText.class);
        target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'loginCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_submit, "field 'loginSubmit' and method 'onViewClicked'");
        target.loginSubmit = Utils.castView(view, R.id.login_submit, "field 'loginSubmit'", TextView.class);
        loginSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onViewClicked'");
        target.loginRegister = Utils.castView(view, R.id.login_register, "field 'loginRegister'", TextView.class);
        loginRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.loginLl = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLl'", LinearLayout.class);
        target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", VerifyCodeView.class);
        target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_psw_code, "field 'loginPswCode' and method 'onViewClicked'");
        target.loginPswCode = Utils.castView(view, R.id.login_psw_code, "field 'loginPswCode'", TextView.class);
        loginPswCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.loginVersion = Utils.findRequiredViewAsType(source, R.id.login_version, "field 'loginVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginTel = null;
        target.loginGetCode = null;
        target.loginPsw = null;
        target.loginCode = null;
        target.loginSubmit = null;
        target.loginRegister = null;
        target.loginLl = null;
        target.verifyCodeView = null;
        target.loginTv = null;
        target.loginPswCode = null;
        target.loginVersion = null;

        // Clearing the listener drops the anonymous class's reference to the activity, so this
        // view no longer keeps it reachable.
        loginGetCodeView.setOnClickListener(null);
        loginGetCodeView = null;

        loginSubmitView.setOnClickListener(null);
        loginSubmitView = null;

        loginRegisterView.setOnClickListener(null);
        loginRegisterView = null;

        loginPswCodeView.setOnClickListener(null);
        loginPswCodeView = null;

    }
}
