/*
 * Binds the settings screen's six views to the fields of a SetActivity. The five text items also
 * send their clicks to the activity's onViewClicked through debouncing listeners, while the title
 * bar is only assigned. Views are looked up in the order about, agreement, privacy, title bar,
 * update, exit. If a required id is missing, the constructor throws at that step and fields bound
 * earlier stay set. unbind clears all six fields and the five listeners, and may run only once per
 * binding.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  /**
   * One reference per clickable item, kept so unbind can detach listeners after the activity's
   * fields are nulled.
   */
  private View aboutViewRef;
  private View agreementViewRef;
  private View privacyViewRef;
  private View updateViewRef;
  private View exitViewRef;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // The layout must already be set, since the decor view is the root that every lookup below
    // searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.set_about, "field 'setAbout' and method 'onViewClicked'");
    target.setAbout = Utils.castView(view, R.id.set_about, "field 'setAbout'", TextView.class);
    aboutViewRef = view;
    // A debounced listener drops a second tap that arrives before the first has been handled, so
    // onViewClicked runs once for it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_agreement, "field 'setAgreement' and method 'onViewClicked'");
    target.setAgreement = Utils.castView(view, R.id.set_agreement, "field 'setAgreement'", TextView.class);
    agreementViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_privacy, "field 'setPrivacy' and method 'onViewClicked'");
    target.setPrivacy = Utils.castView(view, R.id.set_privacy, "field 'setPrivacy'", TextView.class);
    privacyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title bar takes no click here, since its back button gets its own listener in
    // SetActivity.onCreate, so no reference is kept for it.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    view = Utils.findRequiredView(source, R.id.set_update, "field 'setUpdate' and method 'onViewClicked'");
    target.setUpdate = Utils.castView(view, R.id.set_update, "field 'setUpdate'", TextView.class);
    updateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_exit, "field 'setExit' and method 'onViewClicked'");
    target.setExit = Utils.castView(view, R.id.set_exit, "field 'setExit'", TextView.class);
    exitViewRef = view;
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
    SetActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setAbout = null;
    target.setAgreement = null;
    target.setPrivacy = null;
    target.titleBar = null;
    target.setUpdate = null;
    target.setExit = null;

    // The same five views bound in the constructor get their listeners removed here, so none of
    // them keeps a reference to the cleared activity.
    aboutViewRef.setOnClickListener(null);
    aboutViewRef = null;
    agreementViewRef.setOnClickListener(null);
    agreementViewRef = null;
    privacyViewRef.setOnClickListener(null);
    privacyViewRef = null;
    updateViewRef.setOnClickListener(null);
    updateViewRef = null;
    exitViewRef.setOnClickListener(null);
    exitViewRef = null;
  }
}
