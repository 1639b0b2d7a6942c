/*
 * Wires a WithdrawalToAlipayActivity's view fields to the views in its layout and forwards clicks
 * on the title_left and alipay_submit views to the activity's onViewClicked. The one-argument
 * constructor searches the activity's window, and the two-argument one looks up each required view
 * by id and casts it to the field's declared type, so a missing or mistyped view fails here rather
 * than later. unbind reverses all of this and can run only once.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class WithdrawalToAlipayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private WithdrawalToAlipayActivity target;

  /**
   * Kept only so unbind can detach the click listener set on the title_left view.
   */
  private View view7f090093;

  private View view7f0901a7;

  @UiThread
  public WithdrawalToAlipayActivity_ViewBinding(WithdrawalToAlipayActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalToAlipayActivity_ViewBinding(final WithdrawalToAlipayActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is absent, naming both the
    // field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view7f090093 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before passing the clicked view on
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.alipayMoney = Utils.findRequiredViewAsType(source, R.id.alipay_money, "field 'alipayMoney'", EditText.class);
    target.alipayNum = Utils.findRequiredViewAsType(source, R.id.alipay_num, "field 'alipayNum'", TextView.class);
    target.alipayAccount = Utils.findRequiredViewAsType(source, R.id.alipay_account, "field 'alipayAccount'", EditText.class);
    target.alipayName = Utils.findRequiredViewAsType(source, R.id.alipay_name, "field 'alipayName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.alipay_submit, "field 'alipaySubmit' and method 'onViewClicked'");
    target.alipaySubmit = Utils.castView(view, R.id.alipay_submit, "field 'alipaySubmit'", TextView.class);
    view7f0901a7 = view;
    // Same handler as the back icon; onViewClicked receives the clicked view as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.alipayLl = Utils.findRequiredViewAsType(source, R.id.alipay_ll, "field 'alipayLl'", LinearLayout.class);
    target.alipayTv = Utils.findRequiredViewAsType(source, R.id.alipay_tv, "field 'alipayTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalToAlipayActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.alipayMoney = null;
    target.alipayNum = null;
    target.alipayAccount = null;
    target.alipayName = null;
    target.alipaySubmit = null;
    target.alipayLl = null;
    target.alipayTv = null;

    // Removing the listeners drops the anonymous listener objects, which capture the activity.
    view7f090093.setOnClickListener(null);
    view7f090093 = null;
    view7f0901a7.setOnClickListener(null);
    view7f0901a7 = null;
  }
}
