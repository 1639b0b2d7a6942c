/*
 * Binds ChangeTelActivity's title, input and button views to its fields and routes taps on four of
 * them to its onViewClicked, then undoes all of it on unbind. Each view is looked up by id under a
 * root view and assigned straight into the activity's package-private fields. The activity's
 * layout must therefore be set when the constructor runs, which ButterKnife.bind after
 * setContentView ensures. The four clickable views are also kept here so their listeners can be
 * removed later.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class ChangeTelActivity_ViewBinding implements Unbinder {
    private ChangeTelActivity target;

    private View titleLeftView;
    private View telGetCodeView;
    private View changeSubmitView;
    private View changePicView;

    @UiThread
    public ChangeTelActivity_ViewBinding(ChangeTelActivity target) {
        // Binding from the activity alone searches its window's decor view, the root that holds
        // the content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeTelActivity_ViewBinding(final ChangeTelActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw with this description in its message, so a
        // layout without title_left fails at bind time rather than later through a null field.
        view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
        target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
        titleLeftView = view;
        // All four listeners call the same onViewClicked, which switches on the view id. The
        // debouncing wrapper drops a click that arrives before the previous one has been handled
        // on the main thread, on top of the activity's own fast-click check for submit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        target.telTel = Utils.findRequiredViewAsType(source, R.id.tel_tel, "field 'telTel'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tel_getCode, "field 'telGetCode' and method 'onViewClicked'");
        target.telGetCode = Utils.castView(view, R.id.tel_getCode, "field 'telGetCode'", TextView.class);
        telGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.telCode = Utils.findRequiredViewAsType(source, R.id.tel_code, "field 'telCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.change_submit, "field 'changeSubmit' and method 'onViewClicked'");
        target.changeSubmit = Utils.castView(view, R.id.change_submit, "field 'changeSubmit'", TextView.class);
        changeSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_pic, "field 'changePic' and method 'onViewClicked'");
        target.changePic = Utils.castView(view, R.id.change_pic, "field 'changePic'", ImageView.class);
        changePicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeTelActivity target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLeft = null;
        target.titleName = null;
        target.titleRightTv = null;
        target.telTel = null;
        target.telGetCode = null;
        target.telCode = null;
        target.changeSubmit = null;
        target.changePic = null;

        // Removing the listeners releases the anonymous listeners, each of which holds the
        // activity.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
        telGetCodeView.setOnClickListener(null);
        telGetCodeView = null;
        changeSubmitView.setOnClickListener(null);
        changeSubmitView = null;
        changePicView.setOnClickListener(null);
        changePicView = null;
    }
}
