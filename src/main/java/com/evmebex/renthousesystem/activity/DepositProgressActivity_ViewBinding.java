/*
 * Butter Knife binding for DepositProgressActivity. It resolves the back arrow and the two title
 * TextViews into the activity's fields. Clicks on the arrow go to the activity's no-argument
 * onViewClicked through a debouncing listener. unbind clears the fields and that listener.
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

public class DepositProgressActivity_ViewBinding implements Unbinder {
  private DepositProgressActivity target;

  private View titleLeftView;

  @UiThread
  public DepositProgressActivity_ViewBinding(DepositProgressActivity target) {
    // The decor view of the activity's window serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositProgressActivity_ViewBinding(final DepositProgressActivity target, View source) {
    this.target = target;

    View view;
    // The arrow is the only view kept in a field here, since it is the only one with a listener to
    // remove later.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositProgressActivity target = this.target;
    // Rejects a second unbind, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;

    // Removes the click listener so the arrow no longer references the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
