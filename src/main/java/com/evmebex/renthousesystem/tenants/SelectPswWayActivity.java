/*
 * Lets the user choose between an authorization password and fingerprint authorization, keeping
 * the two mutually exclusive through the "switch" and "switchFin" preference values. onResume
 * reloads both flags every time the screen comes back, and the click handler reads them to decide
 * whether to warn, open the password screen or start fingerprint setup. Turning fingerprint on and
 * turning it off share one path: postCode asks the server for an SMS verification code, its
 * success opens the code popup in showPsw, and the submit button there calls postFin or postClose
 * depending on switchFin. A successful response updates the switch, the field and the stored
 * preference together.
 */
package com.evmebex.renthousesystem.tenants;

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

import com.hjq.toast.ToastUtils;
import com.jingewenku.abrahamcaijin.commonutil.AppValidationMgr;
import com.jingewenku.abrahamcaijin.commonutil.klog.KLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AuthorizationActivity;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.activity.ChangePswActivity;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.SystemUtil;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.util.Map;

public class SelectPswWayActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.select_psw)
    TextView selectPsw;
    @BindView(R.id.select_fin_switch)
    Switch selectFinSwitch;
    @BindView(R.id.select_fin_rl)
    RelativeLayout selectFinRl;
    //授权密码开关
    private String switchSetting;
    //指纹授权开关
    public boolean switchFin;

    /**
     * Phone number read from the "tel" preference; it is sent with the code request and shown
     * masked in the popup prompt.
     */
    private String userTel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_way);
        ButterKnife.bind(this);

        titleBar.getLeftImageButton().setOnClickListener(view -> finish());
        titleBar.getCenterTextView().setText("授权管理");

        // Falls back to an empty string when no phone number has been stored.
        userTel = (String) PreUtils.get(context, "tel", "");

        // The fingerprint row, and with it the fingerprint click path, is hidden on devices where
        // ComDataUtil reports no fingerprint support.
        if (ComDataUtil.isSupportFingerPrint(this)) {
            //显示Fingerprint
            selectFinRl.setVisibility(View.VISIBLE);
        } else {
            selectFinRl.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //授权开关
        switchSetting = (String) PreUtils.get(context, "switch", "");
        // Both flags are reloaded on every resume, so changes made on AuthorizationActivity or
        // ChangePswActivity show up on return; the switch mirrors the stored flag rather than its
        // own touch state.
        switchFin = (boolean) PreUtils.get(context, "switchFin", false);
        if (switchFin) {
            selectFinSwitch.setChecked(true);
        } else {
            selectFinSwitch.setChecked(false);
        }
    }

    @OnClick({R.id.select_psw, R.id.select_fin_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_psw:
                // Password and fingerprint are exclusive: while fingerprint is on, the user is
                // only told to turn it off first, and both dialog buttons just close the dialog.
                if (switchFin) {
                    getDialog(SelectPswWayActivity.this, "提示", "您已开启指纹授权！开启授权密码前请关闭指纹授权！", new OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // hasPassword tells whether a login password exists; without one, confirming
                    // sends the user to ChangePswActivity with "authorization" set to "no" before
                    // an authorization password can be set.
                    boolean hasPassword = (boolean) PreUtils.get(this, "hasPassword", false);
                    if (hasPassword) {
                        jumpActivity(AuthorizationActivity.class, null);
                    } else {
                        getDialog(SelectPswWayActivity.this, "提示", "设置授权密码前请先设置登录密码！", new OnDialogEventListener() {
                            @Override
                            public void onDialog(DialogInterface dialog) {
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("authorization", "no");
                                jumpActivity(ChangePswActivity.class, bundle);
                            }

                            @Override
                            public void onDiacancle(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
                break;
            case R.id.select_fin_rl:
                // switchSetting is the string "true" when the authorization password is on; it was
                // loaded in onResume, which runs before any click can arrive. In that case
                // confirming opens AuthorizationActivity instead of starting fingerprint setup.
                if (switchSetting.equals("true")) {
                    getDialog(SelectPswWayActivity.this, "提示", "您已开启授权密码！开启指纹授权后将关闭授权密码！", new OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialog) {
                            dialog.dismiss();
                            jumpActivity(AuthorizationActivity.class, null);
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // Used both to enable and to disable fingerprint; showPsw later picks the
                    // action from switchFin.
                    postCode();
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void postCode() {
        ComDataUtil.showLoadingDialog(this, true);
        //类型6：设置指纹授权
        ArrayMap<String, String> mHashMaps = new ArrayMap<>();
        mHashMaps.put("phoneNum", userTel);
        mHashMaps.put("type", "6");
        // Only a successful response opens the code popup; a warning code goes to code400 and no
        // popup appears.
        HttpRequest.getRequest(this, getHeader(), mHashMaps, "https://api.rental.example/api/verifyCode", new BeanRequest() {

            @Override
            public void onSuccess(Object data) {
                showPsw();
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                code400(code, msg);
            }
        });
    }

    /**
     * 指纹授权发送
     *
     * @param verifyCode
     */
    private void postFin(ShowPopupLocation mPopup, String deviceSn, String verifyCode) {
        ComDataUtil.showLoadingDialog(this, true);
        Map<String, String> mHashMaps = new ArrayMap<>();
        // deviceSn is the device UUID from getPhoneID, sent together with the fixed platform value
        // and the SMS code.
        mHashMaps.put("deviceSn", deviceSn);
        mHashMaps.put("platform", "android");
        mHashMaps.put("verifyCode", verifyCode);
        HttpRequest.postRequest(this, getHeader(), mHashMaps, "https://api.rental.example/api/user/auth/fingerprint", "POST", new BeanRequest() {

            @Override
            public void onSuccess(Object data) {
                // The popup closes only on success, so after a warning it stays open for another
                // code.
                mPopup.mPopWindow.dismiss();
                selectFinSwitch.setChecked(true);
                switchFin = true;
                // Persisting the flag keeps it in step with onResume, which reads it back on the
                // next return.
                PreUtils.put(context, "switchFin", switchFin);
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                code400(code, msg);
            }
        });
    }

    private String getPhoneID() {
        // Concatenating with an empty string always yields a String; a null UUID would become the
        // text "null".
        return "" + new SystemUtil(context).getDeviceUuid();
    }

    /**
     * 密码框弹出
     */
    private void showPsw() {
        // A new popup is built on every call, using the popup_psw layout at the "CENTER" position.
        ShowPopupLocation mPopup = new ShowPopupLocation(SelectPswWayActivity.this, R.layout.popup_psw, "CENTER", null);
        TextView textView = mPopup.view.findViewById(R.id.psw_tel);
        VerifyCodeView verifyCodeView = mPopup.view.findViewById(R.id.psw_code);
        TextView textView1 = mPopup.view.findViewById(R.id.psw_submit);
        // phoneNoHide masks the stored number before it is shown in the prompt.
        textView.setText("请输入手机" + AppValidationMgr.phoneNoHide(userTel) + "接收的验证码");
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null or empty input only shows a toast and leaves the popup open with no request
                // sent.
                if (verifyCodeView.getEditContent() != null && !verifyCodeView.getEditContent().equals("")) {
                    // switchFin picks the action: true means the code closes fingerprint
                    // authorization, false means it enables it for this device.
                    if (switchFin) {
                        //关闭指纹授权
                        postClose(mPopup, verifyCodeView.getEditContent());
                    } else {
                        //开启指纹授权
                        //获取手机的UUID，也就是当做设备的ID
                        String DeviceUuid = getPhoneID();
                        KLog.e("DeviceUuid:" + DeviceUuid);
                        //验证码必填
                        postFin(mPopup,DeviceUuid, verifyCodeView.getEditContent());
                    }
                    // The field is cleared right after the request is started, before its result
                    // arrives, so a failed attempt needs a freshly typed code.
                    verifyCodeView.setEmpty();
                } else {
                    ToastUtils.show("请输入验证码");
                }
            }
        });
    }

    /**
     * 关闭指纹授权
     *
     * @param verifyCode
     */
    private void postClose(ShowPopupLocation mPopup, String verifyCode) {
        ComDataUtil.showLoadingDialog(this, true);
        Map<String, String> mHashMaps = new ArrayMap<>();
        mHashMaps.put("verifyCode", verifyCode);
        // Only the verification code is sent; on success the switch, the field and the stored flag
        // are all set back to off, mirroring postFin.
        HttpRequest.postRequest(this, getHeader(), mHashMaps, "https://api.rental.example/api/user/auth/close", "POST", new BeanRequest() {

            @Override
            public void onSuccess(Object data) {
                mPopup.mPopWindow.dismiss();
                selectFinSwitch.setChecked(false);
                switchFin = false;
                PreUtils.put(context, "switchFin", switchFin);
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                code400(code, msg);
            }
        });
    }

}
