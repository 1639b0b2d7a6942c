/*
 * Connects WalletDetailActivity's fields to the views of its layout and sends clicks on the back
 * arrow to onViewClicked; unbind undoes both. The one-argument constructor searches the activity
 * window's decor view, so it must run after setContentView.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;

public class WalletDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can clear the activity's fields; it is null once unbound.
     */
    private WalletDetailActivity target;

    /**
     * The back-arrow view, kept only so that unbind can remove its click listener.
     */
    private View view7f09031b;

    @UiThread
    public WalletDetailActivity_ViewBinding(WalletDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletDetailActivity_ViewBinding(final WalletDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming the field and method if the id is absent
        // from the layout; castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
        target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
        view7f09031b = view;
        // DebouncingOnClickListener drops a click that comes straight after another, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
        target.detailTab = Utils.findRequiredViewAsType(source, R.id.detail_tab, "field 'detailTab'", TabLayout.class);
        target.detailLv = Utils.findRequiredViewAsType(source, R.id.detail_lv, "field 'detailLv'", ListView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletDetailActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleLeft = null;
        target.titleName = null;
        target.titleRightTv = null;
        target.empty = null;
        target.detailTab = null;
        target.detailLv = null;
        target.srl = null;

        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        view7f09031b.setOnClickListener(null);
        view7f09031b = null;
    }
}
