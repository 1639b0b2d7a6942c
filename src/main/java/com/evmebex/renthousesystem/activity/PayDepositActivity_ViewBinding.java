/*
 * Connects PayDepositActivity's view fields to views in the layout, sends clicks on five of those
 * views to the activity's onViewClicked(View), and undoes all of it in unbind. The constructor
 * looks up each view by resource id, casts it to the field's declared type and stores it on the
 * target. It also keeps the five clickable views in its own fields so that unbind can detach their
 * listeners. Binding must happen after the activity's content view is set, and unbind may run only
 * once.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class PayDepositActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private PayDepositActivity target;

  private View view7f090af5;

  private View view7f090af8;

  private View view7f090bd6;

  private View view7f090bbf;

  private View view7f0909f0;

  @UiThread
  public PayDepositActivity_ViewBinding(PayDepositActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDepositActivity_ViewBinding(final PayDepositActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView throws an exception naming the field and method in the
    // given text, so a layout missing any of these ids stops binding at that view.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view7f090af5 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs a posted reset.
    // All five clickable views share the one onViewClicked(View), which must tell them apart by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    // The three CheckBox fields get no click listeners here; only the rows around them, rlZhifub,
    // rlWeixin and rlYue, do.
    target.payZhifubao = Utils.findRequiredViewAsType(source, R.id.pay_zhifubao, "field 'payZhifubao'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_zhifub, "field 'rlZhifub' and method 'onViewClicked'");
    // castView checks the found view against the declared type. rlZhifub must be a RelativeLayout,
    // while rlWeixin and rlYue below must be LinearLayouts, so the layout has to use those exact
    // classes.
    target.rlZhifub = Utils.castView(view, R.id.rl_zhifub, "field 'rlZhifub'", RelativeLayout.class);
    view7f090bbf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payWeixin = Utils.findRequiredViewAsType(source, R.id.pay_weixin, "field 'payWeixin'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_weixin, "field 'rlWeixin' and method 'onViewClicked'");
    target.rlWeixin = Utils.castView(view, R.id.rl_weixin, "field 'rlWeixin'", LinearLayout.class);
    view7f0909f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payYue = Utils.findRequiredViewAsType(source, R.id.pay_yue, "field 'payYue'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_yue, "field 'rlYue' and method 'onViewClicked'");
    target.rlYue = Utils.castView(view, R.id.rl_yue, "field 'rlYue'", LinearLayout.class);
    view7f090bd6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payCompany = Utils.findRequiredViewAsType(source, R.id.pay_company, "field 'payCompany'", TextView.class);
    // payPay is both a text field and a click source, handled by the same onViewClicked(View) as
    // the rows.
    view = Utils.findRequiredView(source, R.id.pay_pay, "field 'payPay' and method 'onViewClicked'");
    target.payPay = Utils.castView(view, R.id.pay_pay, "field 'payPay'", TextView.class);
    view7f090af8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payAddress = Utils.findRequiredViewAsType(source, R.id.pay_address, "field 'payAddress'", TextView.class);
    target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDepositActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first one already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected even while the activity instance lives on.
    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.payZhifubao = null;
    target.rlZhifub = null;
    target.payWeixin = null;
    target.rlWeixin = null;
    target.payYue = null;
    target.rlYue = null;
    target.payCompany = null;
    target.payPay = null;
    target.payAddress = null;
    target.payNum = null;

    // Listeners are removed from the saved views as well, because each anonymous listener holds
    // the target and would otherwise keep the activity reachable from the view.
    view7f090af5.setOnClickListener(null);
    view7f090af5 = null;
    view7f090bbf.setOnClickListener(null);
    view7f090bbf = null;
    view7f0909f0.setOnClickListener(null);
    view7f0909f0 = null;
    view7f090bd6.setOnClickListener(null);
    view7f090bd6 = null;
    view7f090af8.setOnClickListener(null);
    view7f090af8 = null;
  }
}
