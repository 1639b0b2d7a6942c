/*
 * Connects AllRecommendActivity to its layout. The constructor finds each view by id, stores it in
 * the matching field and routes title_left clicks to the no-argument onViewClicked; unbind clears
 * all of this and throws if called twice.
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

public class AllRecommendActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private AllRecommendActivity target;

  private View view2131297051;

  @UiThread
  public AllRecommendActivity_ViewBinding(AllRecommendActivity target) {
    // Searches from the window's decor view, so setContentView must have run first, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllRecommendActivity_ViewBinding(final AllRecommendActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, naming the field in the
    // message.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    // Kept only so unbind can detach the listener from this view.
    view2131297051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllRecommendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.listview = null;
    target.srl = null;
    target.empty = null;

    // Removing the listener drops the anonymous class that still holds the activity.
    view2131297051.setOnClickListener(null);
    view2131297051 = null;
  }
}
