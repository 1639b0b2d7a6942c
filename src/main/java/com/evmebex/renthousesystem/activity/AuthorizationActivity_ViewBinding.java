/*
 * Binds AuthorizationActivity's four view fields from the given root, or from the window's decor
 * view when only the activity is passed. Clicks on authorization_psw and rl_psw both go to
 * onViewClicked with the clicked view, and that method switches on its id. Every lookup is
 * required, so a layout lacking one of these ids fails while binding. unbind clears the fields and
 * both listeners and can run only once.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class AuthorizationActivity_ViewBinding implements Unbinder {
  private AuthorizationActivity target;

  /**
   * Kept so unbind can remove the authorization_psw listener; view2131296870 does the same for
   * rl_psw.
   */
  private View view2131296385;

  private View view2131296870;

  @UiThread
  public AuthorizationActivity_ViewBinding(AuthorizationActivity target) {
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationActivity_ViewBinding(final AuthorizationActivity target, View source) {
    this.target = target;

    target.authorizationSwitch = Utils.findRequiredViewAsType(source, R.id.authorization_switch, "field 'authorizationSwitch'", Switch.class);
    View view = Utils.findRequiredView(source, R.id.authorization_psw, "field 'authorizationPsw' and method 'onViewClicked'");
    target.authorizationPsw = Utils.castView(view, R.id.authorization_psw, "field 'authorizationPsw'", RelativeLayout.class);
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so the shared handler can tell the two rows apart by id.
        target.onViewClicked(p0);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.rl_psw, "field 'rlPsw' and method 'onViewClicked'");
    target.rlPsw = Utils.castView(view2, R.id.rl_psw, "field 'rlPsw'", RelativeLayout.class);
    view2131296870 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorizationSwitch = null;
    target.authorizationPsw = null;
    target.rlPsw = null;
    target.titleBar = null;

    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296870.setOnClickListener(null);
    view2131296870 = null;
  }
}
