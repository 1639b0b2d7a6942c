/*
 * Connects UserCertificationActivity to its layout through ButterKnife. The constructor looks up
 * each view by id under the given root and stores it in the activity's fields. It also wires nine
 * clickable views so that every click goes to the single target.onViewClicked(View), which must
 * tell them apart by id. Those nine views are kept in this object's own fields as well, because
 * unbind() has already cleared the activity's fields when it detaches their listeners. The
 * constructor needs the layout to be inflated first, and unbind() works only once per instance.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class UserCertificationActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind() sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private UserCertificationActivity target;

  /**
   * Each bound*View field holds a clickable view only so unbind() can remove its listener after
   * the matching activity field is already null.
   */
  private View boundPicView;

  private View boundSubmitView;

  private View boundNoTypeView;

  private View boundHContentView;

  private View boundHContentLookView;

  private View boundHHomeView;

  private View boundHHomeLookView;

  private View boundHCoverView;

  private View boundHCoverLookView;

  @UiThread
  public UserCertificationActivity_ViewBinding(UserCertificationActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCertificationActivity_ViewBinding(final UserCertificationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing or the view has another type. A layout change that drops or retypes any of these
    // ids therefore fails here, not later with a null.
    target.certificationName = Utils.findRequiredViewAsType(source, R.id.certification_name, "field 'certificationName'", EditText.class);
    target.certificationID = Utils.findRequiredViewAsType(source, R.id.certification_ID, "field 'certificationID'", EditText.class);
    // Clickable views are found first as a plain View. The same instance then gets the listener,
    // is kept for unbinding, and is cast for the field; the description names both the field and
    // the handler, so a failure points to either.
    view = Utils.findRequiredView(source, R.id.certification_pic, "field 'certificationPic' and method 'onViewClicked'");
    target.certificationPic = Utils.castView(view, R.id.certification_pic, "field 'certificationPic'", ImageView.class);
    boundPicView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before delegating. All nine
    // listeners forward the raw view, so onViewClicked has to switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.certification_submit, "field 'certificationSubmit' and method 'onViewClicked'");
    target.certificationSubmit = Utils.castView(view, R.id.certification_submit, "field 'certificationSubmit'", TextView.class);
    boundSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler, like this one and the LinearLayout containers, are only
    // looked up and cast, with nothing stored here for unbinding.
    target.certificationSos = Utils.findRequiredViewAsType(source, R.id.certification_sos, "field 'certificationSos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.certification_no_type, "field 'certificationNoType' and method 'onViewClicked'");
    target.certificationNoType = Utils.castView(view, R.id.certification_no_type, "field 'certificationNoType'", TextView.class);
    boundNoTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.certification_h_content, "field 'certificationHContent' and method 'onViewClicked'");
    target.certificationHContent = Utils.castView(view, R.id.certification_h_content, "field 'certificationHContent'", ImageView.class);
    boundHContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.certification_h_content_look, "field 'certificationHContentLook' and method 'onViewClicked'");
    target.certificationHContentLook = Utils.castView(view, R.id.certification_h_content_look, "field 'certificationHContentLook'", TextView.class);
    boundHContentLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hContentLl = Utils.findRequiredViewAsType(source, R.id.h_content_ll, "field 'hContentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.certification_h_home, "field 'certificationHHome' and method 'onViewClicked'");
    target.certificationHHome = Utils.castView(view, R.id.certification_h_home, "field 'certificationHHome'", ImageView.class);
    boundHHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.certification_h_home_look, "field 'certificationHHomeLook' and method 'onViewClicked'");
    target.certificationHHomeLook = Utils.castView(view, R.id.certification_h_home_look, "field 'certificationHHomeLook'", TextView.class);
    boundHHomeLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hHomeLl = Utils.findRequiredViewAsType(source, R.id.h_home_ll, "field 'hHomeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.certification_h_cover, "field 'certificationHCover' and method 'onViewClicked'");
    target.certificationHCover = Utils.castView(view, R.id.certification_h_cover, "field 'certificationHCover'", ImageView.class);
    boundHCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.certification_h_cover_look, "field 'certificationHCoverLook' and method 'onViewClicked'");
    target.certificationHCoverLook = Utils.castView(view, R.id.certification_h_cover_look, "field 'certificationHCoverLook'", TextView.class);
    boundHCoverLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hCoverLl = Utils.findRequiredViewAsType(source, R.id.h_cover_ll, "field 'hCoverLl'", LinearLayout.class);
    target.certificationNoTypeLl = Utils.findRequiredViewAsType(source, R.id.certification_no_type_ll, "field 'certificationNoTypeLl'", LinearLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCertificationActivity target = this.target;
    // A second unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below so the guard above trips on any later call.
    this.target = null;

    // Releasing every reference the constructor set lets the views be collected while the activity
    // object lives on. Activity code that reads these fields after unbind sees null.
    target.certificationName = null;
    target.certificationID = null;
    target.certificationPic = null;
    target.certificationSubmit = null;
    target.certificationSos = null;
    target.certificationNoType = null;
    target.certificationHContent = null;
    target.certificationHContentLook = null;
    target.hContentLl = null;
    target.certificationHHome = null;
    target.certificationHHomeLook = null;
    target.hHomeLl = null;
    target.certificationHCover = null;
    target.certificationHCoverLook = null;
    target.hCoverLl = null;
    target.certificationNoTypeLl = null;
    target.tv = null;
    target.titleBar = null;

    // Each anonymous listener captures target, so removing them stops a surviving view from
    // keeping the activity reachable.
    boundPicView.setOnClickListener(null);
    boundPicView = null;
    boundSubmitView.setOnClickListener(null);
    boundSubmitView = null;
    boundNoTypeView.setOnClickListener(null);
    boundNoTypeView = null;
    boundHContentView.setOnClickListener(null);
    boundHContentView = null;
    boundHContentLookView.setOnClickListener(null);
    boundHContentLookView = null;
    boundHHomeView.setOnClickListener(null);
    boundHHomeView = null;
    boundHHomeLookView.setOnClickListener(null);
    boundHHomeLookView = null;
    boundHCoverView.setOnClickListener(null);
    boundHCoverView = null;
    boundHCoverLookView.setOnClickListener(null);
    boundHCoverLookView = null;
  }
}
