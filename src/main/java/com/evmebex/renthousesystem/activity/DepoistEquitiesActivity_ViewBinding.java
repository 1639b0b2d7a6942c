/*
 * Butter Knife binding for DepoistEquitiesActivity. It resolves the title bar views, the deposit
 * text and buttons, and the FullListView from the root view into the activity's fields. Clicks on
 * the back arrow and on both deposit buttons go to the shared onViewClicked through debouncing
 * listeners. The three clickable views are also kept here so unbind can detach their listeners
 * after clearing every bound field.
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
import com.evmebex.renthousesystem.view.FullListView;

public class DepoistEquitiesActivity_ViewBinding implements Unbinder {
  private DepoistEquitiesActivity target;

  private View titleLeftView;

  private View depositSubmitView;

  private View depositUpView;

  @UiThread
  public DepoistEquitiesActivity_ViewBinding(DepoistEquitiesActivity target) {
    // The single-argument form searches the window's decor view, so it works once the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepoistEquitiesActivity_ViewBinding(final DepoistEquitiesActivity target, View source) {
    this.target = target;

    View view;
    // Views that also get a click listener are found with findRequiredView and cast separately, so
    // the raw View can be saved for unbind.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a listener are looked up and cast in one call.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.depositMoney = Utils.findRequiredViewAsType(source, R.id.deposit_money, "field 'depositMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deposit_submit, "field 'depositSubmit' and method 'onViewClicked'");
    target.depositSubmit = Utils.castView(view, R.id.deposit_submit, "field 'depositSubmit'", TextView.class);
    depositSubmitView = view;
    // The debouncing listener drops a click that arrives right after another, before it reaches
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deposit_up, "field 'depositUp' and method 'onViewClicked'");
    target.depositUp = Utils.castView(view, R.id.deposit_up, "field 'depositUp'", TextView.class);
    depositUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list view is bound last and has no click handler here.
    target.flv = Utils.findRequiredViewAsType(source, R.id.flv, "field 'flv'", FullListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepoistEquitiesActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.depositMoney = null;
    target.depositSubmit = null;
    target.depositUp = null;
    target.flv = null;

    // Clearing the saved views' listeners breaks their reference to the activity held by the
    // anonymous classes.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    depositSubmitView.setOnClickListener(null);
    depositSubmitView = null;
    depositUpView.setOnClickListener(null);
    depositUpView = null;
  }
}
