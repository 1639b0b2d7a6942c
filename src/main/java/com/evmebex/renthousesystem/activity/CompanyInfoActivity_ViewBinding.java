/*
 * Connects CompanyInfoActivity's annotated fields to views found under a root view. Clicks on the
 * back, picture and submit views all go to its single onViewClicked handler. Those three views are
 * also kept here so that unbind can detach their listeners, and unbind may be called at most once.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class CompanyInfoActivity_ViewBinding implements Unbinder {
  private CompanyInfoActivity target;

  private View titleLeftView;
  private View changeCompanyPicView;
  private View changeSubmitView;

  @UiThread
  public CompanyInfoActivity_ViewBinding(CompanyInfoActivity target) {
    // With no root given, the activity window's decor view is searched, which covers all the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyInfoActivity_ViewBinding(final CompanyInfoActivity target, View source) {
    this.target = target;

    View view;
    // The message names the field and method and is used in the error raised when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    titleLeftView = view;
    // The debouncing listener drops a second click that lands before the first has been handled,
    // so a double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only read, not clicked, are looked up and cast in one step.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.changeCompany = Utils.findRequiredViewAsType(source, R.id.change_company, "field 'changeCompany'", EditText.class);
    target.changeCredit = Utils.findRequiredViewAsType(source, R.id.change_credit, "field 'changeCredit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_company_pic, "field 'changeCompanyPic' and method 'onViewClicked'");
    target.changeCompanyPic = Utils.castView(view, R.id.change_company_pic, "field 'changeCompanyPic'", ImageView.class);
    changeCompanyPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_submit, "field 'changeSubmit' and method 'onViewClicked'");
    target.changeSubmit = Utils.castView(view, R.id.change_submit, "field 'changeSubmit'", TextView.class);
    changeSubmitView = view;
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
    CompanyInfoActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.changeCompany = null;
    target.changeCredit = null;
    target.changeCompanyPic = null;
    target.changeSubmit = null;

    // Listeners are detached so the views no longer reach the activity through them.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    changeCompanyPicView.setOnClickListener(null);
    changeCompanyPicView = null;
    changeSubmitView.setOnClickListener(null);
    changeSubmitView = null;
  }
}
