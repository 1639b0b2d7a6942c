/*
 * Connects SelectPswWayActivity to its layout: the constructor looks up each annotated view by id,
 * assigns it to the matching activity field, and routes clicks on select_psw and select_fin_rl to
 * onViewClicked through debouncing listeners. unbind reverses this by clearing the fields and
 * listeners; it can run only once, because a second call finds target null and throws.
 */
package com.evmebex.renthousesystem.tenants;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class SelectPswWayActivity_ViewBinding implements Unbinder {
  private SelectPswWayActivity target;

  /**
   * Kept so unbind can remove the click listener from the select_psw view.
   */
  private View view7f09029f;

  /**
   * Kept so unbind can remove the click listener from the select_fin_rl row.
   */
  private View view7f09029b;

  @UiThread
  public SelectPswWayActivity_ViewBinding(SelectPswWayActivity target) {
    // The single-argument form uses the window's decor view as the root, so ids are searched
    // across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPswWayActivity_ViewBinding(final SelectPswWayActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw with the given description when the id is missing or has the
    // wrong type, so binding fails fast on a mismatched layout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    // This view is both a field and a click source, so it is found once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.select_psw, "field 'selectPsw' and method 'onViewClicked'");
    target.selectPsw = Utils.castView(view, R.id.select_psw, "field 'selectPsw'", TextView.class);
    view7f09029f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectFinSwitch = Utils.findRequiredViewAsType(source, R.id.select_fin_switch, "field 'selectFinSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.select_fin_rl, "field 'selectFinRl' and method 'onViewClicked'");
    target.selectFinRl = Utils.castView(view, R.id.select_fin_rl, "field 'selectFinRl'", RelativeLayout.class);
    view7f09029b = view;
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
    SelectPswWayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind hit the check above.
    this.target = null;

    target.titleBar = null;
    target.selectPsw = null;
    target.selectFinSwitch = null;
    target.selectFinRl = null;

    view7f09029f.setOnClickListener(null);
    view7f09029f = null;
    view7f09029b.setOnClickListener(null);
    view7f09029b = null;
  }
}
