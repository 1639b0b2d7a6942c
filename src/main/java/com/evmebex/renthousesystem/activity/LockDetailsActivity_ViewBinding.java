/*
 * Looks up the views of a lock details screen inside a root view, stores them in the fields of a
 * LockDetailsActivity, and routes clicks on the tappable ones to that activity's single
 * onViewClicked handler. The two-argument constructor does all the lookups and listener wiring in
 * one pass, and unbind later reverses it: it clears the activity's view fields and removes every
 * listener this class installed. The activity reference is shared by both steps, so unbind must be
 * called at most once and only after construction.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.view.FullListView;

/**
 * Binder object that owns the link between one activity instance and its views; it implements
 * Unbinder so the caller can release the links when the screen is torn down.
 */
public class LockDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and nulled by unbind, which uses its
   * null state to detect a second unbind call.
   */
  private LockDetailsActivity target;

  /**
   * This and the following View fields keep each clickable view so unbind can remove the listener
   * attached to it; views that only display data need no such field.
   */
  private View view7f09031b;

  private View view7f09031d;

  private View view7f0901a0;

  private View view7f09019d;

  private View view7f09019c;

  private View view7f0901ac;

  private View view7f0901a3;

  private View view7f0901b0;

  private View view7f09019a;

  private View view7f090050;

  private View view7f0901b2;

  private View view7f0901a9;

  private View view7f09008d;

  private View view7f090299;

  private View view7f0902a0;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's current content view, which must already be set when this runs.
   */
  @UiThread
  public LockDetailsActivity_ViewBinding(LockDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the main thread because it reads and changes views. Each required lookup fails
   * with an exception naming the field if the id is absent, and each cast fails if the view has a
   * different type, so a layout change that drops or retypes one of these views surfaces here
   * rather than as a later null.
   */
  @UiThread
  public LockDetailsActivity_ViewBinding(final LockDetailsActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable view: it is found once, cast into the activity
    // field, saved in a binder field, then given its listener.
    View view;
    // The description string appears only in the error message when the view is missing, which is
    // why it names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view7f09031b = view;
    // Debouncing listener from the same library: after one click is handled, further clicks are
    // ignored until the main thread has run a posted re-enable, which keeps fast double taps from
    // opening the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this one method with the clicked view, so onViewClicked
        // must branch on the view's id; adding a new clickable view means adding both a case there
        // and a listener here.
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one call and get no listener or binder field.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onViewClicked'");
    target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    view7f09031d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lockName = Utils.findRequiredViewAsType(source, R.id.lock_name, "field 'lockName'", TextView.class);
    target.lockStatus = Utils.findRequiredViewAsType(source, R.id.lock_status, "field 'lockStatus'", TextView.class);
    target.lockWifi = Utils.findRequiredViewAsType(source, R.id.lock_wifi, "field 'lockWifi'", ImageView.class);
    target.lockNum = Utils.findRequiredViewAsType(source, R.id.lock_num, "field 'lockNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lock_edit, "field 'lockEdit' and method 'onViewClicked'");
    target.lockEdit = Utils.castView(view, R.id.lock_edit, "field 'lockEdit'", TextView.class);
    view7f0901a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_del, "field 'lockDel' and method 'onViewClicked'");
    target.lockDel = Utils.castView(view, R.id.lock_del, "field 'lockDel'", TextView.class);
    view7f09019d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_change, "field 'lockChange' and method 'onViewClicked'");
    target.lockChange = Utils.castView(view, R.id.lock_change, "field 'lockChange'", TextView.class);
    view7f09019c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lockDian = Utils.findRequiredViewAsType(source, R.id.lock_dian, "field 'lockDian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lock_tenant, "field 'lockTenant' and method 'onViewClicked'");
    target.lockTenant = Utils.castView(view, R.id.lock_tenant, "field 'lockTenant'", TextView.class);
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_locker, "field 'lockLocker' and method 'onViewClicked'");
    target.lockLocker = Utils.castView(view, R.id.lock_locker, "field 'lockLocker'", TextView.class);
    view7f0901a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_visitor, "field 'lockVisitor' and method 'onViewClicked'");
    target.lockVisitor = Utils.castView(view, R.id.lock_visitor, "field 'lockVisitor'", TextView.class);
    view7f0901b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and the refresh layout are bound as their concrete library types, so the layout
    // must declare exactly these classes or a subclass of them.
    target.lockTypeLv = Utils.findRequiredViewAsType(source, R.id.lock_type_lv, "field 'lockTypeLv'", FullListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.lock_add, "field 'lockAdd' and method 'onViewClicked'");
    target.lockAdd = Utils.castView(view, R.id.lock_add, "field 'lockAdd'", ImageView.class);
    view7f09019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_people, "field 'addPeople' and method 'onViewClicked'");
    target.addPeople = Utils.castView(view, R.id.add_people, "field 'addPeople'", TextView.class);
    view7f090050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_zhiwen, "field 'lockZhiwen' and method 'onViewClicked'");
    target.lockZhiwen = Utils.castView(view, R.id.lock_zhiwen, "field 'lockZhiwen'", TextView.class);
    view7f0901b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_psw, "field 'lockPsw' and method 'onViewClicked'");
    target.lockPsw = Utils.castView(view, R.id.lock_psw, "field 'lockPsw'", TextView.class);
    view7f0901a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lockDianChi = Utils.findRequiredViewAsType(source, R.id.lock_dian_chi, "field 'lockDianChi'", TextView.class);
    target.dianIv = Utils.findRequiredViewAsType(source, R.id.dian_iv, "field 'dianIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.batch_tenants, "field 'batchTenants' and method 'onViewClicked'");
    target.batchTenants = Utils.castView(view, R.id.batch_tenants, "field 'batchTenants'", TextView.class);
    view7f09008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_check, "field 'selectCheck' and method 'onViewClicked'");
    target.selectCheck = Utils.castView(view, R.id.select_check, "field 'selectCheck'", TextView.class);
    view7f090299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The select-all controls are bound together: a check toggle, its unchecked image, a submit
    // button and the row that holds them.
    target.uncheckIv = Utils.findRequiredViewAsType(source, R.id.uncheck_iv, "field 'uncheckIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_submit, "field 'selectSubmit' and method 'onViewClicked'");
    target.selectSubmit = Utils.castView(view, R.id.select_submit, "field 'selectSubmit'", TextView.class);
    view7f0902a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectAll = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'selectAll'", RelativeLayout.class);
    target.lockMDong = Utils.findRequiredViewAsType(source, R.id.lock_mDong, "field 'lockMDong'", TextView.class);
    target.lockIsPAY = Utils.findRequiredViewAsType(source, R.id.lock_isPAY, "field 'lockIsPAY'", LinearLayout.class);
    // Last lookup; if any lookup above throws, the activity may be left with only some fields set
    // and no binder to unbind.
    target.lockImei = Utils.findRequiredViewAsType(source, R.id.lock_imei, "field 'lockImei'", TextView.class);
  }

  /**
   * Subclasses that override this must call it, because it alone removes the listeners set up in
   * the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    LockDetailsActivity target = this.target;
    // A second call throws rather than returning quietly, because the listener fields below would
    // already be null and dereferencing them would fail less clearly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other work so that the state check above rejects any later call.
    this.target = null;

    // Nulling the activity's fields lets the view tree be collected even if the activity object
    // stays alive longer than its views; the activity must not use these fields after this point.
    target.titleLeft = null;
    target.titleName = null;
    target.titleRightTv = null;
    target.lockName = null;
    target.lockStatus = null;
    target.lockWifi = null;
    target.lockNum = null;
    target.lockEdit = null;
    target.lockDel = null;
    target.lockChange = null;
    target.lockDian = null;
    target.lockTenant = null;
    target.lockLocker = null;
    target.lockVisitor = null;
    target.lockTypeLv = null;
    target.srl = null;
    target.lockAdd = null;
    target.addPeople = null;
    target.lockZhiwen = null;
    target.lockPsw = null;
    target.lockDianChi = null;
    target.dianIv = null;
    target.batchTenants = null;
    target.selectCheck = null;
    target.uncheckIv = null;
    target.selectSubmit = null;
    target.selectAll = null;
    target.lockMDong = null;
    target.lockIsPAY = null;
    target.lockImei = null;

    // Each listener is an anonymous class that captured the activity, so removing it from its view
    // drops that reference; nulling the binder field then releases the view itself. The order is
    // the reverse of setup only per view, and each pair must stay together.
    view7f09031b.setOnClickListener(null);
    view7f09031b = null;
    view7f09031d.setOnClickListener(null);
    view7f09031d = null;
    view7f0901a0.setOnClickListener(null);
    view7f0901a0 = null;
    view7f09019d.setOnClickListener(null);
    view7f09019d = null;
    view7f09019c.setOnClickListener(null);
    view7f09019c = null;
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
    view7f0901a3.setOnClickListener(null);
    view7f0901a3 = null;
    view7f0901b0.setOnClickListener(null);
    view7f0901b0 = null;
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
    view7f090050.setOnClickListener(null);
    view7f090050 = null;
    view7f0901b2.setOnClickListener(null);
    view7f0901b2 = null;
    view7f0901a9.setOnClickListener(null);
    view7f0901a9 = null;
    view7f09008d.setOnClickListener(null);
    view7f09008d = null;
    view7f090299.setOnClickListener(null);
    view7f090299 = null;
    view7f0902a0.setOnClickListener(null);
    view7f0902a0 = null;
  }
}
