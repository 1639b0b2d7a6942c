/*
 * Binds the views of AddLockerActivity's layout to its fields, sends clicks on four of them to its
 * onViewClicked, and undoes all of this in unbind. The constructor looks up each id in the source
 * view tree and casts the result to the field's widget type; the Utils lookups name the field in
 * their description text so that a missing or mistyped view can be reported against it. Each
 * clickable view is also kept in a field of this class, so that unbind can later remove its
 * listener. Binding happens once, in the constructor, and unbind may run only once after it.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.FullListView;

public class AddLockerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private AddLockerActivity target;

  /**
   * Holds the title_left view so its click listener can be removed in unbind; the three fields
   * below do the same for add_locker_getCode, locker_add and locker_pic.
   */
  private View view7f09031b;

  private View view7f09004b;

  private View view7f0901b3;

  private View view7f0901b5;

  @UiThread
  public AddLockerActivity_ViewBinding(AddLockerActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window and not only inside the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLockerActivity_ViewBinding(final AddLockerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used here rather than findRequiredViewAsType because the untyped View is
    // needed twice: once cast into the field and once to attach the listener.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view7f09031b = view;
    // DebouncingOnClickListener wraps the click so that doClick is what reaches the activity. All
    // four clickable views share the same onViewClicked, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step, because no reference to them
    // is needed after binding.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.addLockerName = Utils.findRequiredViewAsType(source, R.id.add_locker_name, "field 'addLockerName'", EditText.class);
    target.addLockerID = Utils.findRequiredViewAsType(source, R.id.add_locker_ID, "field 'addLockerID'", EditText.class);
    target.addLockerTel = Utils.findRequiredViewAsType(source, R.id.add_locker_tel, "field 'addLockerTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_locker_getCode, "field 'addLockerGetCode' and method 'onViewClicked'");
    target.addLockerGetCode = Utils.castView(view, R.id.add_locker_getCode, "field 'addLockerGetCode'", TextView.class);
    view7f09004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addLockerCode = Utils.findRequiredViewAsType(source, R.id.add_locker_code, "field 'addLockerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.locker_add, "field 'lockerAdd' and method 'onViewClicked'");
    target.lockerAdd = Utils.castView(view, R.id.locker_add, "field 'lockerAdd'", TextView.class);
    view7f0901b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.locker_pic, "field 'lockerPic' and method 'onViewClicked'");
    target.lockerPic = Utils.castView(view, R.id.locker_pic, "field 'lockerPic'", ImageView.class);
    view7f0901b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.certificationSos = Utils.findRequiredViewAsType(source, R.id.certification_sos, "field 'certificationSos'", TextView.class);
    target.addLockerTv = Utils.findRequiredViewAsType(source, R.id.add_locker_tv, "field 'addLockerTv'", TextView.class);
    target.addLockerCheckCurrent = Utils.findRequiredViewAsType(source, R.id.add_locker_check_current, "field 'addLockerCheckCurrent'", CheckBox.class);
    target.addLockerCheckAll = Utils.findRequiredViewAsType(source, R.id.add_locker_check_all, "field 'addLockerCheckAll'", CheckBox.class);
    target.addLockerTv01 = Utils.findRequiredViewAsType(source, R.id.add_locker_tv_01, "field 'addLockerTv01'", TextView.class);
    // listView is bound as FullListView, so the layout must use that widget class for this id or
    // the cast fails.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", FullListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLockerActivity target = this.target;
    // Reading target into a local and then clearing the field makes a repeated unbind fail at once
    // with this exception, instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views once binding ends.
    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.addLockerName = null;
    target.addLockerID = null;
    target.addLockerTel = null;
    target.addLockerGetCode = null;
    target.addLockerCode = null;
    target.lockerAdd = null;
    target.lockerPic = null;
    target.certificationSos = null;
    target.addLockerTv = null;
    target.addLockerCheckCurrent = null;
    target.addLockerCheckAll = null;
    target.addLockerTv01 = null;
    target.listView = null;

    // Each listener is removed before the stored view is dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    view7f09031b.setOnClickListener(null);
    view7f09031b = null;
    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
    view7f0901b3.setOnClickListener(null);
    view7f0901b3 = null;
    view7f0901b5.setOnClickListener(null);
    view7f0901b5 = null;
  }
}
