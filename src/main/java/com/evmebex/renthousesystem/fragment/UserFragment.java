/*
 * Builds the profile screen. On every resume and on each pull-to-refresh it fetches the profile
 * JSON and fills three counters, the name with a role suffix, the phone, the company and the
 * certification prompt. It also writes several of those values to preferences. The phone, user
 * code, password flag and certification flag kept from that fetch are read later by onViewClicked.
 * They decide which activity opens, and whether a prompt comes first. Views are bound in
 * onCreateView and unbound in onDestroyView, so the network callback checks for a live activity
 * and view before touching them.
 */
package com.evmebex.renthousesystem.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AppointmentOrderActivity;
import com.evmebex.renthousesystem.activity.AuthorizationActivity;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.activity.CompanyInfoActivity;
import com.evmebex.renthousesystem.activity.ChangePswActivity;
import com.evmebex.renthousesystem.activity.ChangeTelActivity;
import com.evmebex.renthousesystem.activity.FeedbackActivity;
import com.evmebex.renthousesystem.activity.HelpActivity;
import com.evmebex.renthousesystem.activity.LoginActivity;
import com.evmebex.renthousesystem.activity.OpenHouseActivity;
import com.evmebex.renthousesystem.activity.RecommendedFriendActivity;
import com.evmebex.renthousesystem.activity.SetActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.activity.UserInfoActivity;
import com.evmebex.renthousesystem.activity.UserWalletActivity;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.FinishActivityManager;
import com.evmebex.renthousesystem.util.PreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler casts getActivity() to BaseActivity, so the fragment must be hosted by a
 * BaseActivity subclass.
 */
