/*
 * Fills TenantsFragment's search box, list, empty text and refresh layout from the inflated view,
 * and fails at once if any required id is missing or has another type. unbind nulls those four
 * fields and its own target, so a second call throws.
 */
package com.evmebex.renthousesystem.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;

public class TenantsFragment_ViewBinding implements Unbinder {
  private TenantsFragment target;

  @UiThread
  public TenantsFragment_ViewBinding(TenantsFragment target, View source) {
    this.target = target;

    // These fields are assigned directly, so they must stay non-private in TenantsFragment.
    target.tenantsSeek = Utils.findRequiredViewAsType(source, R.id.tenants_seek, "field 'tenantsSeek'", EditText.class);
    target.tenantsLv = Utils.findRequiredViewAsType(source, R.id.tenants_lv, "field 'tenantsLv'", ListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TenantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tenantsSeek = null;
    target.tenantsLv = null;
    target.empty = null;
    target.srl = null;
  }
}
