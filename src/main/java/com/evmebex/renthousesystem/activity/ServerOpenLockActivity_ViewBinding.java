/*
 * Binds the lock screen's five views to the fields of a ServerOpenLockActivity. The back arrow and
 * the two authorization buttons also send their clicks to the activity's onViewClicked through
 * debouncing listeners, while the title text and right-hand text are only assigned. The
 * constructor must run after the layout is set. unbind clears all five fields and the three
 * listeners, and may run only once.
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

public class ServerOpenLockActivity_ViewBinding implements Unbinder {
  private ServerOpenLockActivity target;

  /**
   * Only the three clickable views are kept, because only they have listeners for unbind to
   * remove.
   */
  private View titleLeftViewRef;
  private View openFingerprintViewRef;
  private View openPswViewRef;

  @UiThread
  public ServerOpenLockActivity_ViewBinding(ServerOpenLockActivity target) {
    // Uses the decor view as the search root, so it finds any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerOpenLockActivity_ViewBinding(final ServerOpenLockActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    titleLeftViewRef = view;
    // Debouncing keeps a quick double tap on the back arrow from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views take no clicks, so they are looked up and cast in one step and no reference
    // is kept.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_fingerprint, "field 'openFingerprint' and method 'onViewClicked'");
    target.openFingerprint = Utils.castView(view, R.id.open_fingerprint, "field 'openFingerprint'", TextView.class);
    openFingerprintViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_psw, "field 'openPsw' and method 'onViewClicked'");
    target.openPsw = Utils.castView(view, R.id.open_psw, "field 'openPsw'", TextView.class);
    openPswViewRef = view;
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
    ServerOpenLockActivity target = this.target;
    // Throws on a second call, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.openFingerprint = null;
    target.openPsw = null;

    // Listeners are removed through the kept references because the activity's fields were cleared
    // just above.
    titleLeftViewRef.setOnClickListener(null);
    titleLeftViewRef = null;
    openFingerprintViewRef.setOnClickListener(null);
    openFingerprintViewRef = null;
    openPswViewRef.setOnClickListener(null);
    openPswViewRef = null;
  }
}
