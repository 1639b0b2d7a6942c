/*
 * Runs the tenant login screen: a phone number plus either an SMS code or a password is sent to
 * the login endpoint, and a success stores the returned user data in preferences and opens
 * TenantsActivity. tab_posi selects the mode, and onViewClicked both swaps the visible fields and
 * routes each submit. Code logins also need agreeCode from the checkbox and, until the stored
 * agreement flag is true, go through postYS and the showYS popup first. After login, postDelAlias
 * clears the old push alias and then sets it again, and postRole switches the account to role 3
 * when it is not already. The phone number saved by a login is read back in onCreate to prefill
 * the field.
 */
package com.evmebex.renthousesystem.tenants;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jingewenku.abrahamcaijin.commonutil.AppKeyBoardMgr;
import com.jingewenku.abrahamcaijin.commonutil.AppSharePreferenceMgr;
import com.jingewenku.abrahamcaijin.commonutil.AppToastMgr;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.Base64Util;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.Rom;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.view.CountDownTimerUtils;

import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_change)
    TextView loginChange;

    @BindView(R.id.login_psw)
    EditText loginPsw;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.login_tel)
    EditText loginTel;
    @BindView(R.id.login_getCode)
    TextView loginGetCode;
    @BindView(R.id.login_code)
    EditText loginCode;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.login_check)
    CheckBox loginCheck;


    /**
     * Sent as the platform entry of the userAgent string built in postLoginAndRe.
     */
    public String platform = "android";
    /**
     * Only the code-login branch of onViewClicked reads this value.
     */
    private int agreeCode = 1;  //1:同意 -1:不同意
    /**
     * The login_change click toggles it between 1 and 2, and submit reads it to choose the branch.
     */
    private int tab_posi = 1;   //1:为验证码登录 2：为密码登录
    /**
     * Filled once in onCreate from Build and Rom, then joined into userAgent on every login.
     */
    private String brand, systemVersion, systemModel, versionRom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_login);
        // Binding must run right after setContentView and before any bound field is used, or
        // loginCheck and loginTel are still null.
        ButterKnife.bind(this);
        ImmersionBar.with(this).init();
        // Turns the part of the label from 《 to the end into a link to AgreementActivity.
        callService("\t我已阅读并同意《示例租房用户协议》", loginCheck);
        // Keeps agreeCode in step with the box, and the code-login branch refuses to go on while
        // it is -1.
        loginCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                agreeCode = 1;
            } else {
                agreeCode = -1;
            }
        });
        //获取系统信息
        brand = Build.BRAND;//手机的品牌
        systemVersion = Build.VERSION.RELEASE;//系统当前版本
        systemModel = Build.MODEL;//手机型号
        versionRom = Rom.getVersion();
        KLog.e("手机品牌：" + brand + "--version：" + systemVersion + "--手机型号：" + systemModel + "--" + versionRom);

        // Reads the number stored under userTel by the last successful login; the empty default
        // leaves the field blank.
        String tel = (String) AppSharePreferenceMgr.get(context, "userTel", "");
        if (!TextUtils.isEmpty(tel)) {
            loginTel.setText(tel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        new MyTask().execute();
    }

    /**
     * 用户协议
     */
    private void callService(String text, CheckBox showTxv) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppToastMgr.shortToast(context, "正在打开协议...");
                jumpActivity(AgreementActivity.class, null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors and underlines only the span text, so the rest of the checkbox label
                // keeps its normal look.
                ds.setColor(getResources().getColor(R.color.color29));
                //设置是否有下划线
                ds.setUnderlineText(true);
            }
        };

        // Example: with the text passed in onCreate, 《 sits at index 8, after the tab and seven
        // characters, and the length is 18, so the span covers 8 to 18, the whole bracketed title.
        // The text must contain 《, because indexOf gives -1 otherwise and setSpan rejects a
        // negative start.
        int start = text.indexOf("《");
        int end = text.length();
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置点击后的颜色为透明，否则会一直出现高亮
        showTxv.setHighlightColor(Color.TRANSPARENT);
        showTxv.setText(spannableStringBuilder);
        // 开始响应点击事件
        showTxv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 登录
     */
    private void postLoginAndRe(String tel, String psw, String code) {
        // The loading dialog opens before the request, and postYS and postCode open it the same
        // way.
        ComDataUtil.showLoadingDialog(this, true);
        Map<String, String> map = new ArrayMap<>();
        // All three keys are always sent. A code login passes an empty password, and a password
        // login passes whatever the code field held.
        map.put("phoneNum", tel);
        map.put("password", psw);
        map.put("verifyCode", code);
        //版本号|平台|手机品牌|手机型号|ROM版本|系统版本|平台类型
        String userAgent = "appVersion?" + version + "|platform?" + platform + "|brand?" + brand + "|model?" + systemModel + "|osVersion?" + versionRom + "|systemVersion?" + systemVersion + "|appPlatform?android";
        // Each entry has the form name?value and entries are joined by |, as in
        // appVersion?<version>|platform?android|brand?<brand>… Note that osVersion carries the ROM
        // version and systemVersion carries Build.VERSION.RELEASE.
        map.put("userAgent", userAgent);

        HttpRequest.postRequest(
                context,
                getHeader(),
                map,
                "https://app-service.example/api/user/login/v3",
                "POST",
                new BeanRequest() {
                    @Override
                    public void onSuccess(Object tag) {
                        UserInfo user = BaseResult.getParse(tag, UserInfo.class);

                        postDelAlias(user.jpushAlias);//把原来的别名删除，完成后设置极光推送别名

                        // switchFin ends up true only when deviceSn is non-empty and contains this
                        // device's id from getDeviceUuid; an empty or non-matching value stores
                        // false.
                        if (TextUtils.isEmpty(user.deviceSn)) {
                            PreUtils.put(context, "switchFin", false);
                        } else {
                            if (user.deviceSn.contains(getDeviceUuid())) {
                                PreUtils.put(context, "switchFin", true);
                            } else {
                                PreUtils.put(context, "switchFin", false);
                            }
                        }
                        // These preferences keep the session fields returned by the server, the
                        // token included.
                        PreUtils.put(context, "businessName", user.businessName);
                        PreUtils.put(context, "userType", user.userType);
                        PreUtils.put(context, "userId", user.userId);
                        PreUtils.put(context, "defaultRole", user.defaultRole);
                        PreUtils.put(context, "token", user.token);
                        PreUtils.put(context, "authenticationStatus", user.authenticationStatus);
                        // Setting agreement here means later code logins skip the privacy popup in
                        // onViewClicked.
                        PreUtils.put(context, "agreement", true);
                        PreUtils.put(context, "tel", tel);

                        // Stored separately under userTel, the key that onCreate reads to prefill
                        // the number.
                        AppSharePreferenceMgr.put(context, "userTel", tel);//保存手机号
                        KLog.e("defaultRole:" + user.defaultRole);

                        // Clears the used code before leaving, so the field is also empty if
                        // postRole fails and the user stays on this screen.
                        if (!TextUtils.isEmpty(code)) {
                            loginCode.setText("");
                        }

                        // Role 3 is the tenant role sent by postRole. Any other default first goes
                        // through postRole, which opens TenantsActivity on its own success, so the
                        // return keeps the jump from happening twice.
                        if (user.defaultRole != 3) {
                            postRole();
                            return;
                        }
                        jumpActivity(TenantsActivity.class, null);
                        // Finishing takes the login screen off the back stack, so pressing back in
                        // TenantsActivity does not come back here.
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onSuccessWarn(Object tag, int status, String msg) {
                        // Replies with a non-success status go to code400 along with the server
                        // status and message.
                        code400(status, msg);
                    }
                });
    }

    /**
     * 切换角色
     */
    private void postRole() {
        // Called only from the login success when defaultRole is not 3.
        Map<String, String> map = new ArrayMap<>();
        map.put("roleId", "3");//3:租客
        HttpRequest.postRequest(this,
                getHeader(),
                map,
                "https://app-service.example/api/user/role/change",
                "PUT",
                new BeanRequest() {
                    @Override
                    public void onSuccess(Object o) {
                        //角色切换
                        PreUtils.put(context, "defaultRole", 3);
                        // Navigation waits for this reply, so a failed switch keeps the user on
                        // the login screen.
                        jumpActivity(TenantsActivity.class, null);
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onSuccessWarn(Object o, int i, String s) {
                        code400(i, s);
                    }
                });
    }

    /**
     * 设置极光推送别名前删除旧的别名
     */
    private void postDelAlias(String alias) {
        String jPushId = "YOUR_JPUSH_APP_KEY:YOUR_JPUSH_MASTER_SECRET";
        // The id string is Base64-encoded for an HTTP Basic Authorization header. trim drops any
        // whitespace around it, such as a line break an encoder may append.
        String code = Base64Util.getEncodeStr(jPushId);
        Map<String, String> map = new ArrayMap<>();
        map.put("Authorization", "Basic " + code.trim());
        // Unlike the app's own calls, this one passes that map as the header instead of
        // getHeader(), sends no body, and appends the alias to the path.
        HttpRequest.postRequest(this,
                map,
                null,
                "https://device.jpush.cn/v3/aliases/" + alias,
                "DEL_PARAM",
                new BeanRequest() {
                    @Override
                    public void baseOnSuccess(android.content.Context c, String r) {
                        // The reply of the delete has an empty body, so the alias is set here,
                        // whatever the reply.
                        setAlias(alias);
                    }

                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onSuccessWarn(Object o, int i, String s) {
                    }
                });
    }

    @OnClick({R.id.login_change, R.id.submit, R.id.login_getCode})
    public void onViewClicked(View view) {
        // All three fields are read and trimmed up front, even though each case uses only some of
        // them.
        String tel = loginTel.getText().toString().trim();
        String code = loginCode.getText().toString().trim();
        String psw = loginPsw.getText().toString().trim();
        AppKeyBoardMgr.hideInputMethod(this);
        // A rapid repeat click only shows a toast and does nothing else.
        if (ComDataUtil.isFastClick()) {
            AppToastMgr.shortToast(context, getResources().getString(R.string.toast_sos));
        } else {
            switch (view.getId()) {
                case R.id.login_change://更换登录模式
                    // Switching to password mode hides the code field, the get-code view, loginTv
                    // and the agreement box, and shows the password field; the other branch
                    // reverses each change. In both directions, the field of the mode being left
                    // is cleared.
                    if (tab_posi == 1) {
                        tab_posi = 2;
                        if (!TextUtils.isEmpty(code)) {
                            loginCode.setText("");
                        }
                        loginGetCode.setVisibility(View.GONE);
                        // Disabling the get-code view as well as hiding it keeps it from starting
                        // a send while password mode is on.
                        loginGetCode.setClickable(false);
                        loginGetCode.setFocusable(false);
                        loginGetCode.setEnabled(false);
                        loginCode.setVisibility(View.GONE);
                        loginTv.setVisibility(View.GONE);
                        loginPsw.setVisibility(View.VISIBLE);
                        loginChange.setText("验证码登录");
                        loginCheck.setVisibility(View.GONE);
                    } else {
                        tab_posi = 1;
                        if (!TextUtils.isEmpty(psw)) {
                            loginPsw.setText("");
                        }
                        loginGetCode.setVisibility(View.VISIBLE);
                        loginGetCode.setClickable(true);
                        loginGetCode.setFocusable(true);
                        loginGetCode.setEnabled(true);
                        loginCode.setVisibility(View.VISIBLE);
                        loginTv.setVisibility(View.VISIBLE);
                        loginPsw.setVisibility(View.GONE);
                        loginChange.setText("密码登录");
                        loginCheck.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.submit://登录
                    if (TextUtils.isEmpty(tel)) {
                        AppToastMgr.shortToast(context, getResources().getString(R.string.tel_num));
                    } else if (tel.length() != 11) {
                        AppToastMgr.shortToast(context, "手机号只有11位哟！");
                    } else {
                        if (tab_posi == 1) {
                            AppKeyBoardMgr.hideInputMethod(this);
                            if (TextUtils.isEmpty(code)) {
                                AppToastMgr.shortToast(context, getResources().getString(R.string.code_num));
                            } else if (agreeCode == -1) {
                                AppToastMgr.shortToast(context, "是否同意用户协议");
                            } else {
                                // The privacy popup appears only while the stored agreement flag
                                // is false. Once a login or the popup has set it, code logins go
                                // straight to postLoginAndRe.
                                if (!PreUtils.getBoolean(context, "agreement", false)) {
                                    postYS(tel, code);
                                } else {
                                    postLoginAndRe(tel, "", code);
                                }
                            }
                        } else {
                            // Password login does not read agreeCode, which matches the agreement
                            // box being hidden in this mode.
                            if (TextUtils.isEmpty(psw)) {
                                AppToastMgr.shortToast(context, "密码不能为空");
                            } else {
                                AppKeyBoardMgr.hideInputMethod(this);
                                postLoginAndRe(tel, psw, code);
                            }
                        }
                    }
                    break;
                case R.id.login_getCode://获取验证码
                    if (TextUtils.isEmpty(tel)) {
                        AppToastMgr.shortToast(context, getResources().getString(R.string.tel_num));
                    } else if (tel.length() != 11) {
                        AppToastMgr.shortToast(context, "手机号只有11位哟！");
                    } else {
                        // Uses the same phone checks as submit, so a code is only requested for an
                        // 11-character number.
                        postCode(tel);
                    }
                    break;
            }
        }
    }

    /**
     * 隐私政策
     */
    private void postYS(String tel, String code) {
        // Fetches the privacy text first. On success, the parsed yszc field and the pending tel
        // and code go to showYS, which runs the login after consent.
        ComDataUtil.showLoadingDialog(this, true);
        HttpRequest.postRequest(context,
                getHeader(),
                null,
                "https://app-service.example/api/ysxy",
                "GET",
                new BeanRequest() {
                    @Override
                    public void onSuccess(Object tag) {
                        UserInfo user = BaseResult.getParse(tag, UserInfo.class);
                        showYS(user.yszc, tel, code);
                    }

                    @Override
                    public void onSuccessWarn(Object tag, int status, String msg) {
                        code400(status, msg);
                    }
                });
    }

    /**
     * 隐私协议展示
     */
    private void showYS(String str, String tel, String code) {
        ShowPopupLocation agreement = new ShowPopupLocation(this, R.layout.popup_agreement, "CENTER", null);
        TextView textContent = (TextView) agreement.view.findViewById(R.id.text_content);
        TextView submit = (TextView) agreement.view.findViewById(R.id.agreement_submit);

        // With the popup neither focusable nor outside-touchable, a touch outside does not dismiss
        // it, which leaves the submit button as the way out. update pushes the changed flags to
        // the window.
        agreement.mPopWindow.setFocusable(false);
        agreement.mPopWindow.setOutsideTouchable(false);
        agreement.mPopWindow.update();
        // Returning false leaves each touch unconsumed, so child views still receive it.
        agreement.view.setOnTouchListener((v, event) -> {
            return false;
        });
        textContent.setText(getResources().getText(R.string.yszc));
        submit.setOnClickListener(view -> {
            agreement.mPopWindow.dismiss();
            // The flag is saved before the login call, so consent is kept even if that login
            // fails.
            PreUtils.putBoolean(context, "agreement", true);
            postLoginAndRe(tel, "", code);
        });
    }

    /**
     * 获取验证码
     */
    private void postCode(String tel) {
        ComDataUtil.showLoadingDialog(this, true);
        Map<String, String> map = new ArrayMap<>();
        map.put("phoneNum", tel);
        map.put("type", "2");
        HttpRequest.getRequest(context,
                getHeader(),
                map,
                "https://app-service.example/api/verifyCode",
                new BeanRequest() {
                    @Override
                    public void onSuccess(Object tag) {
                        AppToastMgr.shortToast(context, "验证码已发送至手机");
                        // The countdown on loginGetCode starts only after the server accepts the
                        // send, so a failed request leaves the view as it was.
                        new CountDownTimerUtils(context, loginGetCode, -1, R.color.color8C, R.color.color29,
                                "重新发送", "重新获取", 60 * 1000L, 1000L).start();
                        // Moves focus to the code field so the user can type the received code
                        // right away.
                        loginCode.setFocusable(true);
                        loginCode.setFocusableInTouchMode(true);
                        loginCode.requestFocus();
                        loginCode.findFocus();
                    }

                    @Override
                    public void onSuccessWarn(Object tag, int status, String msg) {
                        code400(status, msg);
                    }
                });
    }

}
