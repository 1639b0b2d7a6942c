/*
 * Finds TenantsActivity's TabLayout and NoScrollViewPager under a root view, assigns them to the
 * activity's fields, and nulls them again in unbind.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.NoScrollViewPager;

/**
 * Binds TenantsActivity's tab bar and pager.
 */
public class TenantsActivity_ViewBinding implements Unbinder {
    private TenantsActivity target;

    @UiThread
    public TenantsActivity_ViewBinding(TenantsActivity target) {
        // Looks up from the decor view, so setContentView must have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TenantsActivity_ViewBinding(TenantsActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is missing or the view has another
        // type, so a wrong layout fails at bind time.
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TenantsActivity target = this.target;
        // Only one unbind is allowed; the second finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields are null, so the activity must not touch the tabs or pager
        // afterwards.
        target.tab = null;
        target.viewpager = null;
    }
}
