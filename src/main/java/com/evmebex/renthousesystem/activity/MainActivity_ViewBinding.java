/*
 * Binds MainActivity's fields to views found by id under a root view, and sends clicks on the
 * home_add and home_bace views to the activity's onViewClicked. The constructor looks up each
 * required view and casts it to the field's type. It also keeps the two clickable views in its own
 * fields, so unbind can detach their listeners later. unbind clears the target reference first,
 * then nulls the activity's fields and removes the listeners, so calling it a second time throws.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.rance.library.SectorMenuButton;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View homeAddClickView;
  private View homeBaceClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the search root. The content view must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.home_add, "field 'homeAdd' and method 'onViewClicked'");
    target.homeAdd = Utils.castView(view, R.id.home_add, "field 'homeAdd'", TextView.class);
    // This is stored apart from target.homeAdd, which unbind nulls before it detaches the
    // listener.
    homeAddClickView = view;
    // DebouncingOnClickListener drops a click that comes too soon after an earlier one. Both
    // clickable views share onViewClicked, which must tell them apart by the id of the view it is
    // passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sectorMenuButton = Utils.findRequiredViewAsType(source, R.id.bottom_sector_menu, "field 'sectorMenuButton'", SectorMenuButton.class);
    view = Utils.findRequiredView(source, R.id.home_bace, "field 'homeBace' and method 'onViewClicked'");
    target.homeBace = Utils.castView(view, R.id.home_bace, "field 'homeBace'", TextView.class);
    homeBaceClickView = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tab = null;
    target.homeAdd = null;
    target.sectorMenuButton = null;
    target.homeBace = null;

    homeAddClickView.setOnClickListener(null);
    homeAddClickView = null;
    homeBaceClickView.setOnClickListener(null);
    homeBaceClickView = null;
  }
}
