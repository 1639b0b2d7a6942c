/*
 * Looks up each view PayServiceActivity needs inside a root view, casts it to the expected widget
 * type and stores it in the activity's fields, then hooks five of those views to the activity's
 * onViewClicked(View). The one-argument constructor uses the activity window's decor view as the
 * root, so it must run after the activity has set its content view, or the required-view lookups
 * fail. unbind() reverses the work: it drops the target, nulls each bound field and detaches the
 * five click listeners, and it may be called only once.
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

public class PayServiceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private PayServiceActivity target;

  /**
   * Each numbered field keeps one view that received a click listener, so unbind() can still reach
   * that view after the matching activity field has been nulled.
   */
  private View view2131296991;

  private View view2131296660;

  private View view2131297009;

  private View view2131297007;

  private View view2131296926;

  @UiThread
  public PayServiceActivity_ViewBinding(PayServiceActivity target) {
    // Delegates with the decor view, so lookups search the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayServiceActivity_ViewBinding(final PayServiceActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception that ButterKnife's Utils raises when
    // the id is missing from source, so a missing view aborts binding instead of leaving the field
    // null.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view2131296991 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run its
    // re-enable step after the previous click, so a fast double tap yields a single onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners pass the clicked view into the same onViewClicked, so the activity
        // can tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.serviceAddress = Utils.findRequiredViewAsType(source, R.id.service_address, "field 'serviceAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_pay, "field 'payPay' and method 'onViewClicked'");
    target.payPay = Utils.castView(view, R.id.pay_pay, "field 'payPay'", TextView.class);
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payLockTime = Utils.findRequiredViewAsType(source, R.id.pay_lock_time, "field 'payLockTime'", TextView.class);
    target.payTenantsTime = Utils.findRequiredViewAsType(source, R.id.pay_tenants_time, "field 'payTenantsTime'", TextView.class);
    target.payServiceMoney = Utils.findRequiredViewAsType(source, R.id.pay_service_money, "field 'payServiceMoney'", TextView.class);
    target.paySupplement = Utils.findRequiredViewAsType(source, R.id.pay_supplement, "field 'paySupplement'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    // payYue is bound as a CheckBox but gets no listener here; rlYue, bound just below, is the
    // view wired to onViewClicked.
    target.payYue = Utils.findRequiredViewAsType(source, R.id.pay_yue, "field 'payYue'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_yue, "field 'rlYue' and method 'onViewClicked'");
    target.rlYue = Utils.castView(view, R.id.rl_yue, "field 'rlYue'", LinearLayout.class);
    view2131297009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payServiceTime = Utils.findRequiredViewAsType(source, R.id.pay_service_time, "field 'payServiceTime'", TextView.class);
    target.payDeduction = Utils.findRequiredViewAsType(source, R.id.pay_deduction, "field 'payDeduction'", TextView.class);
    target.payCompany = Utils.findRequiredViewAsType(source, R.id.pay_company, "field 'payCompany'", TextView.class);
    target.payVouchers = Utils.findRequiredViewAsType(source, R.id.pay_vouchers, "field 'payVouchers'", TextView.class);
    target.payLlSupplement = Utils.findRequiredViewAsType(source, R.id.pay_ll_supplement, "field 'payLlSupplement'", RelativeLayout.class);
    target.payLlDeduction = Utils.findRequiredViewAsType(source, R.id.pay_ll_deduction, "field 'payLlDeduction'", RelativeLayout.class);
    // Same split as payYue: the payYueMonth CheckBox is only referenced, and rlYueMonth is the
    // clickable view.
    target.payYueMonth = Utils.findRequiredViewAsType(source, R.id.pay_yue_month, "field 'payYueMonth'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_yue_month, "field 'rlYueMonth' and method 'onViewClicked'");
    target.rlYueMonth = Utils.castView(view, R.id.rl_yue_month, "field 'rlYueMonth'", LinearLayout.class);
    view2131297007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_month_tv, "field 'payMonthTv' and method 'onViewClicked'");
    target.payMonthTv = Utils.castView(view, R.id.pay_month_tv, "field 'payMonthTv'", TextView.class);
    view2131296926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two lookups get no click handling; like every lookup here, they are required, so a
    // missing id aborts construction.
    target.uncheckIv = Utils.findRequiredViewAsType(source, R.id.uncheck_iv, "field 'uncheckIv'", ImageView.class);
    target.payYueTv = Utils.findRequiredViewAsType(source, R.id.pay_yue_tv, "field 'payYueTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayServiceActivity target = this.target;
    // A second call throws instead of silently succeeding, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent; the local copy is then used to null the
    // activity's fields.
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.serviceAddress = null;
    target.payPay = null;
    target.payLockTime = null;
    target.payTenantsTime = null;
    target.payServiceMoney = null;
    target.paySupplement = null;
    target.payMoney = null;
    target.payYue = null;
    target.rlYue = null;
    target.payServiceTime = null;
    target.payDeduction = null;
    target.payCompany = null;
    target.payVouchers = null;
    target.payLlSupplement = null;
    target.payLlDeduction = null;
    target.payYueMonth = null;
    target.rlYueMonth = null;
    target.payMonthTv = null;
    target.uncheckIv = null;
    target.payYueTv = null;

    // Listeners are removed through the saved views rather than the activity fields, which were
    // nulled just above; each saved reference is then dropped.
    view2131296991.setOnClickListener(null);
    view2131296991 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131297009.setOnClickListener(null);
    view2131297009 = null;
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
  }
}
