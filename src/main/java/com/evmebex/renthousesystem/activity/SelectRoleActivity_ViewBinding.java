/*
 * Binds the two role-choice text views of a SelectRoleActivity to its fields and sends clicks on
 * either one to the activity's single onViewClicked handler, which tells them apart by view id.
 * The constructor fills the fields and attaches the listeners. unbind undoes both and may run only
 * once per instance.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class SelectRoleActivity_ViewBinding implements Unbinder {
  private SelectRoleActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still detach the listeners after it has
   * set those fields to null.
   */
  private View selectLandlordViewRef;
  private View selectTenantsViewRef;

  @UiThread
  public SelectRoleActivity_ViewBinding(SelectRoleActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRoleActivity_ViewBinding(final SelectRoleActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description in its message if the id is not found in source, so a layout
    // without select_landlord fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.select_landlord, "field 'selectLandlord' and method 'onViewClicked'");
    target.selectLandlord = Utils.castView(view, R.id.select_landlord, "field 'selectLandlord'", TextView.class);
    selectLandlordViewRef = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_tenants, "field 'selectTenants' and method 'onViewClicked'");
    target.selectTenants = Utils.castView(view, R.id.select_tenants, "field 'selectTenants'", TextView.class);
    selectTenantsViewRef = view;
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
    SelectRoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind call fails at the check above instead of
    // touching the fields again.
    this.target = null;

    target.selectLandlord = null;
    target.selectTenants = null;

    selectLandlordViewRef.setOnClickListener(null);
    selectLandlordViewRef = null;
    selectTenantsViewRef.setOnClickListener(null);
    selectTenantsViewRef = null;
  }
}
