/*
 * Connects the fields of AddRoommateNoTelActivity to the views in its layout and sends taps on the
 * picture and the submit button to onViewClicked. The two-argument constructor does the lookups by
 * id against a given root. The one-argument form uses the window's decor view as that root. unbind
 * nulls every bound field and removes both listeners. It can be called only once, because target
 * is cleared first.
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

public class AddRoommateNoTelActivity_ViewBinding implements Unbinder {
  private AddRoommateNoTelActivity target;

  private View view7f090274;

  private View view7f0902d7;

  @UiThread
  public AddRoommateNoTelActivity_ViewBinding(AddRoommateNoTelActivity target) {
    // Searching the decor view requires that setContentView has already run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRoommateNoTelActivity_ViewBinding(final AddRoommateNoTelActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.roommateNoAddress = Utils.findRequiredViewAsType(source, R.id.roommate_no_address, "field 'roommateNoAddress'", TextView.class);
    target.roommateNoNameTitle = Utils.findRequiredViewAsType(source, R.id.roommate_no_name_title, "field 'roommateNoNameTitle'", TextView.class);
    target.roommateNoName = Utils.findRequiredViewAsType(source, R.id.roommate_no_name, "field 'roommateNoName'", EditText.class);
    target.roommateNoIDTitle = Utils.findRequiredViewAsType(source, R.id.roommate_no_ID_title, "field 'roommateNoIDTitle'", TextView.class);
    target.roommateNoID = Utils.findRequiredViewAsType(source, R.id.roommate_no_ID, "field 'roommateNoID'", EditText.class);
    // The untyped view is kept so that the typed field and the listener share it; the message
    // names both the field and the method in case the id is absent.
    view = Utils.findRequiredView(source, R.id.roommate_no_pic, "field 'roommateNoPic' and method 'onViewClicked'");
    target.roommateNoPic = Utils.castView(view, R.id.roommate_no_pic, "field 'roommateNoPic'", ImageView.class);
    view7f090274 = view;
    // A second tap that arrives before the first is handled is dropped, so one quick double tap
    // cannot start the face capture or the submit request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same method, which chooses its branch by the id of the view
        // passed in.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRoommateNoTelActivity target = this.target;
    // Once target is null the bindings are gone, so a repeated call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.roommateNoAddress = null;
    target.roommateNoNameTitle = null;
    target.roommateNoName = null;
    target.roommateNoIDTitle = null;
    target.roommateNoID = null;
    target.roommateNoPic = null;
    target.submit = null;

    // The listeners hold the activity, so they are detached before the view references are
    // dropped.
    view7f090274.setOnClickListener(null);
    view7f090274 = null;
    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
  }
}
