/*
 * Looks up fifteen views by id in an inflated fragment layout, stores them into the target
 * fragment's fields, and attaches click listeners to nine so that every tap lands in the
 * fragment's single onViewClicked handler. The constructor runs on the UI thread once the layout
 * exists. unbind() later clears the fragment's fields and detaches the listeners. It reaches the
 * clickable views through private copies, because the fragment's own fields are nulled first.
 */
package com.evmebex.renthousesystem.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;

/**
 * Binds the views of a TenantsUserFragment to its fields and sends clicks on nine of them to
 * target.onViewClicked. unbind() undoes both and may run only once.
 */
public class TenantsUserFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value here marks the bindings as already cleared.
   */
  private TenantsUserFragment target;

  /**
   * These nine references duplicate fields on the fragment so unbind can still remove the
   * listeners after it has nulled those fields.
   */
  private View userOpenView;
  private View userAuthorizationView;
  private View userPswView;
  private View userFeedbackView;
  private View userHelpView;
  private View userSetView;
  private View userRlView;
  private View userToView;
  private View userTelView;

  @UiThread
  public TenantsUserFragment_ViewBinding(final TenantsUserFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is found once, cast into the fragment field,
    // kept in its private field, and then given a listener.
    View view;
    // findRequiredViewAsType fails with an exception that carries the quoted description if the id
    // is missing or the view has another type, so every id here must exist in the layout.
    target.userPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'userPic'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // The view is found and cast in separate steps so the same View object can also be kept in
    // userTelView for unbind.
    view = Utils.findRequiredView(source, R.id.user_tel, "field 'userTel' and method 'onViewClicked'");
    target.userTel = Utils.castView(view, R.id.user_tel, "field 'userTel'", TextView.class);
    userTelView = view;
    // The debouncing listener drops taps that arrive in quick succession and passes the tapped
    // view on, so onViewClicked can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bgabanner = Utils.findRequiredViewAsType(source, R.id.bgabanner, "field 'bgabanner'", BGABanner.class);
    target.userLl = Utils.findRequiredViewAsType(source, R.id.user_ll, "field 'userLl'", LinearLayout.class);
    target.userLl01 = Utils.findRequiredViewAsType(source, R.id.user_ll_01, "field 'userLl01'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_open, "field 'userOpen' and method 'onViewClicked'");
    target.userOpen = Utils.castView(view, R.id.user_open, "field 'userOpen'", TextView.class);
    userOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_authorization, "field 'userAuthorization' and method 'onViewClicked'");
    target.userAuthorization = Utils.castView(view, R.id.user_authorization, "field 'userAuthorization'", TextView.class);
    userAuthorizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_psw, "field 'userPsw' and method 'onViewClicked'");
    target.userPsw = Utils.castView(view, R.id.user_psw, "field 'userPsw'", TextView.class);
    userPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feedback, "field 'userFeedback' and method 'onViewClicked'");
    target.userFeedback = Utils.castView(view, R.id.user_feedback, "field 'userFeedback'", TextView.class);
    userFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_help, "field 'userHelp' and method 'onViewClicked'");
    target.userHelp = Utils.castView(view, R.id.user_help, "field 'userHelp'", TextView.class);
    userHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_set, "field 'userSet' and method 'onViewClicked'");
    target.userSet = Utils.castView(view, R.id.user_set, "field 'userSet'", TextView.class);
    userSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // userRl is cast to RelativeLayout, unlike the other clickable views, which are TextViews.
    view = Utils.findRequiredView(source, R.id.user_rl, "field 'userRl' and method 'onViewClicked'");
    target.userRl = Utils.castView(view, R.id.user_rl, "field 'userRl'", RelativeLayout.class);
    userRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_to, "field 'userTo' and method 'onViewClicked'");
    target.userTo = Utils.castView(view, R.id.user_to, "field 'userTo'", TextView.class);
    userToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // srl is bound without a listener, so only the views above report clicks.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TenantsUserFragment target = this.target;
    // Reading target and then clearing it makes a second unbind throw instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view hierarchy is gone.
    target.userPic = null;
    target.userName = null;
    target.userTel = null;
    target.bgabanner = null;
    target.userLl = null;
    target.userLl01 = null;
    target.userOpen = null;
    target.userAuthorization = null;
    target.userPsw = null;
    target.userFeedback = null;
    target.userHelp = null;
    target.userSet = null;
    target.userRl = null;
    target.userTo = null;
    target.srl = null;

    // Removing each listener drops the anonymous classes, which capture the fragment, so the views
    // no longer hold it.
    userOpenView.setOnClickListener(null);
    userOpenView = null;
    userAuthorizationView.setOnClickListener(null);
    userAuthorizationView = null;
    userPswView.setOnClickListener(null);
    userPswView = null;
    userFeedbackView.setOnClickListener(null);
    userFeedbackView = null;
    userHelpView.setOnClickListener(null);
    userHelpView = null;
    userSetView.setOnClickListener(null);
    userSetView = null;
    userRlView.setOnClickListener(null);
    userRlView = null;
    userToView.setOnClickListener(null);
    userToView = null;
    userTelView.setOnClickListener(null);
    userTelView = null;
  }
}
