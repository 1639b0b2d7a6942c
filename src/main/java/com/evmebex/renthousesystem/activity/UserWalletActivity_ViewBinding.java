/*
 * Binds UserWalletActivity's seven TextViews through ButterKnife and wires four of them so their
 * clicks reach target.onViewClicked, which tells them apart by id. The four clickable views are
 * also held here because unbind() nulls the activity's fields before detaching their listeners.
 * unbind() works once and throws on a second call.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class UserWalletActivity_ViewBinding implements Unbinder {
  private UserWalletActivity target;

  private View boundSubmitView;

  private View boundPaidView;

  private View boundProgressView;

  private View boundDetailView;

  @UiThread
  public UserWalletActivity_ViewBinding(UserWalletActivity target) {
    // Uses the decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserWalletActivity_ViewBinding(final UserWalletActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, when the id is missing or the view is not a TextView.
    target.walletMoney = Utils.findRequiredViewAsType(source, R.id.wallet_money, "field 'walletMoney'", TextView.class);
    // Found first as a plain View so the same instance gets the listener and is kept for
    // unbinding, then cast for the field.
    view = Utils.findRequiredView(source, R.id.wallet_submit, "field 'walletSubmit' and method 'onViewClicked'");
    target.walletSubmit = Utils.castView(view, R.id.wallet_submit, "field 'walletSubmit'", TextView.class);
    boundSubmitView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view, and the
    // handler switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_paid, "field 'walletPaid' and method 'onViewClicked'");
    target.walletPaid = Utils.castView(view, R.id.wallet_paid, "field 'walletPaid'", TextView.class);
    boundPaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_progress, "field 'walletProgress' and method 'onViewClicked'");
    target.walletProgress = Utils.castView(view, R.id.wallet_progress, "field 'walletProgress'", TextView.class);
    boundProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_detail, "field 'walletDetail' and method 'onViewClicked'");
    target.walletDetail = Utils.castView(view, R.id.wallet_detail, "field 'walletDetail'", TextView.class);
    boundDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up without a listener, so nothing is kept for them here.
    target.walletVouchers = Utils.findRequiredViewAsType(source, R.id.wallet_vouchers, "field 'walletVouchers'", TextView.class);
    target.walletService = Utils.findRequiredViewAsType(source, R.id.wallet_service, "field 'walletService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so any later call trips the guard above.
    this.target = null;

    target.walletMoney = null;
    target.walletSubmit = null;
    target.walletPaid = null;
    target.walletProgress = null;
    target.walletDetail = null;
    target.walletVouchers = null;
    target.walletService = null;

    // Each listener captures target, so clearing them stops the views from keeping the activity
    // reachable.
    boundSubmitView.setOnClickListener(null);
    boundSubmitView = null;
    boundPaidView.setOnClickListener(null);
    boundPaidView = null;
    boundProgressView.setOnClickListener(null);
    boundProgressView = null;
    boundDetailView.setOnClickListener(null);
    boundDetailView = null;
  }
}
