/*
 * Binds PersonHouseActivity's title bar, list, empty label and refresh layout from a root view,
 * and wires the back icon to onViewClicked() with a debounced listener. unbind() nulls those
 * fields, detaches that listener and throws if it runs twice. The one-argument form searches the
 * window's decor view, so the content view must already be set.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zcw.listview.SlideListView;
import com.evmebex.renthousesystem.R;

public class PersonHouseActivity_ViewBinding implements Unbinder {
  private PersonHouseActivity target;

  /**
   * Keeps the back icon so its listener can still be removed after the activity's field has been
   * nulled.
   */
  private View view2131297051;

  @UiThread
  public PersonHouseActivity_ViewBinding(PersonHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonHouseActivity_ViewBinding(final PersonHouseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view2131297051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onViewClicked, which finishes the activity.
        target.onViewClicked();
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.houseLv = Utils.findRequiredViewAsType(source, R.id.house_lv, "field 'houseLv'", SlideListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonHouseActivity target = this.target;
    // target doubles as the bound flag, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.houseLv = null;
    target.empty = null;
    target.srl = null;

    // The listener is removed through the saved view, because target.titleLeft was nulled just
    // above.
    view2131297051.setOnClickListener(null);
    view2131297051 = null;
  }
}
