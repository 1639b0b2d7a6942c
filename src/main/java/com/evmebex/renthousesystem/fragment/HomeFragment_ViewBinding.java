/*
 * Fills HomeFragment's view fields from its inflated layout and sends clicks on the certification
 * row and the mobile user button to the fragment's onViewClicked. Each view is looked up as
 * required, so a missing id or a view of another type fails at bind time. The two clickable views
 * are kept so that unbind can detach their listeners. unbind clears the fragment's fields and its
 * own target, so a second call throws.
 */
package com.evmebex.renthousesystem.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.MobileButton;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on the certification view.
   */
  private View view2131165308;

  /**
   * Kept only so that unbind can remove the click listener set on the mobile user button.
   */
  private View view2131165264;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.bgabanner = Utils.findRequiredViewAsType(source, R.id.bgabanner, "field 'bgabanner'", BGABanner.class);
    // The view is looked up plainly and then cast, because the uncast view is also needed to
    // attach the click listener.
    view = Utils.findRequiredView(source, R.id.home_certification, "field 'homeCertification' and method 'onViewClicked'");
    target.homeCertification = Utils.castView(view, R.id.home_certification, "field 'homeCertification'", RelativeLayout.class);
    view2131165308 = view;
    // Repeated rapid clicks are debounced before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_user, "field 'mobileUser' and method 'onViewClicked'");
    target.mobileUser = Utils.castView(view, R.id.mobile_user, "field 'mobileUser'", MobileButton.class);
    view2131165264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tenantsSeek = Utils.findRequiredViewAsType(source, R.id.tenants_seek, "field 'tenantsSeek'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is read into a local first, so this check and the clearing below use the same
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.empty = null;
    target.bgabanner = null;
    target.homeCertification = null;
    target.mobileUser = null;
    target.tenantsSeek = null;

    view2131165308.setOnClickListener(null);
    view2131165308 = null;
    view2131165264.setOnClickListener(null);
    view2131165264 = null;
  }
}
