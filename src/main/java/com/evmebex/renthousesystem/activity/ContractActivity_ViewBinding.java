/*
 * Butter Knife binding for ContractActivity. It looks up the WebView and the two answer TextViews
 * in the given root view, assigns them to the activity's fields, and sends clicks on both
 * TextViews to onViewClicked through debouncing listeners. unbind clears those fields and
 * listeners again.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class ContractActivity_ViewBinding implements Unbinder {
  private ContractActivity target;

  private View contractNoView;

  private View contractYesView;

  @UiThread
  public ContractActivity_ViewBinding(ContractActivity target) {
    // With only the activity given, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractActivity_ViewBinding(final ContractActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // findRequiredView fails with a message naming the field and method if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.contract_no, "field 'contractNo' and method 'onViewClicked'");
    target.contractNo = Utils.castView(view, R.id.contract_no, "field 'contractNo'", TextView.class);
    contractNoView = view;
    // Both listeners call the same onViewClicked, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_yes, "field 'contractYes' and method 'onViewClicked'");
    target.contractYes = Utils.castView(view, R.id.contract_yes, "field 'contractYes'", TextView.class);
    contractYesView = view;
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
    ContractActivity target = this.target;
    // A second unbind is rejected, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.contractNo = null;
    target.contractYes = null;

    // Listeners are detached from the saved views so they no longer reference the activity.
    contractNoView.setOnClickListener(null);
    contractNoView = null;
    contractYesView.setOnClickListener(null);
    contractYesView = null;
  }
}
