/*
 * Screen for turning an authorization password on or off. The state is kept in preferences under
 * "switch" as the string "true" or "false". onResume reads that value each time the screen shows
 * and sets the switch and the password row from it. When the password is on, tapping rl_psw
 * requests a verification code for the stored phone number, then opens a popup where the code is
 * entered; submitting it posts to the close endpoint, and success turns the UI and preferences
 * off. When it is off, rl_psw asks for confirmation and opens ChangePswActivity with authorization
 * "yes", as the authorization_psw row does directly.
 */
package com.evmebex.renthousesystem.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.util.Map;

/**
 * Describe: 授权密码
 */

public class AuthorizationActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.authorization_switch)
    Switch authorizationSwitch;
    @BindView(R.id.authorization_psw)
    RelativeLayout authorizationPsw;
    @BindView(R.id.rl_psw)
    RelativeLayout rlPsw;

    /**
     * Holds "true" or "false" from preferences, and onResume sets it before any click can read it.
     * A missing key gives the empty string, which counts as off.
     */
    private String aSwitch;
    /**
     * Phone number read once in onCreate. The code request is sent for it, and the popup prompt
     * shows it.
     */
    private String p_tel;
    /**
     * Created only after the verification-code request succeeds. showPsw and postClose both rely
     * on it being set.
     */
    private ShowPopupLocation showPopupLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_psw);
        ButterKnife.bind(this);

        titleBar.getCenterTextView().setText("授权密码");
        titleBar.getLeftImageButton().setOnClickListener(view -> finish());
        p_tel = (String) PreUtils.get(context, "tel", "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        aSwitch = (String) PreUtils.get(context, "switch", "");
        // Only the exact string "true" shows the feature as on; anything else, including an empty
        // value, shows it as off.
        if (aSwitch.equals("true")) {
            authorizationSwitch.setChecked(true);
            authorizationPsw.setVisibility(View.VISIBLE);
        } else {
            authorizationSwitch.setChecked(false);
            authorizationPsw.setVisibility(View.GONE);
        }
    }
    /**
     * Must run after showPopupLocation has been built, because it looks up the prompt, code field
     * and submit button inside that popup's view.
     */
    private void showPsw() {
        TextView tel = (TextView) showPopupLocation.view.findViewById(R.id.psw_tel);
        VerifyCodeView code = (VerifyCodeView) showPopupLocation.view.findViewById(R.id.psw_code);
        TextView submit = (TextView) showPopupLocation.view.findViewById(R.id.psw_submit);
        // 提示验证码接收手机号
        tel.setText("请输入手机" + ComDataUtil.isTel(tel, p_tel) + "接收的验证码");
        // 提交
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty code only shows a toast. Otherwise the code is sent and the
                // input is cleared at once, before the response arrives.
                if (code.getEditContent() != null && !code.getEditContent().equals("")) {
                    postClose(code.getEditContent());
                    code.setEmpty();
                } else {
                    showToast("请输入验证码");
                }
            }
        });

    }
    /**
     * On success this hides the change-password row, unchecks the switch, closes the popup and
     * stores "false". A warning response goes to code400 with its code and message and leaves the
     * popup open.
     */
    private void postClose(String verifyCode) {
        ComDataUtil.showLoadingDialog(this, false);
        Map<String, String> map = new ArrayMap<>();
        map.put("verifyCode", verifyCode);

        HttpRequest.postRequest(this, getHeader(), map, "https://app-service.example/api/user/auth/close", "POST", new BeanRequest() {
            @Override
            public void onSuccess(Object responseBody) {
                authorizationPsw.setVisibility(View.GONE);
                authorizationSwitch.setChecked(false);
                aSwitch = "false";
                showPopupLocation.mPopWindow.dismiss();
                PreUtils.putString(context, "switch", aSwitch);
                PreUtils.put(context, "switch", aSwitch);
            }

            @Override
            public void onSuccessWarn(Object o, int code, String msg) {
                code400(code, msg);
            }
        });
    }
    /**
     * Both rows share this handler and are told apart by view id.
     */
    @OnClick({R.id.authorization_psw, R.id.rl_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.authorization_psw:
                Bundle bundle = new Bundle();
                bundle.putString("authorization", "yes");
                jumpActivity(ChangePswActivity.class, bundle);
                break;
                case R.id.rl_psw:
                // With the feature on, this row starts the close flow; with it off, it leads to
                // setting a password instead.
                if (aSwitch.equals("true")) {
                    //获取验证码
                    ComDataUtil.showLoadingDialog(this, false);
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("phoneNum", p_tel);
                    map.put("type", "6");
                    HttpRequest.getRequest(this,getHeader(), map,"https://app-service.example/api/verifyCode", new BeanRequest() {
                        @Override
                        public void onSuccess(Object responseBody) {
                            // The popup is built only after the code request succeeds, so a
                            // warning response never opens it.
                            showPopupLocation = new ShowPopupLocation(AuthorizationActivity.this, R.layout.popup_psw, "CENTER", null);
                            showPsw();
                        }
                        @Override
                        public void onSuccessWarn(Object o, int code, String msg) {
                           code400(code,msg);
                        }
                    });

                } else {
                    getDialog(this, "提醒", "请确认是否开启授权密码!", new OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialog) {
                            dialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putString("authorization", "yes");
                            jumpActivity(ChangePswActivity.class, bundle);
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
        }
    }

}
