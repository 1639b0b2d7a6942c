/*
 * Connects HelpContentActivity's WebView and title bar fields to views in its layout, and clears
 * them again on unbind. Neither view gets a click listener here, so unbind only nulls fields. A
 * second unbind call throws.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class HelpContentActivity_ViewBinding implements Unbinder {
  private HelpContentActivity target;

  @UiThread
  public HelpContentActivity_ViewBinding(HelpContentActivity target) {
    // Uses the decor view as the search root, so it needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpContentActivity_ViewBinding(HelpContentActivity target, View source) {
    this.target = target;

    // Both views are required; a missing id raises an error that names the field.
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeat unbind fail at the check above.
    this.target = null;

    target.web = null;
    target.titleBar = null;
  }
}
