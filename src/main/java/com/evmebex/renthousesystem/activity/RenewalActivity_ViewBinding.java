/*
 * Wires RenewalActivity's annotated fields to views found by id and routes clicks on renewal_add
 * to onViewClicked, and unbind reverses every assignment. Each lookup is required, so a layout
 * lacking any of these ids makes binding throw instead of leaving a field null.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.FullGridView;

public class RenewalActivity_ViewBinding implements Unbinder {
    private RenewalActivity target;

    /**
     * Keeps the clicked view so unbind can remove its listener.
     */
    private View view7f090257;

    @UiThread
    public RenewalActivity_ViewBinding(RenewalActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RenewalActivity_ViewBinding(final RenewalActivity target, View source) {
        this.target = target;

        target.renewalName = Utils.findRequiredViewAsType(source, R.id.renewal_name, "field 'renewalName'", TextView.class);
        target.renewalTel = Utils.findRequiredViewAsType(source, R.id.renewal_tel, "field 'renewalTel'", TextView.class);
        target.renewalAddress = Utils.findRequiredViewAsType(source, R.id.renewal_address, "field 'renewalAddress'", TextView.class);
        target.renewalData = Utils.findRequiredViewAsType(source, R.id.renewal_data, "field 'renewalData'", TextView.class);
        target.renewalStart = Utils.findRequiredViewAsType(source, R.id.renewal_start, "field 'renewalStart'", TextView.class);
        target.renewalLl = Utils.findRequiredViewAsType(source, R.id.renewal_ll, "field 'renewalLl'", LinearLayout.class);
        target.renewalFgv = Utils.findRequiredViewAsType(source, R.id.renewal_fgv, "field 'renewalFgv'", FullGridView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.renewal_add, "field 'renewalAdd' and method 'onViewClicked'");
        target.renewalAdd = Utils.castView(view, R.id.renewal_add, "field 'renewalAdd'", TextView.class);
        view7f090257 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, on top of the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.renewalHeader = Utils.findRequiredViewAsType(source, R.id.renewal_header, "field 'renewalHeader'", ImageView.class);
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", DatePicker.class);
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RenewalActivity target = this.target;
        // Clearing target first makes a second unbind detectable, so it throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.renewalName = null;
        target.renewalTel = null;
        target.renewalAddress = null;
        target.renewalData = null;
        target.renewalStart = null;
        target.renewalLl = null;
        target.renewalFgv = null;
        target.renewalAdd = null;
        target.renewalHeader = null;
        target.datePicker = null;
        target.timePicker = null;

        // Detaching the listener stops later taps from calling into an activity whose fields are
        // now null.
        view7f090257.setOnClickListener(null);
        view7f090257 = null;
    }
}
