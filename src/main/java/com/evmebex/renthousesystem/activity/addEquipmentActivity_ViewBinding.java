/*
 * Binds addEquipmentActivity's eight view fields by id and forwards clicks from title_left,
 * equipment_style, equipment_add and equipment_scanning to onViewClicked. In the activity,
 * onViewClicked tells these views apart with a switch on the view id. Each clickable view is kept
 * in its own field so unbind can detach its listener. unbind also nulls the activity's fields and
 * throws if it is called twice. A required view missing from the layout, or of the wrong type,
 * fails during construction.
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

public class addEquipmentActivity_ViewBinding implements Unbinder {
  private addEquipmentActivity target;

  /**
   * The four fields hold the clickable views for unbind; they are assigned in binding order, not
   * in declaration order.
   */
  private View view7f090093;

  private View view7f0900c9;

  private View view7f0901a3;

  private View view7f0901a4;

  @UiThread
  public addEquipmentActivity_ViewBinding(addEquipmentActivity target) {
    // Reached through ButterKnife.bind(this) in onCreate, which runs after setContentView, so the
    // layout's ids can be found in the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public addEquipmentActivity_ViewBinding(final addEquipmentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view7f090093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    // The type name view is clickable; in the activity this opens the type picker popup.
    view = Utils.findRequiredView(source, R.id.equipment_style, "field 'equipmentStyle' and method 'onViewClicked'");
    target.equipmentStyle = Utils.castView(view, R.id.equipment_style, "field 'equipmentStyle'", TextView.class);
    view7f0901a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.equipmentName = Utils.findRequiredViewAsType(source, R.id.equipment_name, "field 'equipmentName'", TextView.class);
    // The IMEI field has no listener; it is filled by typing or by the scanner result.
    target.equipmentIMEI = Utils.findRequiredViewAsType(source, R.id.equipment_IMEI, "field 'equipmentIMEI'", EditText.class);
    view = Utils.findRequiredView(source, R.id.equipment_add, "field 'equipmentAdd' and method 'onViewClicked'");
    target.equipmentAdd = Utils.castView(view, R.id.equipment_add, "field 'equipmentAdd'", TextView.class);
    view7f0900c9 = view;
    // Debounced, so rapid repeat taps on the add button are suppressed before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.equipment_scanning, "field 'equipmentScanning' and method 'onViewClicked'");
    target.equipmentScanning = Utils.castView(view, R.id.equipment_scanning, "field 'equipmentScanning'", ImageView.class);
    view7f0901a4 = view;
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
    addEquipmentActivity target = this.target;
    // Throws on a second call, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.equipmentStyle = null;
    target.equipmentName = null;
    target.equipmentIMEI = null;
    target.equipmentAdd = null;
    target.equipmentScanning = null;

    // Detaches all four listeners; each one captures the activity and would otherwise keep it
    // reachable through its view.
    view7f090093.setOnClickListener(null);
    view7f090093 = null;
    view7f0901a3.setOnClickListener(null);
    view7f0901a3 = null;
    view7f0900c9.setOnClickListener(null);
    view7f0900c9 = null;
    view7f0901a4.setOnClickListener(null);
    view7f0901a4 = null;
  }
}
