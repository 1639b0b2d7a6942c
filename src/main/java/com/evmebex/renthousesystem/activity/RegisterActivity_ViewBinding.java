/*
 * Binds RegisterActivity's fourteen annotated view fields to the views of a layout. It wires
 * re_get_code, re_user_pic, re_company_pic and re_submit to the activity's onViewClicked through
 * debouncing click listeners. The constructor resolves each id from the source view, failing with
 * a message that names the field if an id is missing or of the wrong type. The four clickable
 * views are also stored in private fields, because unbind must detach their listeners after it has
 * nulled the activity's fields. unbind may be called once; a second call throws.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.evmebex.renthousesystem.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings are gone.
   */
  private RegisterActivity target;

  /**
   * The re_get_code view, retained so unbind can clear its listener.
   */
  private View view7f0901be;

  private View view7f09019f;

  private View view7f0901a0;

  private View view7f0901ad;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the decor view as the search root, which covers the entire content layout of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both requires the id and checks its class, so a layout where
    // tab_layout is not a TabLayout fails here.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.reName = Utils.findRequiredViewAsType(source, R.id.re_name, "field 'reName'", EditText.class);
    target.reID = Utils.findRequiredViewAsType(source, R.id.re_ID, "field 'reID'", EditText.class);
    target.reTel = Utils.findRequiredViewAsType(source, R.id.re_tel, "field 'reTel'", EditText.class);
    // Clickable views are found first, then cast, so the same view object can be stored both in
    // the activity field and in the private field used by unbind.
    view = Utils.findRequiredView(source, R.id.re_get_code, "field 'reGetCode' and method 'onViewClicked'");
    target.reGetCode = Utils.castView(view, R.id.re_get_code, "field 'reGetCode'", TextView.class);
    view7f0901be = view;
    // Every click on the code button goes through the debouncing listener, so rapid repeats call
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reCode = Utils.findRequiredViewAsType(source, R.id.re_code, "field 'reCode'", EditText.class);
    target.rePsw = Utils.findRequiredViewAsType(source, R.id.re_psw, "field 'rePsw'", EditText.class);
    target.rePswConfirm = Utils.findRequiredViewAsType(source, R.id.re_psw_confirm, "field 'rePswConfirm'", EditText.class);
    // The user picture view gets the same find, cast, store and listen sequence; onViewClicked
    // tells the views apart by id.
    view = Utils.findRequiredView(source, R.id.re_user_pic, "field 'reUserPic' and method 'onViewClicked'");
    target.reUserPic = Utils.castView(view, R.id.re_user_pic, "field 'reUserPic'", ImageView.class);
    view7f09019f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reCompany = Utils.findRequiredViewAsType(source, R.id.re_company, "field 'reCompany'", EditText.class);
    target.reCredit = Utils.findRequiredViewAsType(source, R.id.re_credit, "field 'reCredit'", EditText.class);
    // The company picture view is the third of the four stored clickable views.
    view = Utils.findRequiredView(source, R.id.re_company_pic, "field 'reCompanyPic' and method 'onViewClicked'");
    target.reCompanyPic = Utils.castView(view, R.id.re_company_pic, "field 'reCompanyPic'", ImageView.class);
    view7f0901a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button is the last clickable view; its listener also routes to the shared
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.re_submit, "field 'reSubmit' and method 'onViewClicked'");
    target.reSubmit = Utils.castView(view, R.id.re_submit, "field 'reSubmit'", TextView.class);
    view7f0901ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // reLlC is bound without a listener, so it is not kept for unbind.
    target.reLlC = Utils.findRequiredViewAsType(source, R.id.re_ll_c, "field 'reLlC'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a double unbind, which would otherwise hit null stored views when clearing
    // listeners below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.reName = null;
    target.reID = null;
    target.reTel = null;
    target.reGetCode = null;
    target.reCode = null;
    target.rePsw = null;
    target.rePswConfirm = null;
    target.reUserPic = null;
    target.reCompany = null;
    target.reCredit = null;
    target.reCompanyPic = null;
    target.reSubmit = null;
    target.reLlC = null;

    // Clearing listeners releases the anonymous listeners' captured reference to the activity.
    view7f0901be.setOnClickListener(null);
    view7f0901be = null;
    view7f09019f.setOnClickListener(null);
    view7f09019f = null;
    view7f0901a0.setOnClickListener(null);
    view7f0901a0 = null;
    view7f0901ad.setOnClickListener(null);
    view7f0901ad = null;
  }
}
