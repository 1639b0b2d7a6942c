/*
 * Looks up the views of an AddServerActivity layout, assigns them to the activity's fields, and
 * sends clicks on title_left and server_add to the activity's onViewClicked. unbind reverses this.
 * The two clickable views are also kept in private fields, so their listeners can still be
 * detached after the activity's fields are cleared.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class AddServerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value means the bindings are already
     * released.
     */
    private AddServerActivity target;

    private View view7f09031b;
    private View view7f0902a3;

    @UiThread
    public AddServerActivity_ViewBinding(AddServerActivity target) {
        // The search starts at the window's decor view, so the activity's content must already be
        // set or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddServerActivity_ViewBinding(final AddServerActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException with this description if the id is absent. Fields assigned
        // before the failure stay assigned, and no binding object is returned to unbind.
        view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
        target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
        view7f09031b = view;
        // Both listeners call the same onViewClicked, so the activity tells the two views apart by
        // the view it is passed. The debouncing base ignores a click that comes right after
        // another debounced click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        target.serverTel = Utils.findRequiredViewAsType(source, R.id.server_tel, "field 'serverTel'", EditText.class);
        target.serverSos = Utils.findRequiredViewAsType(source, R.id.server_sos, "field 'serverSos'", TextView.class);
        view = Utils.findRequiredView(source, R.id.server_add, "field 'serverAdd' and method 'onViewClicked'");
        target.serverAdd = Utils.castView(view, R.id.server_add, "field 'serverAdd'", TextView.class);
        view7f0902a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two CheckBox fields and the views after them only get the existence and type
        // check, with no listener.
        target.serverCheckCurrent = Utils.findRequiredViewAsType(source, R.id.server_check_current, "field 'serverCheckCurrent'", CheckBox.class);
        target.serverCheckAll = Utils.findRequiredViewAsType(source, R.id.server_check_all, "field 'serverCheckAll'", CheckBox.class);
        target.serverTv = Utils.findRequiredViewAsType(source, R.id.server_tv, "field 'serverTv'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddServerActivity target = this.target;
        // Checked first so that a second call fails with a clear message. Without it, the call
        // would reach the already-nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLeft = null;
        target.titleName = null;
        target.titleRightTv = null;
        target.serverTel = null;
        target.serverSos = null;
        target.serverAdd = null;
        target.serverCheckCurrent = null;
        target.serverCheckAll = null;
        target.serverTv = null;
        target.listView = null;

        // The saved views are used here because the activity's fields were nulled above. Removing
        // the listener drops each view's reference to the anonymous listener that holds the
        // activity.
        view7f09031b.setOnClickListener(null);
        view7f09031b = null;
        view7f0902a3.setOnClickListener(null);
        view7f0902a3 = null;
    }
}
