/*
 * Connects AppointmentOrderActivity's annotated view fields to views found in the given root and
 * routes clicks on title_left to onViewClicked. The one-argument constructor uses the activity
 * window's decor view as that root. Every lookup is required, so a layout without one of these ids
 * fails while binding, with an error naming the field. unbind clears the fields and the click
 * listener and may run only once.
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

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;

public class AppointmentOrderActivity_ViewBinding implements Unbinder {
  private AppointmentOrderActivity target;

  /**
   * Kept so unbind can remove the click listener from the title_left view.
   */
  private View view2131297051;

  @UiThread
  public AppointmentOrderActivity_ViewBinding(AppointmentOrderActivity target) {
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentOrderActivity_ViewBinding(final AppointmentOrderActivity target,
      View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view2131297051 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on the back
    // arrow reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.detailTab = Utils.findRequiredViewAsType(source, R.id.detail_tab, "field 'detailTab'", TabLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.detailLv = Utils.findRequiredViewAsType(source, R.id.detail_lv, "field 'detailLv'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before releasing the fields makes any later unbind call fail at the null
    // check above.
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.detailTab = null;
    target.empty = null;
    target.detailLv = null;
    target.srl = null;

    view2131297051.setOnClickListener(null);
    view2131297051 = null;
  }
}
