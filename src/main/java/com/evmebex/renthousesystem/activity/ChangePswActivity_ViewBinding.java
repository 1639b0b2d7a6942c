/*
 * Wires ChangePswActivity's views to its fields and click handler, and later tears that wiring
 * down again. The constructor looks up each view by id under the given root, stores it in the
 * activity's matching field, and sets listeners on the two clickable views. unbind then clears
 * those fields and listeners. The constructor needs the activity's layout already in place,
 * because each lookup requires its view to exist.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class ChangePswActivity_ViewBinding implements Unbinder {
    private ChangePswActivity target;

    /**
     * Kept only for views that got a click listener, so unbind can detach it; the other views need
     * no reference here.
     */
    private View pswGetCodeView;
    private View changeSubmitView;

    @UiThread
    public ChangePswActivity_ViewBinding(ChangePswActivity target) {
        // With no explicit root, the activity window's decor view is searched, which covers the
        // whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePswActivity_ViewBinding(final ChangePswActivity target, View source) {
        this.target = target;

        target.pswCode = Utils.findRequiredViewAsType(source, R.id.psw_code, "field 'pswCode'", EditText.class);
        View view;
        // findRequiredView throws if the id is absent from the layout, and puts this description
        // in its message; castView then checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.psw_getCode, "field 'pswGetCode' and method 'onViewClicked'");
        target.pswGetCode = Utils.castView(view, R.id.psw_getCode, "field 'pswGetCode'", TextView.class);
        pswGetCodeView = view;
        // The code button and the submit button both call the same onViewClicked, so the activity
        // must tell them apart by view id. The debouncing listener drops a click that arrives
        // while a previous one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pswFirst = Utils.findRequiredViewAsType(source, R.id.psw_first, "field 'pswFirst'", EditText.class);
        target.pswSecond = Utils.findRequiredViewAsType(source, R.id.psw_second, "field 'pswSecond'", EditText.class);
        view = Utils.findRequiredView(source, R.id.change_submit, "field 'changeSubmit' and method 'onViewClicked'");
        target.changeSubmit = Utils.castView(view, R.id.change_submit, "field 'changeSubmit'", TextView.class);
        changeSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pswText = Utils.findRequiredViewAsType(source, R.id.psw_text, "field 'pswText'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
        target.pswTel = Utils.findRequiredViewAsType(source, R.id.psw_tel, "field 'pswTel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePswActivity target = this.target;
        // A second unbind call fails here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pswCode = null;
        target.pswGetCode = null;
        target.pswFirst = null;
        target.pswSecond = null;
        target.changeSubmit = null;
        target.pswText = null;
        target.titleBar = null;
        target.pswTel = null;

        // Detaching the listeners keeps the anonymous listeners, which hold the activity, from
        // staying reachable through the views.
        pswGetCodeView.setOnClickListener(null);
        pswGetCodeView = null;
        changeSubmitView.setOnClickListener(null);
        changeSubmitView = null;
    }
}
