/*
 * Fills TenantAddActivity's view fields from a view tree and clears them again on unbind. The
 * constructor resolves each id through Utils.findRequiredViewAsType, which throws when a view is
 * missing or has another type. The saved target lets unbind null those same fields, and it may do
 * so only once.
 */
package com.evmebex.renthousesystem.tenants;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

/**
 * Binds TenantAddActivity's two title bars, list, refresh layout and empty label.
 */
public class TenantAddActivity_ViewBinding implements Unbinder {
    /**
     * Set while the views are bound; null afterwards marks the bindings as cleared.
     */
    private TenantAddActivity target;

    @UiThread
    public TenantAddActivity_ViewBinding(TenantAddActivity target) {
        // Looks up from the decor view, so setContentView must have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TenantAddActivity_ViewBinding(TenantAddActivity target, View source) {
        this.target = target;

        // Both title bars must be in the layout, under the separate ids title_bar and
        // common_title_bar.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
        target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", CommonTitleBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TenantAddActivity target = this.target;
        // A second unbind throws rather than passing quietly, so each binding is released exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views, and any use after
        // unbind fails at once.
        target.titleBar = null;
        target.empty = null;
        target.commonTitleBar = null;
        target.listView = null;
        target.srl = null;
    }
}
