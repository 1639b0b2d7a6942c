/*
 * Binds OpenBluetoothActivity's title bar, GIF view and three text views from the given source
 * view. Clicks on open_question go through a debouncing listener to the activity's no-argument
 * onViewClicked. Only the clickable view is kept in a field, because unbind must remove its
 * listener after nulling the target's fields; a second unbind throws.
 */
package com.evmebex.renthousesystem.tenants;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

import pl.droidsonroids.gif.GifImageView;

public class OpenBluetoothActivity_ViewBinding implements Unbinder {
  private OpenBluetoothActivity target;

  private View openQuestionClickView;

  @UiThread
  public OpenBluetoothActivity_ViewBinding(OpenBluetoothActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenBluetoothActivity_ViewBinding(final OpenBluetoothActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its description if the id is missing or the view is of another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.gif = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifImageView.class);
    target.openSos = Utils.findRequiredViewAsType(source, R.id.open_sos, "field 'openSos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_question, "field 'openQuestion' and method 'onViewClicked'");
    target.openQuestion = Utils.castView(view, R.id.open_question, "field 'openQuestion'", TextView.class);
    openQuestionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.openAddress = Utils.findRequiredViewAsType(source, R.id.open_address, "field 'openAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenBluetoothActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.gif = null;
    target.openSos = null;
    target.openQuestion = null;
    target.openAddress = null;

    // Removing the listener drops the callback's hold on the activity.
    openQuestionClickView.setOnClickListener(null);
    openQuestionClickView = null;
  }
}
