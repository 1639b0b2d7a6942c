/*
 * Fills ConsumptionDetailActivity's annotated fields from a root view and sends back-button clicks
 * to its no-argument onViewClicked. Unbind clears those fields and detaches the one listener
 * attached here.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class ConsumptionDetailActivity_ViewBinding implements Unbinder {
  private ConsumptionDetailActivity target;

  private View titleLeftView;

  @UiThread
  public ConsumptionDetailActivity_ViewBinding(ConsumptionDetailActivity target) {
    // With no root given, the lookup searches the activity window's decor view, which holds the
    // whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumptionDetailActivity_ViewBinding(final ConsumptionDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    titleLeftView = view;
    // onViewClicked takes no view, so the clicked view p0 is dropped. The debouncing listener
    // ignores a repeat tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    // The remaining views are display-only, so each is looked up and cast with no listener; a
    // missing id raises an error naming the field.
    target.consumptionTitle = Utils.findRequiredViewAsType(source, R.id.consumption_title, "field 'consumptionTitle'", TextView.class);
    target.consumptionMoney = Utils.findRequiredViewAsType(source, R.id.consumption_money, "field 'consumptionMoney'", TextView.class);
    target.consumptionStyle = Utils.findRequiredViewAsType(source, R.id.consumption_style, "field 'consumptionStyle'", TextView.class);
    target.consumptionPay = Utils.findRequiredViewAsType(source, R.id.consumption_pay, "field 'consumptionPay'", TextView.class);
    target.consumptionTime = Utils.findRequiredViewAsType(source, R.id.consumption_time, "field 'consumptionTime'", TextView.class);
    target.consumptionNum = Utils.findRequiredViewAsType(source, R.id.consumption_num, "field 'consumptionNum'", TextView.class);
    target.consumptionBalance = Utils.findRequiredViewAsType(source, R.id.consumption_balance, "field 'consumptionBalance'", TextView.class);
    target.consumptionContent = Utils.findRequiredViewAsType(source, R.id.consumption_content, "field 'consumptionContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumptionDetailActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.consumptionTitle = null;
    target.consumptionMoney = null;
    target.consumptionStyle = null;
    target.consumptionPay = null;
    target.consumptionTime = null;
    target.consumptionNum = null;
    target.consumptionBalance = null;
    target.consumptionContent = null;

    // Only the back view had a listener, so it is the only one detached.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
