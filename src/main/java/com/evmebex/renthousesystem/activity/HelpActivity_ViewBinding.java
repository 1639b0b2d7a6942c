/*
 * Connects HelpActivity's annotated fields to views in its layout and sends clicks on the eight
 * clickable entries to onViewClicked. The constructor finds each view by id, requires that it
 * exists, casts it to the field's type and stores it in the target. It keeps the clickable views
 * in its own fields so that unbind can detach their listeners after the target's fields are
 * cleared. unbind may run only once: it clears the target reference first, so a second call fails.
 * Views are looked up from the window's decor view, so binding has to follow setContentView, as
 * HelpActivity.onCreate does.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class HelpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  private HelpActivity target;

  /**
   * Separate references to the clickable views, because the target's fields are nulled before the
   * listeners are removed in unbind.
   */
  private View helpOwnerView;
  private View helpHouseView;
  private View helpLockView;
  private View helpTenantsView;
  private View helpServiceView;
  private View helpStandardView;
  private View helpInsuranceView;
  private View helpUserView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Searches from the decor view, so the layout must already be set or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error when the id is absent from the layout; the text names the
    // field and method so that error points to the binding.
    view = Utils.findRequiredView(source, R.id.help_owner, "field 'helpOwner' and method 'onViewClicked'");
    target.helpOwner = Utils.castView(view, R.id.help_owner, "field 'helpOwner'", TextView.class);
    helpOwnerView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap leads to one
    // onViewClicked call rather than two content screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_house, "field 'helpHouse' and method 'onViewClicked'");
    target.helpHouse = Utils.castView(view, R.id.help_house, "field 'helpHouse'", TextView.class);
    helpHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_lock, "field 'helpLock' and method 'onViewClicked'");
    target.helpLock = Utils.castView(view, R.id.help_lock, "field 'helpLock'", TextView.class);
    helpLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_tenants, "field 'helpTenants' and method 'onViewClicked'");
    target.helpTenants = Utils.castView(view, R.id.help_tenants, "field 'helpTenants'", TextView.class);
    helpTenantsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // helpLl has no click handler, so it is only looked up and cast, and no view reference is kept
    // for unbind.
    target.helpLl = Utils.findRequiredViewAsType(source, R.id.help_ll, "field 'helpLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.help_service, "field 'helpService' and method 'onViewClicked'");
    target.helpService = Utils.castView(view, R.id.help_service, "field 'helpService'", TextView.class);
    helpServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_standard, "field 'helpStandard' and method 'onViewClicked'");
    target.helpStandard = Utils.castView(view, R.id.help_standard, "field 'helpStandard'", TextView.class);
    helpStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_insurance, "field 'helpInsurance' and method 'onViewClicked'");
    target.helpInsurance = Utils.castView(view, R.id.help_insurance, "field 'helpInsurance'", TextView.class);
    helpInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_user, "field 'helpUser' and method 'onViewClicked'");
    target.helpUser = Utils.castView(view, R.id.help_user, "field 'helpUser'", TextView.class);
    helpUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // helpLv and titleBar are bound as fields only; their listeners are set in
    // HelpActivity.onCreate.
    target.helpLv = Utils.findRequiredViewAsType(source, R.id.help_lv, "field 'helpLv'", ListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any repeat call hits the check above.
    this.target = null;

    // The activity's view fields are nulled so they no longer point at the bound views.
    target.helpOwner = null;
    target.helpHouse = null;
    target.helpLock = null;
    target.helpTenants = null;
    target.helpLl = null;
    target.helpService = null;
    target.helpStandard = null;
    target.helpInsurance = null;
    target.helpUser = null;
    target.helpLv = null;
    target.titleBar = null;

    // Each stored listener refers to the activity, so removing it drops the link from the view
    // back to the activity.
    helpOwnerView.setOnClickListener(null);
    helpOwnerView = null;
    helpHouseView.setOnClickListener(null);
    helpHouseView = null;
    helpLockView.setOnClickListener(null);
    helpLockView = null;
    helpTenantsView.setOnClickListener(null);
    helpTenantsView = null;
    helpServiceView.setOnClickListener(null);
    helpServiceView = null;
    helpStandardView.setOnClickListener(null);
    helpStandardView = null;
    helpInsuranceView.setOnClickListener(null);
    helpInsuranceView = null;
    helpUserView.setOnClickListener(null);
    helpUserView = null;
  }
}
