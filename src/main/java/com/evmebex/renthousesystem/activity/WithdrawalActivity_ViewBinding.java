/*
 * Connects WithdrawalActivity's six view fields to its layout and routes clicks on the back arrow,
 * the record link, the withdrawal button and the transfer button to onViewClicked, which tells
 * them apart by view id. Each clickable view is kept in a field so that unbind can remove its
 * listener. unbind then sets those fields and the activity's view fields to null.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
    private WithdrawalActivity target;

    /**
     * One field per clickable view, in binding order: back arrow, right title text, withdrawal_up
     * and withdrawal_turn.
     */
    private View view7f09031b;
    private View view7f09031d;
    private View view7f09037e;
    private View view7f09037d;

    @UiThread
    public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
        this.target = target;

        View view;
        // A missing required id throws at bind time with a message naming the field, so a layout
        // change shows up as soon as the screen opens rather than on a later click.
        view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
        target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
        view7f09031b = view;
        // Passing p0 lets onViewClicked switch on its id. The debounce drops a repeat tap that
        // comes straight after the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onViewClicked'");
        target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        view7f09031d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display only; no listener is attached.
        target.withdrawalMoney = Utils.findRequiredViewAsType(source, R.id.withdrawal_money, "field 'withdrawalMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.withdrawal_up, "field 'withdrawalUp' and method 'onViewClicked'");
        target.withdrawalUp = Utils.castView(view, R.id.withdrawal_up, "field 'withdrawalUp'", TextView.class);
        view7f09037e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdrawal_turn, "field 'withdrawalTurn' and method 'onViewClicked'");
        target.withdrawalTurn = Utils.castView(view, R.id.withdrawal_turn, "field 'withdrawalTurn'", TextView.class);
        view7f09037d = view;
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
        WithdrawalActivity target = this.target;
        // Throws if unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleLeft = null;
        target.titleName = null;
        target.titleRightTv = null;
        target.withdrawalMoney = null;
        target.withdrawalUp = null;
        target.withdrawalTurn = null;

        // Listeners are removed after the activity's fields are cleared, and each saved view is
        // then set to null.
        view7f09031b.setOnClickListener(null);
        view7f09031b = null;
        view7f09031d.setOnClickListener(null);
        view7f09031d = null;
        view7f09037e.setOnClickListener(null);
        view7f09037e = null;
        view7f09037d.setOnClickListener(null);
        view7f09037d = null;
    }
}
