/*
 * Binds EquipmentFragment's four view fields to views looked up by id in the inflated layout, and
 * sets them back to null on unbind. unbind can run only once: it nulls target, so a second call
 * throws IllegalStateException.
 */
package com.evmebex.renthousesystem.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;

public class EquipmentFragment_ViewBinding implements Unbinder {
  private EquipmentFragment target;

  @UiThread
  public EquipmentFragment_ViewBinding(EquipmentFragment target, View source) {
    this.target = target;

    // The quoted field name identifies the field in the error raised when the required view cannot
    // be found.
    target.msgLv = Utils.findRequiredViewAsType(source, R.id.msg_lv, "field 'msgLv'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgLv = null;
    target.srl = null;
    target.empty = null;
    target.tab = null;
  }
}
