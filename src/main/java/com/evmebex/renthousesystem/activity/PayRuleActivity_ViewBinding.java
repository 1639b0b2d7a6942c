/*
 * Connects PayRuleActivity's six view fields to views found by resource id, sends clicks on the
 * title_left view to the activity's no-argument onViewClicked, and clears all of it again in
 * unbind.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;

public class PayRuleActivity_ViewBinding implements Unbinder {
  private PayRuleActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View view7f090af5;

  @UiThread
  public PayRuleActivity_ViewBinding(PayRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayRuleActivity_ViewBinding(final PayRuleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view7f090af5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view argument is dropped because the activity's handler takes no parameters; this is
        // the only click listener bound here.
        target.onViewClicked();
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // srl must be a SmartRefreshLayout in the layout, or the typed lookup fails.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.rule_tv, "field 'ruleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw instead of clearing again.
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.listView = null;
    target.srl = null;
    target.ruleTv = null;

    // Removing the listener releases the anonymous class's hold on the activity.
    view7f090af5.setOnClickListener(null);
    view7f090af5 = null;
  }
}
