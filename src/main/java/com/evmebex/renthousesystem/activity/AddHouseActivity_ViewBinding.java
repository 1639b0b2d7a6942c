/*
 * Connects AddHouseActivity to its layout: the constructor finds twenty views under a root view
 * and assigns them to the activity's fields, and eleven of them also get a debounced click
 * listener. Each clickable view is also kept in a private field here, because unbind nulls the
 * activity's fields first and still needs the views to detach their listeners. The activity must
 * not use a bound field before the constructor returns or after unbind, and unbind may run only
 * once.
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

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.FullListView;

/**
 * Binds AddHouseActivity's views. Clicks on the title, the address, estate, room-count,
 * decoration, role and picture views go to onViewClicked, which tells them apart by id.
 */
public class AddHouseActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it back to null, which is how a second
     * unbind is detected.
     */
    private AddHouseActivity target;

    /**
     * Views holding click listeners, kept so unbind can remove each listener even after the
     * matching activity field is nulled.
     */
    private View titleLeftClickView;
    private View titleRightTvClickView;
    private View houseAddressClickView;
    private View houseEstateClickView;
    private View houseShiClickView;
    private View houseTingClickView;
    private View houseChuClickView;
    private View houseWeiClickView;
    private View houseDecorateClickView;
    private View houseRoleClickView;
    private View housePicClickView;

    /**
     * Uses the window's decor view as the root to search, so every id must be somewhere in the
     * activity's content.
     */
    @UiThread
    public AddHouseActivity_ViewBinding(AddHouseActivity target) {
        // Looks up from the decor view, so setContentView must have run.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * For each clickable id it finds the view, casts it into the field, keeps it for unbind and
     * sets the listener; ids without a listener are found and cast in one step.
     */
    @UiThread
    public AddHouseActivity_ViewBinding(final AddHouseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming this field and method when the id
        // is not under source, so a layout without title_left fails here rather than later.
        view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
        // castView throws IllegalStateException if the view found is not an ImageView.
        target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
        titleLeftClickView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable post has run on the main thread; the flag is shared by all such listeners, so
        // a fast second tap on any of these views is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view itself, so onViewClicked must tell the cases apart by its
                // id.
                target.onViewClicked(p0);
            }
        });
        // The right-hand title text is clickable as well as the left icon; both reach the same
        // handler.
        view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onViewClicked'");
        target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        titleRightTvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // title_name gets no listener, so it is found and cast in one call.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        // Address and estate are TextViews filled by tapping, not typing, so they get listeners.
        view = Utils.findRequiredView(source, R.id.house_address, "field 'houseAddress' and method 'onViewClicked'");
        target.houseAddress = Utils.castView(view, R.id.house_address, "field 'houseAddress'", TextView.class);
        houseAddressClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.house_estate, "field 'houseEstate' and method 'onViewClicked'");
        target.houseEstate = Utils.castView(view, R.id.house_estate, "field 'houseEstate'", TextView.class);
        houseEstateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Shi, ting, chu and wei are four separate TextViews, each with its own listener, all
        // forwarding to the same handler.
        view = Utils.findRequiredView(source, R.id.house_shi, "field 'houseShi' and method 'onViewClicked'");
        target.houseShi = Utils.castView(view, R.id.house_shi, "field 'houseShi'", TextView.class);
        houseShiClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.house_ting, "field 'houseTing' and method 'onViewClicked'");
        target.houseTing = Utils.castView(view, R.id.house_ting, "field 'houseTing'", TextView.class);
        houseTingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.house_chu, "field 'houseChu' and method 'onViewClicked'");
        target.houseChu = Utils.castView(view, R.id.house_chu, "field 'houseChu'", TextView.class);
        houseChuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.house_wei, "field 'houseWei' and method 'onViewClicked'");
        target.houseWei = Utils.castView(view, R.id.house_wei, "field 'houseWei'", TextView.class);
        houseWeiClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // houseArea and houseDa are EditTexts the user types into, so they need no listener.
        target.houseArea = Utils.findRequiredViewAsType(source, R.id.house_area, "field 'houseArea'", EditText.class);
        target.houseDa = Utils.findRequiredViewAsType(source, R.id.house_da, "field 'houseDa'", EditText.class);
        view = Utils.findRequiredView(source, R.id.house_decorate, "field 'houseDecorate' and method 'onViewClicked'");
        target.houseDecorate = Utils.castView(view, R.id.house_decorate, "field 'houseDecorate'", TextView.class);
        houseDecorateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.house_role, "field 'houseRole' and method 'onViewClicked'");
        target.houseRole = Utils.castView(view, R.id.house_role, "field 'houseRole'", TextView.class);
        houseRoleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // houseXiao is typed input like houseArea and is found without a listener.
        target.houseXiao = Utils.findRequiredViewAsType(source, R.id.house_xiao, "field 'houseXiao'", EditText.class);
        // housePic is an ImageView, unlike the other clickable views after the title icon, so the
        // cast type differs.
        view = Utils.findRequiredView(source, R.id.house_pic, "field 'housePic' and method 'onViewClicked'");
        target.housePic = Utils.castView(view, R.id.house_pic, "field 'housePic'", ImageView.class);
        housePicClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two LinearLayouts, the state text, the list and houseTv are found without listeners;
        // listView must be the project's FullListView, and a layout with a plain ListView under
        // that id fails the cast.
        target.houseLl = Utils.findRequiredViewAsType(source, R.id.house_ll, "field 'houseLl'", LinearLayout.class);
        target.houseAll = Utils.findRequiredViewAsType(source, R.id.house_all, "field 'houseAll'", LinearLayout.class);
        target.houseStateAddress = Utils.findRequiredViewAsType(source, R.id.house_state_address, "field 'houseStateAddress'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", FullListView.class);
        target.houseTv = Utils.findRequiredViewAsType(source, R.id.house_tv, "field 'houseTv'", TextView.class);
    }

    /**
     * Clears the activity's fields first, then removes each listener and drops the kept view.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddHouseActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null; code in the activity that reads them
        // later gets a NullPointerException.
        target.titleLeft = null;
        target.titleRightTv = null;
        target.titleName = null;
        target.houseAddress = null;
        target.houseEstate = null;
        target.houseShi = null;
        target.houseTing = null;
        target.houseChu = null;
        target.houseWei = null;
        target.houseArea = null;
        target.houseDa = null;
        target.houseDecorate = null;
        target.houseRole = null;
        target.houseXiao = null;
        target.housePic = null;
        target.houseLl = null;
        target.houseAll = null;
        target.houseStateAddress = null;
        target.listView = null;
        target.houseTv = null;

        // Each anonymous listener holds a reference to target; setting it to null lets the
        // activity be collected even if a view outlives it.
        titleLeftClickView.setOnClickListener(null);
        titleLeftClickView = null;
        titleRightTvClickView.setOnClickListener(null);
        titleRightTvClickView = null;
        houseAddressClickView.setOnClickListener(null);
        houseAddressClickView = null;
        houseEstateClickView.setOnClickListener(null);
        houseEstateClickView = null;
        houseShiClickView.setOnClickListener(null);
        houseShiClickView = null;
        houseTingClickView.setOnClickListener(null);
        houseTingClickView = null;
        houseChuClickView.setOnClickListener(null);
        houseChuClickView = null;
        houseWeiClickView.setOnClickListener(null);
        houseWeiClickView = null;
        houseDecorateClickView.setOnClickListener(null);
        houseDecorateClickView = null;
        houseRoleClickView.setOnClickListener(null);
        houseRoleClickView = null;
        housePicClickView.setOnClickListener(null);
        housePicClickView = null;
    }
}