public class UserFragment extends BaseFragment {

    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_exit)
    TextView userExit;
    @BindView(R.id.user_appointment)
    TextView userAppointment;
    @BindView(R.id.user_opinion)
    TextView userOpinion;
    @BindView(R.id.user_about)
    TextView userAbout;
    @BindView(R.id.user_info)
    RelativeLayout userInfo;
    @BindView(R.id.user_company)
    TextView userCompany;
    @BindView(R.id.user_tel)
    TextView userTel;
    @BindView(R.id.user_certification)
    TextView userCertification;
    /**
     * Handle returned by ButterKnife.bind; it is set to null after unbinding, so onDestroyView
     * never unbinds twice.
     */
    private Unbinder unbinder;
    @BindView(R.id.user_balance)
    TextView userBalance;
    @BindView(R.id.user_house)
    TextView userHouse;
    @BindView(R.id.user_vouchers)
    TextView userVouchers;
    @BindView(R.id.user_rl)
    RelativeLayout userRl;
    @BindView(R.id.user_z_money)
    TextView userZMoney;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.user_open)
    TextView userOpen;
    @BindView(R.id.user_help)
    TextView userHelp;
    @BindView(R.id.user_authorization_psw)
    RelativeLayout userAuthorizationPsw;
    @BindView(R.id.user_login)
    RelativeLayout userLogin;
    @BindView(R.id.user_look)
    TextView userLook;
    /**
     * These three start as "--" so the counters show a placeholder before the first successful
     * fetch. Each success replaces them, so a recreated view shows the last fetched numbers.
     */
    private String balance = "--";
    private String house = "--";
    private String vou = "--";
    /**
     * Raw phone number from the last fetch, passed to UserInfoActivity; it is still null if that
     * row is tapped before any fetch succeeds.
     */
    private String user_tel_s;
    /**
     * Stays false until a fetch says otherwise, so taps on wallet or recommend prompt for
     * certification while data is still loading.
     */
    private boolean authenticationStatus;
    /**
     * Defaults to false, so the authorization row shows the set-password prompt until a fetch
     * reports a password.
     */
    private boolean hasPassword;
    /**
     * Empty until the first fetch; it is passed to UserInfoActivity and RecommendedFriendActivity.
     */
    private String userCode = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_user, null);
        // Binding must happen before userLook, the counters and srl are used on the following
        // lines.
        unbinder = ButterKnife.bind(this, view);
        ComDataUtil.expandTouchArea(userLook, 100);
        // Draws the counters from the stored strings, either placeholders or values kept from an
        // earlier fetch.
        changeNum(balance, house, vou);

        initRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up changes made in the screens this fragment opens,
        // such as certification or phone changes.
        postInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps a repeated onDestroyView from calling unbind again, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    private void initRefresh() {
        // Only pull-to-refresh is used; auto load-more is turned off.
        srl.setEnableAutoLoadMore(false);
        srl.setRefreshHeader(new MaterialHeader(getActivity()));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is closed after 500 ms whatever the request does, and the activity's
                // dialog shows progress instead until a callback dismisses it.
                srl.finishRefresh(500);
                ((BaseActivity) getActivity()).showDialog();
                postInfo();
            }
        });
    }

    /**
     * Each counter is the value, a newline and a label, with only the label shrunk to 0.8 size.
     * For "12.5", the text "12.5\n余额" has length 7, so the span covers indices 5 to 7, the two
     * label characters. The voucher label has three characters, hence the offset of 3.
     */
    private void changeNum(String balanceText, String houseCount, String vouchers) {
        String str_balance = balanceText + "\n余额";
        Spannable span_balance = new SpannableString(str_balance);
        span_balance.setSpan(new RelativeSizeSpan(0.8f), str_balance.length() - 2, str_balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userBalance.setText(span_balance);

        String str_house = houseCount + "\n房产";
        Spannable span_house = new SpannableString(str_house);
        span_house.setSpan(new RelativeSizeSpan(0.8f), str_house.length() - 2, str_house.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userHouse.setText(span_house);

        String str_vouchers = vouchers + "\n代金券";
        Spannable span_vouchers = new SpannableString(str_vouchers);
        span_vouchers.setSpan(new RelativeSizeSpan(0.8f), str_vouchers.length() - 3, str_vouchers.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userVouchers.setText(span_vouchers);
    }

    /**
     * Sends a GET through HttpRequest; the success callback parses and applies the profile, and
     * either callback dismisses the progress dialog.
     */
    private void postInfo() {
        HttpRequest.postRequest(getActivity(), null, null, "GET", "https://app-service.example/api/user/profile", new BeanRequest() {
            @Override
            public void onSucess(String result, int i, String res) {
                // The response can arrive after the fragment has left its activity; then nothing
                // is done.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).disDialog();
                // The dialog is dismissed before this check, so it closes even when the view has
                // already been destroyed.
                if (getView() == null) {
                    return;
                }
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(result);
                    // Only code "200" updates anything. Any other code leaves the screen and
                    // fields as they were, and a missing "code" key throws JSONException, which is
                    // caught below.
                    if (jObj.getString("code").equals("200")) {
                        JSONObject jsonObject = jObj.getJSONObject("data");
                        // The "data" object is turned back into a string so Gson can map it onto
                        // UserInfo.
                        UserInfo userInfo = new Gson().fromJson(jsonObject.toString(), UserInfo.class);
                        // Double.toString gives, for example, "12.5" for 12.5 and "0.0" for zero;
                        // that text is shown as is.
                        String balanceText = Double.toString(userInfo.balance);
                        balance = balanceText;
                        String houseCount = Integer.toString(userInfo.propertyNum);
                        house = houseCount;
                        String vouchers = Double.toString(userInfo.couponBalance);
                        vou = vouchers;
                        changeNum(balanceText, houseCount, vouchers);
                        String checkName = userInfo.businessName;
                        // The company line is hidden when the name is null or empty, and shown
                        // otherwise.
                        if (checkName != null && !checkName.isEmpty()) {
                            userCompany.setText(checkName);
                            userCompany.setVisibility(View.VISIBLE);
                        } else {
                            userCompany.setVisibility(View.GONE);
                        }
                        String name = userInfo.name;
                        // A null or empty name is replaced by a fixed default before it is saved
                        // and shown.
                        if (name == null || name.equals("")) {
                            name = "示例公司";
                        }
                        PreUtils.putString(getActivity(), "userName", name);
                        // Defaults to 9 when unset. Only roles 2 and 3 change the name text and
                        // the owner-only views, so any other value, such as -1 after logout,
                        // leaves them as they were.
                        int defaultRole = PreUtils.getInt(getActivity(), "defaultRole", 9);
                        if (defaultRole == 2) {
                            userName.setText(name + "（业主）");
                            userAppointment.setVisibility(View.VISIBLE);
                            userRl.setVisibility(View.VISIBLE);
                            userZMoney.setVisibility(View.VISIBLE);
                        } else if (defaultRole == 3) {
                            userName.setText(name + "（租客）");
                            userAppointment.setVisibility(View.GONE);
                            userRl.setVisibility(View.GONE);
                            userZMoney.setVisibility(View.GONE);
                        }
                        String phoneNum = userInfo.phoneNum;
                        user_tel_s = phoneNum;
                        // The displayed text comes from ComDataUtil.isTel given the view and raw
                        // number; the raw number is kept separately in user_tel_s.
                        userTel.setText(ComDataUtil.isTel(userTel, phoneNum));
                        authenticationStatus = userInfo.authenticationStatus;
                        // Cached for other screens; logout resets this key to false.
                        PreUtils.putBoolean(getActivity(),"authenticationStatus",authenticationStatus);
                        if (authenticationStatus) {
                            userCertification.setVisibility(View.GONE);
                        } else {
                            userCertification.setVisibility(View.VISIBLE);
                        }
                        hasPassword = userInfo.hasPassword;
                        userCode = userInfo.userCode;
                        boolean authStatus = userInfo.authStatus;
                        // Stored as the string "true" or "false" under the key "switch".
                        PreUtils.putString(getActivity(), "switch", authStatus + "");
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, so whatever the screen showed before stays
                    // on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(Exception e) {
                // On failure the dialog is closed and the previous values remain on screen.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).disDialog();
            }
        });
    }


    /**
     * Sixteen ids share this handler; user_balance and user_house have no case below and fall to
     * the empty default.
     */
    @OnClick({R.id.user_exit, R.id.user_appointment, R.id.user_opinion, R.id.user_about, R.id.user_info, R.id.user_certification, R.id.user_help, R.id.user_authorization_psw, R.id.user_login, R.id.user_look, R.id.user_open, R.id.user_z_money, R.id.user_balance, R.id.user_house, R.id.user_tel, R.id.user_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Logout asks for confirmation first. Confirming clears the alias and resets the
            // stored token, ids and flags to empty, -1 or false.
            case R.id.user_exit:
                ((BaseActivity) getActivity()).getDialog(getActivity(), "提示", "是否退出登录?", new BaseActivity.OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        ((BaseActivity) getActivity()).setAlias("");
                        PreUtils.putString(getActivity(), "token", "");
                        PreUtils.putInt(getActivity(), "userType", -1);
                        PreUtils.putInt(getActivity(), "userId", -1);
                        PreUtils.putInt(getActivity(), "defaultRole", -1);
                        PreUtils.putBoolean(getActivity(), "authenticationStatus", false);
                        PreUtils.putString(getActivity(), "businessName", "");

                        ((BaseActivity) getActivity()).jumpActivity(LoginActivity.class, null);
                        // The login screen is started before this activity and the managed
                        // activities are finished.
                        getActivity().finish();
                        FinishActivityManager.getManager().finishAllActivity();
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.user_appointment:
                ((BaseActivity) getActivity()).jumpActivity(AppointmentOrderActivity.class, null);
                break;
            case R.id.user_opinion:
                ((BaseActivity) getActivity()).jumpActivity(FeedbackActivity.class, null);
                break;
            case R.id.user_about:
                ((BaseActivity) getActivity()).jumpActivity(SetActivity.class, null);
                break;
            case R.id.user_info:
                // Passes the phone and user code from the last fetch: null and "" if none has
                // succeeded yet.
                Bundle bundle = new Bundle();
                bundle.putString("userTel", user_tel_s);
                bundle.putString("userCode",userCode);
                ((BaseActivity) getActivity()).jumpActivity(UserInfoActivity.class, bundle);
                break;
            case R.id.user_certification:
                ((BaseActivity) getActivity()).jumpActivity(UserCertificationActivity.class, null);
                break;
            case R.id.user_help:
                ((BaseActivity) getActivity()).jumpActivity(HelpActivity.class, null);
                break;
            case R.id.user_authorization_psw:
                // Without a password, confirming opens ChangePswActivity with the same
                // "authorization" extra as the user_login row; with one, the authorization screen
                // opens directly.
                if (!hasPassword) {
                    ((BaseActivity) getActivity()).getDialog(getActivity(), "提示", "请先设置登录密码！", new BaseActivity.OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialog) {
                            Bundle bundle = new Bundle();
                            bundle.putString("authorization", "no");
                            ((BaseActivity) getActivity()).jumpActivity(ChangePswActivity.class, bundle);
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    ((BaseActivity) getActivity()).jumpActivity(AuthorizationActivity.class, null);
                }
                break;
            case R.id.user_login:
                Bundle bundle1 = new Bundle();
                bundle1.putString("authorization", "no");
                ((BaseActivity) getActivity()).jumpActivity(ChangePswActivity.class, bundle1);
                break;
            case R.id.user_look:
                // The wallet opens only for certified users; others get a prompt whose confirm
                // button opens certification.
                if (!authenticationStatus){
                    ((BaseActivity) getActivity()).getDialog(getActivity(), "提示", "您暂未实名认证，需实名认证后才可操作", new BaseActivity.OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialog) {
                            ((BaseActivity) getActivity()).jumpActivity(UserCertificationActivity.class, null);
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }else
                ((BaseActivity) getActivity()).jumpActivity(UserWalletActivity.class, null);
                break;
            case R.id.user_open:
                // OpenHouseActivity is started with fixed extras: empty address and code, and
                // macAddress "1".
                Bundle bundleo = new Bundle();
                bundleo.putString("address", "");
                bundleo.putString("macAddress", "1");
                bundleo.putString("codePsw", "");
                ((BaseActivity) getActivity()).jumpActivity(OpenHouseActivity.class, bundleo);
                break;
            case R.id.user_z_money:
                // Uses the same certification gate as user_look; certified users reach the
                // recommend screen with their user code.
                if (!authenticationStatus){
                    ((BaseActivity) getActivity()).getDialog(getActivity(), "提示", "您暂未实名认证，需实名认证后才可操作", new BaseActivity.OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialog) {
                            ((BaseActivity) getActivity()).jumpActivity(UserCertificationActivity.class, null);
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }else{
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("userCode",userCode);
                    ((BaseActivity)getActivity()).jumpActivity(RecommendedFriendActivity.class, bundle2);
                }
                break;
            case R.id.user_tel:
                ((BaseActivity) getActivity()).jumpActivity(ChangeTelActivity.class, null);
                break;
            case R.id.user_company:
                ((BaseActivity) getActivity()).jumpActivity(CompanyInfoActivity.class, null);
                break;
            default:
        }
    }
}
