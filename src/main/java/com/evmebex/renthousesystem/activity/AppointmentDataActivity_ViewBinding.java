/*
 * Connects AppointmentDataActivity to its layout. The constructor finds the title bar views, the
 * scrollable panel and its LinearLayout container, the empty text and the refresh layout by id and
 * stores each in the activity's field, with title_left clicks forwarded to onViewClicked with no
 * arguments. unbind nulls those fields, detaches the listener and throws if already cleared.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.panel.ScrollablePanel;

public class AppointmentDataActivity_ViewBinding implements Unbinder {
  private AppointmentDataActivity target;

  private View view2131297051;

  @UiThread
  public AppointmentDataActivity_ViewBinding(AppointmentDataActivity target) {
    // Uses the decor view as the root, so the activity's content view has to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentDataActivity_ViewBinding(final AppointmentDataActivity target,
      View source) {
    this.target = target;

    View view;
    // Every lookup here is required: a missing id or a view of the wrong type throws
    // IllegalStateException naming the quoted field.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view2131297051 = view;
    // The debouncing listener ignores a second click that follows too closely, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.scrollablePanel = Utils.findRequiredViewAsType(source, R.id.scrollable_panel, "field 'scrollablePanel'", ScrollablePanel.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.llScrollablePanel = Utils.findRequiredViewAsType(source, R.id.ll_ScrollablePanel, "field 'llScrollablePanel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.scrollablePanel = null;
    target.empty = null;
    target.srl = null;
    target.llScrollablePanel = null;

    // Detaching the listener removes the reference the anonymous class holds to the activity.
    view2131297051.setOnClickListener(null);
    view2131297051 = null;
  }
}
