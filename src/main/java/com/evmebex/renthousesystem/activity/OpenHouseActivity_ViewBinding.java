/*
 * Binds ten of OpenHouseActivity's view fields and sends clicks on four of them (title_left,
 * lock_time, rl_lock_open, lock_psw) to one onViewClicked. Each clickable view is found with
 * findRequiredView and then cast, so the raw View can also go into a field of this binder; the
 * other views use findRequiredViewAsType. unbind clears the target, then nulls the activity's
 * fields, then detaches the four listeners. The same view ids must exist in the layout with
 * matching types, or construction throws.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.SpreadView;

public class OpenHouseActivity_ViewBinding implements Unbinder {
  private OpenHouseActivity target;

  /**
   * These four fields hold the views that carry listeners. They are kept apart from the activity's
   * fields because unbind nulls those first and still needs these views to remove the listeners.
   */
  private View titleLeftClickView;
  private View lockTimeClickView;
  private View rlLockOpenClickView;
  private View lockPswClickView;

  @UiThread
  public OpenHouseActivity_ViewBinding(OpenHouseActivity target) {
    // Searches the window's decor view, so the activity's content must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenHouseActivity_ViewBinding(final OpenHouseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    titleLeftClickView = view;
    // Each debounced listener ignores a click that follows another too closely. It passes the
    // clicked view on, and the activity branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.lockAddress = Utils.findRequiredViewAsType(source, R.id.lock_address, "field 'lockAddress'", TextView.class);
    target.lockOpen = Utils.findRequiredViewAsType(source, R.id.lock_open, "field 'lockOpen'", TextView.class);
    target.spreadView = Utils.findRequiredViewAsType(source, R.id.spreadView, "field 'spreadView'", SpreadView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lock_time, "field 'lockTime' and method 'onViewClicked'");
    target.lockTime = Utils.castView(view, R.id.lock_time, "field 'lockTime'", TextView.class);
    lockTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock_open, "field 'rlLockOpen' and method 'onViewClicked'");
    // rl_lock_open is cast to RelativeLayout. If the layout gives it another element type, binding
    // fails at construction.
    target.rlLockOpen = Utils.castView(view, R.id.rl_lock_open, "field 'rlLockOpen'", RelativeLayout.class);
    rlLockOpenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lockSos = Utils.findRequiredViewAsType(source, R.id.lock_sos, "field 'lockSos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lock_psw, "field 'lockPsw' and method 'onViewClicked'");
    target.lockPsw = Utils.castView(view, R.id.lock_psw, "field 'lockPsw'", TextView.class);
    lockPswClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenHouseActivity target = this.target;
    // After a first unbind the ClickView fields are null. Checking target first makes a repeat
    // call fail with a clear message, rather than when it reaches setOnClickListener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.lockAddress = null;
    target.lockOpen = null;
    target.spreadView = null;
    target.titleRightTv = null;
    target.lockTime = null;
    target.rlLockOpen = null;
    target.lockSos = null;
    target.lockPsw = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity through the captured target.
    titleLeftClickView.setOnClickListener(null);
    titleLeftClickView = null;
    lockTimeClickView.setOnClickListener(null);
    lockTimeClickView = null;
    rlLockOpenClickView.setOnClickListener(null);
    rlLockOpenClickView = null;
    lockPswClickView.setOnClickListener(null);
    lockPswClickView = null;
  }
}
