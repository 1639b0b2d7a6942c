/*
 * Binds the views of AddRoommateActivity's layout to its fields and sends taps on three of them to
 * the activity's onViewClicked. The one-argument constructor searches the window's decor view and
 * hands off to the two-argument one, which looks up each view by id. The three clickable views are
 * also kept in fields here so that unbind can remove their listeners. unbind clears target first,
 * so it works once; a second call throws IllegalStateException.
 */
package com.evmebex.renthousesystem.tenants;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class AddRoommateActivity_ViewBinding implements Unbinder {
  private AddRoommateActivity target;

  private View view7f090275;

  private View view7f0902d7;

  private View view7f090278;

  @UiThread
  public AddRoommateActivity_ViewBinding(AddRoommateActivity target) {
    // The decor view holds the whole window, so the content view must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRoommateActivity_ViewBinding(final AddRoommateActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.roommateAddress = Utils.findRequiredViewAsType(source, R.id.roommate_address, "field 'roommateAddress'", TextView.class);
    target.roommateTitle = Utils.findRequiredViewAsType(source, R.id.roommate_title, "field 'roommateTitle'", TextView.class);
    target.roommateTel = Utils.findRequiredViewAsType(source, R.id.roommate_tel, "field 'roommateTel'", EditText.class);
    // The view is fetched without a type first, so one reference serves both the typed field and
    // the click listener; the description text is what appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.roommate_sc, "field 'roommateSc' and method 'onViewClicked'");
    target.roommateSc = Utils.castView(view, R.id.roommate_sc, "field 'roommateSc'", ImageView.class);
    view7f090275 = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method, so the activity must tell the views apart by
        // the id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view7f0902d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.roommateName = Utils.findRequiredViewAsType(source, R.id.roommate_name, "field 'roommateName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.roommate_to, "field 'roommateTo' and method 'onViewClicked'");
    target.roommateTo = Utils.castView(view, R.id.roommate_to, "field 'roommateTo'", TextView.class);
    view7f090278 = view;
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
    AddRoommateActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.roommateAddress = null;
    target.roommateTitle = null;
    target.roommateTel = null;
    target.roommateSc = null;
    target.submit = null;
    target.roommateName = null;
    target.roommateTo = null;

    // The listeners are detached before the references are dropped, because each anonymous
    // listener holds the activity.
    view7f090275.setOnClickListener(null);
    view7f090275 = null;
    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
    view7f090278.setOnClickListener(null);
    view7f090278 = null;
  }
}
