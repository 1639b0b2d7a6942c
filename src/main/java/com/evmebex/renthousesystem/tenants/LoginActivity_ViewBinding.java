/*
 * Binds LoginActivity's fields to the views of its layout and sends clicks on the get-code, submit
 * and login_change views to onViewClicked. The constructor looks up each id in the source view (by
 * default the window's decor view), casts it to the field's type and assigns it. The three
 * clickable views are also kept in fields so that unbind can detach their listeners. unbind clears
 * the target, every bound field and each listener, and it may run only once.
 */
package com.evmebex.renthousesystem.tenants;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is what marks the bindings as gone.
   */
  private LoginActivity target;

  private View loginGetCodeClickView;

  private View submitClickView;

  private View loginChangeClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description when the id is absent or the view
    // has another type, so a layout missing any of these views cannot bind.
    target.loginTel = Utils.findRequiredViewAsType(source, R.id.login_tel, "field 'loginTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_getCode, "field 'loginGetCode' and method 'onViewClicked'");
    target.loginGetCode = Utils.castView(view, R.id.login_getCode, "field 'loginGetCode'", TextView.class);
    loginGetCodeClickView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, and
    // LoginActivity's isFastClick check then applies on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'loginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginCheck = Utils.findRequiredViewAsType(source, R.id.login_check, "field 'loginCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_change, "field 'loginChange' and method 'onViewClicked'");
    target.loginChange = Utils.castView(view, R.id.login_change, "field 'loginChange'", TextView.class);
    loginChangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginPsw = Utils.findRequiredViewAsType(source, R.id.login_psw, "field 'loginPsw'", EditText.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTel = null;
    target.loginGetCode = null;
    target.loginCode = null;
    target.submit = null;
    target.loginCheck = null;
    target.loginChange = null;
    target.loginPsw = null;
    target.loginTv = null;

    // Removing the listeners means the views no longer hold a reference back to the activity
    // through their click callbacks.
    loginGetCodeClickView.setOnClickListener(null);
    loginGetCodeClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    loginChangeClickView.setOnClickListener(null);
    loginChangeClickView = null;
  }
}
