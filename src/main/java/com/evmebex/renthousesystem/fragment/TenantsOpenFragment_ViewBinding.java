/*
 * Binds six view fields of TenantsOpenFragment, among them a ViewPager and several TextViews, to
 * views found by id in the given layout, and nulls them on unbind. Each lookup throws if its id is
 * absent or the view has another type, so the layout must provide all six ids. The fields are
 * assigned directly, so they must stay non-private in TenantsOpenFragment.
 */
package com.evmebex.renthousesystem.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class TenantsOpenFragment_ViewBinding implements Unbinder {
  private TenantsOpenFragment target;

  @UiThread
  public TenantsOpenFragment_ViewBinding(TenantsOpenFragment target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    target.tenantTitle = Utils.findRequiredViewAsType(source, R.id.tenant_title, "field 'tenantTitle'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.loadingData = Utils.findRequiredViewAsType(source, R.id.loading_data, "field 'loadingData'", TextView.class);
    target.tenantRefresh = Utils.findRequiredViewAsType(source, R.id.tenant_refresh, "field 'tenantRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TenantsOpenFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.activityMain = null;
    target.tenantTitle = null;
    target.empty = null;
    target.loadingData = null;
    target.tenantRefresh = null;
  }
}
