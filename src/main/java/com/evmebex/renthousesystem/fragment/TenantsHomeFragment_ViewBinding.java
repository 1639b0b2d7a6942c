/*
 * Binds TenantsHomeFragment's seven view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor runs for each ButterKnife.bind call;
 * findRequiredViewAsType throws when an id is missing or its view has another type, so the layout
 * must contain every id listed. A second unbind throws IllegalStateException because target was
 * already cleared.
 */
package com.evmebex.renthousesystem.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.FullListView;

public class TenantsHomeFragment_ViewBinding implements Unbinder {
    private TenantsHomeFragment target;

    @UiThread
    public TenantsHomeFragment_ViewBinding(TenantsHomeFragment target, View source) {
        this.target = target;

        target.bgabanner = Utils.findRequiredViewAsType(source, R.id.bgabanner, "field 'bgabanner'", BGABanner.class);
        target.tenantsRl = Utils.findRequiredViewAsType(source, R.id.tenants_rl, "field 'tenantsRl'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", FullListView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
        target.homeCertification = Utils.findRequiredViewAsType(source, R.id.home_certification, "field 'homeCertification'", RelativeLayout.class);
        target.tenantsData = Utils.findRequiredViewAsType(source, R.id.tenants_data, "field 'tenantsData'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TenantsHomeFragment target = this.target;
        // target doubles as the bound flag: it is nulled before the fields are cleared, so any
        // later call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgabanner = null;
        target.tenantsRl = null;
        target.listView = null;
        target.srl = null;
        target.empty = null;
        target.homeCertification = null;
        target.tenantsData = null;
    }
}
