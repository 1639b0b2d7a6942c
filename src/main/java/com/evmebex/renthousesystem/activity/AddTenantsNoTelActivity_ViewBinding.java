/*
 * Binds the AddTenantsNoTelActivity layout: 24 views are found under a single root, checked for
 * type, and assigned to the activity's fields. Clicks on 13 of them go to one onViewClicked
 * method. The clickable views are remembered in 13 private fields so unbind can still reach them
 * after it has nulled the activity's fields. The target field records whether the binding is live,
 * so unbind runs once and a repeat call throws.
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

public class AddTenantsNoTelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind. unbind reads it first to detect a repeated
     * call.
     */
    private AddTenantsNoTelActivity target;

    /**
     * Each of these 13 fields is assigned in the constructor right before its view gets a
     * listener, and unbind clears them in the same order.
     */
    private View view7f09031b;
    private View view7f090060;
    private View view7f090062;
    private View view7f09005c;
    private View view7f090058;
    private View view7f09005a;
    private View view7f090061;
    private View view7f090059;
    private View view7f09005d;
    private View view7f09005b;
    private View view7f09005f;
    private View view7f090194;
    private View view7f090192;

    @UiThread
    public AddTenantsNoTelActivity_ViewBinding(AddTenantsNoTelActivity target) {
        // Takes the decor view as the search root, which requires the activity's content to be set
        // already; otherwise findRequiredView throws on title_left.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddTenantsNoTelActivity_ViewBinding(final AddTenantsNoTelActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws IllegalStateException and a wrong widget type throws from castView.
        // Either way, the fields and listeners set before that point remain, and no Unbinder is
        // returned.
        view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
        target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
        view7f09031b = view;
        // Every listener in this constructor calls the same onViewClicked(v), so that method must
        // use v to tell the 13 views apart. The debouncing base ignores a click that follows
        // another debounced click too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        target.addTenantsAddress = Utils.findRequiredViewAsType(source, R.id.add_tenants_address, "field 'addTenantsAddress'", TextView.class);
        // The name and IDcard EditText fields are bound only for type. The activity reads or fills
        // them directly, without a click callback.
        target.addTenantsName = Utils.findRequiredViewAsType(source, R.id.add_tenants_name, "field 'addTenantsName'", EditText.class);
        // add_tenants_no_type is a TextView that also takes clicks. It is cast to TextView, so a
        // different widget type there fails binding.
        view = Utils.findRequiredView(source, R.id.add_tenants_no_type, "field 'addTenantsNoType' and method 'onViewClicked'");
        target.addTenantsNoType = Utils.castView(view, R.id.add_tenants_no_type, "field 'addTenantsNoType'", TextView.class);
        view7f090060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.addTenantsIDcard = Utils.findRequiredViewAsType(source, R.id.add_tenants_IDcard, "field 'addTenantsIDcard'", EditText.class);
        // add_tenants_pic and the three h_* ImageView fields that follow are all clickable, and
        // each keeps its own saved view for listener removal.
        view = Utils.findRequiredView(source, R.id.add_tenants_pic, "field 'addTenantsPic' and method 'onViewClicked'");
        target.addTenantsPic = Utils.castView(view, R.id.add_tenants_pic, "field 'addTenantsPic'", ImageView.class);
        view7f090062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_tenants_h_home, "field 'addTenantsHHome' and method 'onViewClicked'");
        target.addTenantsHHome = Utils.castView(view, R.id.add_tenants_h_home, "field 'addTenantsHHome'", ImageView.class);
        view7f09005c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_tenants_h_content, "field 'addTenantsHContent' and method 'onViewClicked'");
        target.addTenantsHContent = Utils.castView(view, R.id.add_tenants_h_content, "field 'addTenantsHContent'", ImageView.class);
        view7f090058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_tenants_h_cover, "field 'addTenantsHCover' and method 'onViewClicked'");
        target.addTenantsHCover = Utils.castView(view, R.id.add_tenants_h_cover, "field 'addTenantsHCover'", ImageView.class);
        view7f09005a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The start and end TextView fields get no listener. Their surrounding
        // ll_add_tenants_start and ll_add_tenants_end layouts receive the clicks instead.
        target.addTenantsStart = Utils.findRequiredViewAsType(source, R.id.add_tenants_start, "field 'addTenantsStart'", TextView.class);
        target.addTenantsEnd = Utils.findRequiredViewAsType(source, R.id.add_tenants_end, "field 'addTenantsEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_tenants_people, "field 'addTenantsPeople' and method 'onViewClicked'");
        target.addTenantsPeople = Utils.castView(view, R.id.add_tenants_people, "field 'addTenantsPeople'", TextView.class);
        view7f090061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The three h_*_ll layouts are bound for type only, with no listener. Clicks in those rows
        // reach the activity through the image and look views.
        target.hHomeLl = Utils.findRequiredViewAsType(source, R.id.h_home_ll, "field 'hHomeLl'", LinearLayout.class);
        target.hContentLl = Utils.findRequiredViewAsType(source, R.id.h_content_ll, "field 'hContentLl'", LinearLayout.class);
        target.hCoverLl = Utils.findRequiredViewAsType(source, R.id.h_cover_ll, "field 'hCoverLl'", LinearLayout.class);
        // The three *_look TextView fields are clickable, each with its own listener. They sit
        // next to the matching h_* image views, which have listeners too.
        view = Utils.findRequiredView(source, R.id.add_tenants_h_content_look, "field 'addTenantsHContentLook' and method 'onViewClicked'");
        target.addTenantsHContentLook = Utils.castView(view, R.id.add_tenants_h_content_look, "field 'addTenantsHContentLook'", TextView.class);
        view7f090059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_tenants_h_home_look, "field 'addTenantsHHomeLook' and method 'onViewClicked'");
        target.addTenantsHHomeLook = Utils.castView(view, R.id.add_tenants_h_home_look, "field 'addTenantsHHomeLook'", TextView.class);
        view7f09005d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_tenants_h_cover_look, "field 'addTenantsHCoverLook' and method 'onViewClicked'");
        target.addTenantsHCoverLook = Utils.castView(view, R.id.add_tenants_h_cover_look, "field 'addTenantsHCoverLook'", TextView.class);
        view7f09005b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // add_tenants_no_add is the last clickable TextView bound here. Like every other listener,
        // its listener delivers the view itself to onViewClicked.
        view = Utils.findRequiredView(source, R.id.add_tenants_no_add, "field 'addTenantsNoAdd' and method 'onViewClicked'");
        target.addTenantsNoAdd = Utils.castView(view, R.id.add_tenants_no_add, "field 'addTenantsNoAdd'", TextView.class);
        view7f09005f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_tenants_start, "field 'llAddTenantsStart' and method 'onViewClicked'");
        target.llAddTenantsStart = Utils.castView(view, R.id.ll_add_tenants_start, "field 'llAddTenantsStart'", LinearLayout.class);
        view7f090194 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_tenants_end, "field 'llAddTenantsEnd' and method 'onViewClicked'");
        target.llAddTenantsEnd = Utils.castView(view, R.id.ll_add_tenants_end, "field 'llAddTenantsEnd'", LinearLayout.class);
        view7f090192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The people row container is the only LinearLayout at the end bound without a listener;
        // the add_tenants_people text view above gets the clicks.
        target.llAddTenantsPeople = Utils.findRequiredViewAsType(source, R.id.ll_add_tenants_people, "field 'llAddTenantsPeople'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddTenantsNoTelActivity target = this.target;
        // This check runs before anything is cleared. Without it, a second call would fail on the
        // already-nulled view fields further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding counts as released even if a later step throws.
        this.target = null;

        // Nulls each of the 24 fields assigned in the constructor, in the same order.
        target.titleLeft = null;
        target.titleName = null;
        target.titleRightTv = null;
        target.addTenantsAddress = null;
        target.addTenantsName = null;
        target.addTenantsNoType = null;
        target.addTenantsIDcard = null;
        target.addTenantsPic = null;
        target.addTenantsHHome = null;
        target.addTenantsHContent = null;
        target.addTenantsHCover = null;
        target.addTenantsStart = null;
        target.addTenantsEnd = null;
        target.addTenantsPeople = null;
        target.hHomeLl = null;
        target.hContentLl = null;
        target.hCoverLl = null;
        target.addTenantsHContentLook = null;
        target.addTenantsHHomeLook = null;
        target.addTenantsHCoverLook = null;
        target.addTenantsNoAdd = null;
        target.llAddTenantsStart = null;
        target.llAddTenantsEnd = null;
        target.llAddTenantsPeople = null;

        // The saved views are used because the activity's fields are null by now. Clearing each
        // listener removes the view's reference to an anonymous class that captures the activity.
        view7f09031b.setOnClickListener(null);
        view7f09031b = null;
        view7f090060.setOnClickListener(null);
        view7f090060 = null;
        view7f090062.setOnClickListener(null);
        view7f090062 = null;
        view7f09005c.setOnClickListener(null);
        view7f09005c = null;
        view7f090058.setOnClickListener(null);
        view7f090058 = null;
        view7f09005a.setOnClickListener(null);
        view7f09005a = null;
        view7f090061.setOnClickListener(null);
        view7f090061 = null;
        view7f090059.setOnClickListener(null);
        view7f090059 = null;
        view7f09005d.setOnClickListener(null);
        view7f09005d = null;
        view7f09005b.setOnClickListener(null);
        view7f09005b = null;
        view7f09005f.setOnClickListener(null);
        view7f09005f = null;
        view7f090194.setOnClickListener(null);
        view7f090194 = null;
        // The last of the 13 listener removals. After this, neither the activity nor the binding
        // holds any bound view.
        view7f090192.setOnClickListener(null);
        view7f090192 = null;
    }
}
