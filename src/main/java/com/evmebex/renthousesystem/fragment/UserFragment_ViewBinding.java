/*
 * Binds UserFragment's views to its fields. The constructor looks up twenty views by id in the
 * given source view and stores each one in a field of the fragment. It also attaches a debounced
 * click listener to sixteen of them. Each clickable view is kept a second time in this binder, so
 * unbind can still detach its listener after it has already nulled the fragment's fields. The
 * constructor runs on the main thread once per inflated layout, and unbind works only once; a
 * second call throws.
 */
package com.evmebex.renthousesystem.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evmebex.renthousesystem.R;

/**
 * Connects the views of UserFragment's layout to its fields and sends clicks on sixteen of them
 * to the fragment's single onViewClicked handler. unbind undoes all of it.
 */
public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses this null check to detect a second call.
   */
  private UserFragment target;

  /**
   * These sixteen references exist only so unbind can clear the listeners. They are set in step
   * with the listener they belong to, so each one is non-null exactly while its listener is
   * attached.
   */
  private View userHelpClickView;
  private View userAboutClickView;
  private View userExitClickView;
  private View userOpinionClickView;
  private View userBalanceClickView;
  private View userHouseClickView;
  private View userLookClickView;
  private View userAppointmentClickView;
  private View userCertificationClickView;
  private View userAuthorizationPswClickView;
  private View userLoginClickView;
  private View userInfoClickView;
  private View userZMoneyClickView;
  private View userOpenClickView;
  private View userTelClickView;
  private View userCompanyClickView;

  /**
   * Lookups happen in source order. If any id is missing from the layout, or a view has an
   * unexpected type, ButterKnife's Utils throws with the quoted description. Views bound before
   * that point stay assigned on the fragment.
   */
  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message when R.id.user_help is absent.
    // It names both the field and the method, because this view needs both.
    view = Utils.findRequiredView(source, R.id.user_help, "field 'userHelp' and method 'onViewClicked'");
    // castView checks the view against TextView and fails with the field name if the layout
    // declares a different widget type.
    target.userHelp = Utils.castView(view, R.id.user_help, "field 'userHelp'", TextView.class);
    userHelpClickView = view;
    // ButterKnife's debouncing listener drops a click that arrives before it re-enables itself on
    // the next main-thread post. Its enabled flag is shared by every such listener, so two
    // near-simultaneous taps on different rows deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All sixteen listeners call the same method, which has to tell them apart by the clicked
        // view's id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_about, "field 'userAbout' and method 'onViewClicked'");
    target.userAbout = Utils.castView(view, R.id.user_about, "field 'userAbout'", TextView.class);
    userAboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_exit, "field 'userExit' and method 'onViewClicked'");
    target.userExit = Utils.castView(view, R.id.user_exit, "field 'userExit'", TextView.class);
    userExitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_opinion, "field 'userOpinion' and method 'onViewClicked'");
    target.userOpinion = Utils.castView(view, R.id.user_opinion, "field 'userOpinion'", TextView.class);
    userOpinionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_balance, "field 'userBalance' and method 'onViewClicked'");
    target.userBalance = Utils.castView(view, R.id.user_balance, "field 'userBalance'", TextView.class);
    userBalanceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_house, "field 'userHouse' and method 'onViewClicked'");
    target.userHouse = Utils.castView(view, R.id.user_house, "field 'userHouse'", TextView.class);
    userHouseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_look, "field 'userLook' and method 'onViewClicked'");
    target.userLook = Utils.castView(view, R.id.user_look, "field 'userLook'", TextView.class);
    userLookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This view is display-only. It is bound to a field but gets no listener, so unbind has
    // nothing to remove for it.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_tel, "field 'userTel' and method 'onViewClicked'");
    target.userTel = Utils.castView(view, R.id.user_tel, "field 'userTel'", TextView.class);
    userTelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_appointment, "field 'userAppointment' and method 'onViewClicked'");
    target.userAppointment = Utils.castView(view, R.id.user_appointment, "field 'userAppointment'", TextView.class);
    userAppointmentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_certification, "field 'userCertification' and method 'onViewClicked'");
    target.userCertification = Utils.castView(view, R.id.user_certification, "field 'userCertification'", TextView.class);
    userCertificationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_authorization_psw, "field 'userAuthorizationPsw' and method 'onViewClicked'");
    // Unlike the text rows, this entry is a RelativeLayout. The layout must keep that type, or the
    // cast fails.
    target.userAuthorizationPsw = Utils.castView(view, R.id.user_authorization_psw, "field 'userAuthorizationPsw'", RelativeLayout.class);
    userAuthorizationPswClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Also bound as a RelativeLayout and made clickable. All clicks still go to the same handler,
    // as with the text rows.
    view = Utils.findRequiredView(source, R.id.user_login, "field 'userLogin' and method 'onViewClicked'");
    target.userLogin = Utils.castView(view, R.id.user_login, "field 'userLogin'", RelativeLayout.class);
    userLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound for display only, with no listener and no entry among the click-view fields.
    target.userVouchers = Utils.findRequiredViewAsType(source, R.id.user_vouchers, "field 'userVouchers'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_company, "field 'userCompany' and method 'onViewClicked'");
    target.userCompany = Utils.castView(view, R.id.user_company, "field 'userCompany'", TextView.class);
    userCompanyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // userRl and srl are layout containers the fragment only reads. srl must be a
    // SmartRefreshLayout in the layout.
    target.userRl = Utils.findRequiredViewAsType(source, R.id.user_rl, "field 'userRl'", RelativeLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    // The view is bound as a RelativeLayout before its listener is set. The order matters: if the
    // cast fails, no listener is left attached.
    view = Utils.findRequiredView(source, R.id.user_info, "field 'userInfo' and method 'onViewClicked'");
    target.userInfo = Utils.castView(view, R.id.user_info, "field 'userInfo'", RelativeLayout.class);
    userInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_z_money, "field 'userZMoney' and method 'onViewClicked'");
    target.userZMoney = Utils.castView(view, R.id.user_z_money, "field 'userZMoney'", TextView.class);
    userZMoneyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_open, "field 'userOpen' and method 'onViewClicked'");
    target.userOpen = Utils.castView(view, R.id.user_open, "field 'userOpen'", TextView.class);
    userOpenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // Clearing target before the rest of the teardown makes any repeat call fail here instead of
    // partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fragment fields are nulled, including the four without listeners, so the fragment
    // keeps no reference to the destroyed view hierarchy.
    target.userHelp = null;
    target.userAbout = null;
    target.userExit = null;
    target.userOpinion = null;
    target.userBalance = null;
    target.userHouse = null;
    target.userLook = null;
    target.userName = null;
    target.userTel = null;
    target.userAppointment = null;
    target.userCertification = null;
    target.userAuthorizationPsw = null;
    target.userLogin = null;
    target.userVouchers = null;
    target.userCompany = null;
    target.userRl = null;
    target.srl = null;
    target.userInfo = null;
    target.userZMoney = null;
    target.userOpen = null;

    // Each anonymous listener captured the fragment. Removing it breaks the view-to-fragment
    // reference, and then the saved view reference is dropped too.
    userHelpClickView.setOnClickListener(null);
    userHelpClickView = null;
    userAboutClickView.setOnClickListener(null);
    userAboutClickView = null;
    userExitClickView.setOnClickListener(null);
    userExitClickView = null;
    userOpinionClickView.setOnClickListener(null);
    userOpinionClickView = null;
    userBalanceClickView.setOnClickListener(null);
    userBalanceClickView = null;
    userHouseClickView.setOnClickListener(null);
    userHouseClickView = null;
    userLookClickView.setOnClickListener(null);
    userLookClickView = null;
    userAppointmentClickView.setOnClickListener(null);
    userAppointmentClickView = null;
    userCertificationClickView.setOnClickListener(null);
    userCertificationClickView = null;
    userAuthorizationPswClickView.setOnClickListener(null);
    userAuthorizationPswClickView = null;
    userLoginClickView.setOnClickListener(null);
    userLoginClickView = null;
    userInfoClickView.setOnClickListener(null);
    userInfoClickView = null;
    userZMoneyClickView.setOnClickListener(null);
    userZMoneyClickView = null;
    userOpenClickView.setOnClickListener(null);
    userOpenClickView = null;
    userTelClickView.setOnClickListener(null);
    userTelClickView = null;
    userCompanyClickView.setOnClickListener(null);
    userCompanyClickView = null;
  }
}
