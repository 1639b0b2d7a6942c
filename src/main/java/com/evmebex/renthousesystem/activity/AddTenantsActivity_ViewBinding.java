/*
 * Binds the AddTenantsActivity layout to its fields: 21 views are found under one root,
 * type-checked, and assigned. Clicks on 7 of them are forwarded to the activity's single
 * onViewClicked. Each clickable view is also stored in its own private field, because unbind
 * clears the activity's fields before it detaches listeners. The target field marks whether a
 * binding is live, so unbind works once and then throws.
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

public class AddTenantsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. A second unbind sees null here and throws.
     */
    private AddTenantsActivity target;

    /**
     * Holds a clickable view only so that unbind can remove its listener. Each of the 7 fields
     * below is set together with one setOnClickListener call.
     */
    private View view7f09031b;
    private View view7f090066;
    private View view7f090061;
    private View view7f09029e;
    private View view7f090053;
    private View view7f090194;
    private View view7f090192;

    @UiThread
    public AddTenantsActivity_ViewBinding(AddTenantsActivity target) {
        // Resolves every id under the decor view, so setContentView must have run before this
        // constructor or the first required view is missing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddTenantsActivity_ViewBinding(final AddTenantsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if title_left is absent. castView then
        // throws if the view is not an ImageView. The quoted text names the field and method in
        // those errors.
        view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
        target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
        view7f09031b = view;
        // This listener and the six below all call onViewClicked(v), so that method must branch on
        // the clicked view. The debouncing base drops a click that comes straight after another
        // debounced click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        target.addTenantsAddress = Utils.findRequiredViewAsType(source, R.id.add_tenants_address, "field 'addTenantsAddress'", TextView.class);
        target.addTenantsName = Utils.findRequiredViewAsType(source, R.id.add_tenants_name, "field 'addTenantsName'", EditText.class);
        target.addTenantsIDcard = Utils.findRequiredViewAsType(source, R.id.add_tenants_IDcard, "field 'addTenantsIDcard'", EditText.class);
        target.addTenantsTel = Utils.findRequiredViewAsType(source, R.id.add_tenants_tel, "field 'addTenantsTel'", EditText.class);
        // The start and end text views are bound without listeners. Their clicks are taken by the
        // ll_add_tenants_start and ll_add_tenants_end containers bound further down.
        target.addTenantsStart = Utils.findRequiredViewAsType(source, R.id.add_tenants_start, "field 'addTenantsStart'", TextView.class);
        target.addTenantsEnd = Utils.findRequiredViewAsType(source, R.id.add_tenants_end, "field 'addTenantsEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_tenants_zxing, "field 'addTenantsZxing' and method 'onViewClicked'");
        target.addTenantsZxing = Utils.castView(view, R.id.add_tenants_zxing, "field 'addTenantsZxing'", ImageView.class);
        view7f090066 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // add_tenants_code and the IDcard and code row layouts are bound without listeners, so the
        // activity may show, hide or read them but gets no clicks from them.
        target.addTenantsCode = Utils.findRequiredViewAsType(source, R.id.add_tenants_code, "field 'addTenantsCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.add_tenants_people, "field 'addTenantsPeople' and method 'onViewClicked'");
        target.addTenantsPeople = Utils.castView(view, R.id.add_tenants_people, "field 'addTenantsPeople'", TextView.class);
        view7f090061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.addTenantsTitle = Utils.findRequiredViewAsType(source, R.id.add_tenants_title, "field 'addTenantsTitle'", TextView.class);
        target.addTenantsIDcardRl = Utils.findRequiredViewAsType(source, R.id.add_tenants_IDcard_rl, "field 'addTenantsIDcardRl'", LinearLayout.class);
        target.addTenantsCodeRl = Utils.findRequiredViewAsType(source, R.id.add_tenants_code_rl, "field 'addTenantsCodeRl'", LinearLayout.class);
        target.tenantsNameLl = Utils.findRequiredViewAsType(source, R.id.tenants_name_ll, "field 'tenantsNameLl'", LinearLayout.class);
        // select_name is one of the seven clickable views. Like the others, it passes itself to
        // onViewClicked, and the activity identifies it that way.
        view = Utils.findRequiredView(source, R.id.select_name, "field 'selectName' and method 'onViewClicked'");
        target.selectName = Utils.castView(view, R.id.select_name, "field 'selectName'", TextView.class);
        view7f09029e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_tenants_add, "field 'addTenantsAdd' and method 'onViewClicked'");
        target.addTenantsAdd = Utils.castView(view, R.id.add_tenants_add, "field 'addTenantsAdd'", TextView.class);
        view7f090053 = view;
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
        // The people row container is bound only for type; clicks in that row come through the
        // add_tenants_people listener above.
        target.llAddTenantsPeople = Utils.findRequiredViewAsType(source, R.id.ll_add_tenants_people, "field 'llAddTenantsPeople'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddTenantsActivity target = this.target;
        // Fails before any field is touched, so calling unbind twice cannot reach the nulled view
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the per-field work, so even if a later step throws, the binding still
        // counts as released.
        this.target = null;

        // Clears all 21 references the constructor assigned, so the activity no longer holds these
        // views after unbind.
        target.titleLeft = null;
        target.titleName = null;
        target.titleRightTv = null;
        target.addTenantsAddress = null;
        target.addTenantsName = null;
        target.addTenantsIDcard = null;
        target.addTenantsTel = null;
        target.addTenantsStart = null;
        target.addTenantsEnd = null;
        target.addTenantsZxing = null;
        target.addTenantsCode = null;
        target.addTenantsPeople = null;
        target.addTenantsTitle = null;
        target.addTenantsIDcardRl = null;
        target.addTenantsCodeRl = null;
        target.tenantsNameLl = null;
        target.selectName = null;
        target.addTenantsAdd = null;
        target.llAddTenantsStart = null;
        target.llAddTenantsEnd = null;
        target.llAddTenantsPeople = null;

        // Uses the saved view, because target.titleLeft was just set to null. Detaching the
        // listener removes the view's hold on the anonymous class, which captures the activity.
        view7f09031b.setOnClickListener(null);
        view7f09031b = null;
        view7f090066.setOnClickListener(null);
        view7f090066 = null;
        view7f090061.setOnClickListener(null);
        view7f090061 = null;
        view7f09029e.setOnClickListener(null);
        view7f09029e = null;
        view7f090053.setOnClickListener(null);
        view7f090053 = null;
        view7f090194.setOnClickListener(null);
        view7f090194 = null;
        view7f090192.setOnClickListener(null);
        view7f090192 = null;
    }
}
