/*
 * Binds SelectHouseStateActivity's two text views by id and routes clicks on either one to the
 * same onViewClicked(View). It passes along the clicked view so the activity's switch on its id
 * can choose the action. unbind nulls the fields and removes both listeners.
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

public class SelectHouseStateActivity_ViewBinding implements Unbinder {
  private SelectHouseStateActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View selectLandlordView;

  private View selectTenantsView;

  @UiThread
  public SelectHouseStateActivity_ViewBinding(SelectHouseStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectHouseStateActivity_ViewBinding(final SelectHouseStateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select_landlord, "field 'selectLandlord' and method 'onViewClicked'");
    target.selectLandlord = Utils.castView(view, R.id.select_landlord, "field 'selectLandlord'", TextView.class);
    selectLandlordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the activity can tell the two buttons apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_tenants, "field 'selectTenants' and method 'onViewClicked'");
    target.selectTenants = Utils.castView(view, R.id.select_tenants, "field 'selectTenants'", TextView.class);
    selectTenantsView = view;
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
    SelectHouseStateActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectLandlord = null;
    target.selectTenants = null;

    selectLandlordView.setOnClickListener(null);
    selectLandlordView = null;
    selectTenantsView.setOnClickListener(null);
    selectTenantsView = null;
  }
}
