/*
 * Connects UpBalanceActivity's eleven view fields to its layout and sends clicks on four of them,
 * the back image, the submit text and the two payment rows, to the activity's single onViewClicked
 * handler, which tells them apart by view id. The constructor must run after the content view is
 * set, and unbind undoes the field assignments and listeners and may run only once.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.FullGridView;

public class UpBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind relies on this.
   */
  private UpBalanceActivity target;

  /**
   * These four view fields keep the clickable views so unbind can remove the listeners attached to
   * them.
   */
  private View view7f09031b;

  private View view7f090085;

  private View view7f09026a;

  private View view7f090267;

  @UiThread
  public UpBalanceActivity_ViewBinding(UpBalanceActivity target) {
    // Searches from the window's decor view, so the whole activity layout is in scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpBalanceActivity_ViewBinding(final UpBalanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView yields both the typed field and the raw view for the
    // listener; either call throws if the id is missing or the view has another type.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view7f09031b = view;
    // Debouncing suppresses a repeat click arriving right after the last one, which matters most
    // on the submit view that starts a payment request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.balanceGv = Utils.findRequiredViewAsType(source, R.id.balance_gv, "field 'balanceGv'", FullGridView.class);
    view = Utils.findRequiredView(source, R.id.balance_submit, "field 'balanceSubmit' and method 'onViewClicked'");
    target.balanceSubmit = Utils.castView(view, R.id.balance_submit, "field 'balanceSubmit'", TextView.class);
    view7f090085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    // The check boxes get no listener here; the activity reads and sets their checked state from
    // its row click handling.
    target.payZhifubao = Utils.findRequiredViewAsType(source, R.id.pay_zhifubao, "field 'payZhifubao'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_zhifub, "field 'rlZhifub' and method 'onViewClicked'");
    target.rlZhifub = Utils.castView(view, R.id.rl_zhifub, "field 'rlZhifub'", RelativeLayout.class);
    view7f09026a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payWeixin = Utils.findRequiredViewAsType(source, R.id.pay_weixin, "field 'payWeixin'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_weixin, "field 'rlWeixin' and method 'onViewClicked'");
    target.rlWeixin = Utils.castView(view, R.id.rl_weixin, "field 'rlWeixin'", RelativeLayout.class);
    view7f090267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.balanceTitle = Utils.findRequiredViewAsType(source, R.id.balance_title, "field 'balanceTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpBalanceActivity target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.balanceGv = null;
    target.balanceSubmit = null;
    target.balanceTv = null;
    target.payZhifubao = null;
    target.rlZhifub = null;
    target.payWeixin = null;
    target.rlWeixin = null;
    target.balanceTitle = null;

    // Detaching the listeners stops these views from calling onViewClicked on the activity after
    // unbinding.
    view7f09031b.setOnClickListener(null);
    view7f09031b = null;
    view7f090085.setOnClickListener(null);
    view7f090085 = null;
    view7f09026a.setOnClickListener(null);
    view7f09026a = null;
    view7f090267.setOnClickListener(null);
    view7f090267 = null;
  }
}
