/*
 * Connects AllLockActivity to its layout. The constructor finds each view by id, stores it in the
 * matching field and routes clicks on title_left and lock_add to onViewClicked(View); unbind
 * undoes this and may run only once.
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

public class AllLockActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AllLockActivity target;

  private View view2131296666;

  private View view2131297051;

  @UiThread
  public AllLockActivity_ViewBinding(AllLockActivity target) {
    // Searches from the window's decor view, so the content view must already be set;
    // AllLockActivity binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllLockActivity_ViewBinding(final AllLockActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view2131297051 = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lock_add, "field 'lockAdd' and method 'onViewClicked'");
    target.lockAdd = Utils.castView(view, R.id.lock_add, "field 'lockAdd'", ImageView.class);
    view2131296666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lockLv = Utils.findRequiredViewAsType(source, R.id.lock_lv, "field 'lockLv'", ListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.lockAdd = null;
    target.lockLv = null;
    target.empty = null;
    target.srl = null;

    // Detaching the listeners drops the anonymous classes that still hold the activity.
    view2131297051.setOnClickListener(null);
    view2131297051 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
  }
}
