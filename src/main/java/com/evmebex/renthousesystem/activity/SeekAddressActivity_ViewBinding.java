/*
 * Attaches SeekAddressActivity's annotated view fields to views looked up by id under a root view,
 * and nulls them again on unbind.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;

public class SeekAddressActivity_ViewBinding implements Unbinder {
  private SeekAddressActivity target;

  @UiThread
  public SeekAddressActivity_ViewBinding(SeekAddressActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view, which
    // contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekAddressActivity_ViewBinding(SeekAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and uses
    // the quoted field name in the error message.
    target.seekContent = Utils.findRequiredViewAsType(source, R.id.seek_content, "field 'seekContent'", EditText.class);
    target.seekLv = Utils.findRequiredViewAsType(source, R.id.seek_lv, "field 'seekLv'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.seekEstate = Utils.findRequiredViewAsType(source, R.id.seek_estate, "field 'seekEstate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekAddressActivity target = this.target;
    // target is set to null on the first call, so a second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekContent = null;
    target.seekLv = null;
    target.srl = null;
    target.empty = null;
    target.seekEstate = null;
  }
}
