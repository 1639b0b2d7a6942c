/*
 * Wires TenantsDetailsActivity's view fields to the views in its layout and routes clicks on the
 * tenants_de_add view to the activity's onViewClicked. The constructor looks up each view once
 * under a source root and stores it on the target. unbind reverses that, so it must come after
 * construction and may run only once, leaving the activity's fields null.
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

import cn.bingoogolapple.bgabanner.BGABanner;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.FullListView;

public class TenantsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private TenantsDetailsActivity target;

  /**
   * Kept only so unbind can detach the click listener attached to the tenants_de_add view.
   */
  private View view7f0902f3;

  @UiThread
  public TenantsDetailsActivity_ViewBinding(TenantsDetailsActivity target) {
    // Uses the window's decor view as the root, so every lookup below searches the whole activity
    // layout; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TenantsDetailsActivity_ViewBinding(final TenantsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view is not of the
    // requested class, so a layout missing any of these views fails here instead of leaving a null
    // field.
    target.bgabanner = Utils.findRequiredViewAsType(source, R.id.bgabanner, "field 'bgabanner'", BGABanner.class);
    target.tenantsDeName = Utils.findRequiredViewAsType(source, R.id.tenants_de_name, "field 'tenantsDeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tenants_de_add, "field 'tenantsDeAdd' and method 'onViewClicked'");
    target.tenantsDeAdd = Utils.castView(view, R.id.tenants_de_add, "field 'tenantsDeAdd'", TextView.class);
    view7f0902f3 = view;
    // The debouncing listener suppresses a second click arriving in quick succession, then
    // forwards the clicked view to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tenantsDeAddress = Utils.findRequiredViewAsType(source, R.id.tenants_de_address, "field 'tenantsDeAddress'", TextView.class);
    target.tenantsDeData = Utils.findRequiredViewAsType(source, R.id.tenants_de_data, "field 'tenantsDeData'", TextView.class);
    target.lockerLv = Utils.findRequiredViewAsType(source, R.id.locker_lv, "field 'lockerLv'", FullListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.equipmentWifi = Utils.findRequiredViewAsType(source, R.id.equipment_wifi, "field 'equipmentWifi'", ImageView.class);
    target.equipmentDian = Utils.findRequiredViewAsType(source, R.id.equipment_dian, "field 'equipmentDian'", TextView.class);
    target.equipmentSign = Utils.findRequiredViewAsType(source, R.id.equipment_sign, "field 'equipmentSign'", ImageView.class);
    target.tenantsDeSos = Utils.findRequiredViewAsType(source, R.id.tenants_de_sos, "field 'tenantsDeSos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TenantsDetailsActivity target = this.target;
    // A second call fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgabanner = null;
    target.tenantsDeName = null;
    target.tenantsDeAdd = null;
    target.tenantsDeAddress = null;
    target.tenantsDeData = null;
    target.lockerLv = null;
    target.srl = null;
    target.equipmentWifi = null;
    target.equipmentDian = null;
    target.equipmentSign = null;
    target.tenantsDeSos = null;

    // Removing the listener stops the view from calling into the activity after unbinding.
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
