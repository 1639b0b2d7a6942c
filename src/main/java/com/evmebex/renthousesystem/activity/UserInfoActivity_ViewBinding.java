/*
 * Binds UserInfoActivity's six views through ButterKnife and routes clicks on the user_rl row to
 * target.onViewClicked. unbind() reverses this once: it clears the activity's fields and then
 * removes the row's listener.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View boundUserRlView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent or the view has the wrong
    // type.
    target.userInfoTel = Utils.findRequiredViewAsType(source, R.id.user_info_tel, "field 'userInfoTel'", TextView.class);
    target.userQr = Utils.findRequiredViewAsType(source, R.id.user_qr, "field 'userQr'", ImageView.class);
    target.userInfoCode = Utils.findRequiredViewAsType(source, R.id.user_info_code, "field 'userInfoCode'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    view = Utils.findRequiredView(source, R.id.user_rl, "field 'userRl' and method 'onViewClicked'");
    target.userRl = Utils.castView(view, R.id.user_rl, "field 'userRl'", LinearLayout.class);
    // Kept separately because unbind() nulls target.userRl before it removes the listener.
    boundUserRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfoTel = null;
    target.userQr = null;
    target.userInfoCode = null;
    target.titleBar = null;
    target.userRl = null;
    target.ll = null;

    // The listener captures target, so removing it stops the row from keeping the activity
    // reachable.
    boundUserRlView.setOnClickListener(null);
    boundUserRlView = null;
  }
}
