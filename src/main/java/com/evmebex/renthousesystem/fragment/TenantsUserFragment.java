/*
 * Shows the tenant's profile page. It fetches the profile from the server on every resume and on
 * pull-to-refresh, fills in the name, phone number and certification hint, and caches the unlock
 * switch, password flag and certification flag in preferences. Taps on the rows open other
 * activities. The unlock row runs a chain: it checks certification, turns Bluetooth on, asks the
 * server whether the phone changed, and then chooses fingerprint, authorization password or a
 * direct unlock before opening the Bluetooth unlock screen. A device-change warning (code 4016)
 * detours through face liveness capture, whose image is compressed, Base64-encoded and posted for
 * verification before the same choice is made. Fingerprint state lives in three fields that
 * startListener sets and stopListener clears, and both the popup's dismiss listener and onPause
 * call stopListener.
 */
package com.evmebex.renthousesystem.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.activity.ChangePswActivity;
import com.evmebex.renthousesystem.activity.ChangeTelActivity;
import com.evmebex.renthousesystem.activity.FeedbackActivity;
import com.evmebex.renthousesystem.activity.HelpActivity;
import com.evmebex.renthousesystem.activity.SetActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.activity.UserInfoActivity;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.tenants.OpenBluetoothActivity;
import com.evmebex.renthousesystem.tenants.SelectPswWayActivity;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ImageBase64;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.bluetooth.BleHelp;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.io.File;
import java.util.Date;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 用户界面
 */
public class TenantsUserFragment extends Fragment {

    /**
     * The view fields below are injected by ButterKnife.bind in onCreateView and are null until
     * then, so nothing that touches them may run before the view is created.
     */
    @BindView(R.id.bgabanner)
    BGABanner bgabanner;
    @BindView(R.id.user_pic)
    ImageView userPic;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_tel)
    TextView userTel;
    @BindView(R.id.user_to)
    TextView userTo;
    @BindView(R.id.user_rl)
    RelativeLayout userRl;
    @BindView(R.id.user_ll)
    LinearLayout userLl;
    @BindView(R.id.user_psw)
    TextView userPsw;
    @BindView(R.id.user_feedback)
    TextView userFeedback;
    @BindView(R.id.user_help)
    TextView userHelp;
    @BindView(R.id.user_set)
    TextView userSet;
    @BindView(R.id.user_authorization)
    TextView userAuthorization;

    @BindView(R.id.user_ll_01)
    LinearLayout userLl01;
    @BindView(R.id.user_open)
    TextView userOpen;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;


    /**
     * uTel and userCode are filled only by a successful profile response, so before the first one
     * arrives the profile row passes null for both.
     */
    private String uTel;
    private boolean hasPassword;
    /**
     * Gates the unlock row: while this is false, tapping it shows the certification dialog instead
     * of starting Bluetooth.
     */
    private boolean authenticationStatus;
    private String userCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the layout's root element
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_tenants_user, null);
        // Binding must come before the shadow, banner and refresh setup, because all of them use
        // injected views.
        ButterKnife.bind(this, view);
        BackShadow(userLl);
        BackShadow(userLl01);
        processLogic();
        initRefresh();
        return view;
    }

    private void initRefresh() {
        //关闭加载更多
        srl.setEnableLoadMore(false);
        srl.setRefreshHeader(new MaterialHeader(getActivity()));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner closes after a fixed 1000 ms delay rather than when the request
                // ends, so it can disappear before or after the new profile is shown.
                srl.finishRefresh(1000);
                postInfo();
            }
        });
    }

    /**
     * 阴影设置
     */
    private void BackShadow(LinearLayout l) {
        // Gives the card a white fill, a 5 dp corner radius and a color22 shadow of 10 dp, with
        // zero x and y offsets.
        ShadowDrawable.setShadowDrawable(l, ContextCompat.getColor(this.getContext(), R.color.white),
                ComDataUtil.dpToPx(5), ContextCompat.getColor(this.getContext(), R.color.color22), ComDataUtil.dpToPx(10), 0, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        bgabanner.setBackgroundResource(android.R.color.white);
        // Refetching on every resume means that returning from the certification, phone or
        // password screens shows fresh data without a manual refresh.
        postInfo();
    }

    /**
     * Fetches the current user's profile with the activity's header and copies it into the views,
     * the fields and preferences; a warning response is handed to the activity's code400 handler.
     */
    private void postInfo() {
        HttpRequest.postRequest(getContext(), ((BaseActivity) getActivity()).getHeader(), null,
                "https://app-service.rent.example/api/user/profile", "GET", new BeanRequest() {
                    @Override
                    public void onSuccess(Object response) {
                        // A null parse result leaves every view, field and preference as it was.
                        UserInfo userInfo = BaseResult.getParse(response, UserInfo.class);

                        if (userInfo != null) {
                            String name = userInfo.name;
                            //用户名
                            if (TextUtils.isEmpty(name)) {
                                name = "悦租生活";
                            }
                            userName.setText(name + "（租客）");
                            //手机号
                            userTel.setText(ComDataUtil.isTel(userTel, userInfo.phoneNum));
                            // The raw number is kept for the profile screen, while the view shows
                            // whatever ComDataUtil.isTel returns.
                            uTel = userInfo.phoneNum;
                            hasPassword = userInfo.hasPassword;
                            userCode = userInfo.userCode;
                            authenticationStatus = userInfo.authenticationStatus;
                            //开关状态
                            boolean authStatus = userInfo.authStatus;
                            // Stored as the string "true" or "false", which is why postChange and
                            // postPic compare it with equals("true") instead of reading a boolean.
                            PreUtils.put(getActivity(), "switch", authStatus + "");
                            //是否设置密码
                            PreUtils.put(getActivity(), "hasPassword", hasPassword);
                            //是否实名认证
                            PreUtils.put(getActivity(), "authenticationStatus", userInfo.authenticationStatus);
                            // Certified users get no hint; uncertified users see the user_to text
                            // with its last six characters in red.
                            if (authenticationStatus) {
                                userTo.setVisibility(View.GONE);
                            } else {
                                userTo.setVisibility(View.VISIBLE);
                                String user_to = getResources().getString(R.string.user_to);
                                SpannableString spannableString = new SpannableString(user_to);
                                // Example: for a 20-character string the span covers indexes 14 to
                                // 20. The resource needs at least six characters, because a
                                // negative start makes setSpan throw.
                                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRed)),
                                        user_to.length() - 6, user_to.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                userTo.setText(spannableString);
                            }
                        }

                    }

                    @Override
                    public void onSuccessWarn(Object response, int code, String msg) {
                        ((BaseActivity) getActivity()).code400(code, msg);
                    }
                });
    }

    /**
     * banner 数据
     */
    private void processLogic() {
        // The arguments are a 750x1280 maximum and a 320x640 minimum, which BGABanner uses when
        // sizing the decoded local images.
        BGALocalImageSize localImageSize = new BGALocalImageSize(750, 1280, 320, 640);
        // The same image is passed three times, so the banner pages through three identical
        // slides.
        bgabanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.mipmap.user_banner,
                R.mipmap.user_banner, R.mipmap.user_banner);
    }

    /**
     * One handler serves all nine clickable views; each case opens a screen through the activity's
     * jumpActivity, and only the unlock row does more.
     */
    @OnClick({R.id.user_rl, R.id.user_to, R.id.user_psw, R.id.user_feedback, R.id.user_help, R.id.user_set,
            R.id.user_authorization, R.id.user_open, R.id.user_tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_rl:
                Bundle bundle = new Bundle();
                // Both values come from the last profile response and are null if none has
                // succeeded yet.
                bundle.putString("userTel", uTel);
                bundle.putString("userCode", userCode);
                ((BaseActivity) getActivity()).jumpActivity(UserInfoActivity.class, bundle);
                break;
            case R.id.user_to:
                ((BaseActivity) getActivity()).jumpActivity(UserCertificationActivity.class, null);
                break;
            case R.id.user_psw:
                Bundle bundleP = new Bundle();
                // ChangePswActivity reads "no" under the authorization key; this fragment sets
                // nothing else in that bundle.
                bundleP.putString("authorization", "no");
                ((BaseActivity) getActivity()).jumpActivity(ChangePswActivity.class, bundleP);
                break;
            //意见反馈
            case R.id.user_feedback:
                ((BaseActivity) getActivity()).jumpActivity(FeedbackActivity.class, null);
                break;
            //帮助中心
            case R.id.user_help:
                ((BaseActivity) getActivity()).jumpActivity(HelpActivity.class, null);
                break;
            case R.id.user_tel:
                ((BaseActivity) getActivity()).jumpActivity(ChangeTelActivity.class, null);
                break;
            //设置
            case R.id.user_set:
                ((BaseActivity) getActivity()).jumpActivity(SetActivity.class, null);
                break;
            //门禁授权
            case R.id.user_authorization:
                ((BaseActivity) getActivity()).jumpActivity(SelectPswWayActivity.class, null);
                break;
            //蓝牙开锁
            case R.id.user_open:
                if (!authenticationStatus) {
                    // Confirming dismisses the dialog and opens certification; cancelling only
                    // dismisses it.
                    BaseActivity.getDialog(getActivity(), "提示", "暂未实名认证！请先实名认证", new BaseActivity.OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialog) {
                            dialog.dismiss();
                            ((BaseActivity) getActivity()).jumpActivity(UserCertificationActivity.class, null);
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                final BleHelp bleHelp = BleHelp.getInstance();
                // If Bluetooth is off, it is only switched on and the method returns, so the user
                // has to tap again once it is enabled; no server call is made on that tap.
                if (!bleHelp.isEnabled()) {
                    bleHelp.enable();
                    return;
                } else {
                    // The loading dialog goes up before postChange, so it is already showing while
                    // the device check runs.
                    ComDataUtil.showLoadingDialog(getActivity(), true);
                }
                postChange();
                break;
        }
    }

    /**
     * Asks the server whether this phone differs from the last one used. A plain success goes
     * straight to the unlock choice, code 4016 offers face verification, and any other warning
     * goes to code400.
     */
    private void postChange() {
        HttpRequest.postRequest(getContext(), ((BaseActivity) getActivity()).getHeader(), null,
                "https://app-service.rent.example/api/ble/checkDeviceChange", "GET", new BeanRequest() {
                    @Override
                    public void onSuccess(Object response) {
                        // The choice runs in this order: a true switchFin shows the fingerprint
                        // popup, else a switch value of "true" asks for the authorization
                        // password, else the unlock screen opens with an empty password. Example:
                        // switchFin false and switch "true" leads to showPopup.
                        final String value = (String) PreUtils.get(getContext(), "switch", "");
                        //判断是否为指纹
                        boolean switchFin = (boolean) PreUtils.get(getContext(), "switchFin", false);
                        if (switchFin) {
                            showPopupFin();
                        } else {
                            if (value.equals("true")) {
                                showPopup();
                            } else {
                                // From this fragment the unlock screen always receives macAddress
                                // "1", an empty localKey and bleType "ble"; only codePsw differs
                                // between the paths.
                                Bundle bundle = new Bundle();
                                bundle.putString("macAddress", "1");
                                bundle.putString("codePsw", "");
                                bundle.putString("localKey", "");
                                bundle.putString("bleType", "ble");
                                ((BaseActivity) getActivity()).jumpActivity(OpenBluetoothActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onSuccessWarn(Object response, int code, String msg) {
                        // 判断是否为4016
                        if (code == 4016) {
                            // When the server sends no message, a fixed device-change prompt is
                            // shown instead.
                            if (TextUtils.isEmpty(msg)) {
                                msg = "系统检测到您当前使用手机非上次使用手机,是否进行人脸认证?";
                            }
                            BaseActivity.getDialog(getActivity(), "设备更换通知", msg, new BaseActivity.OnDialogEventListener() {
                                @Override
                                public void onDialog(DialogInterface dialog) {
                                    dialog.dismiss();
                                    // 6.0 以上动态申请权限
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                                        // On API 23 and above, with a target of at least 23,
                                        // capture starts only from the permission callback;
                                        // otherwise it starts at once. Both paths call initFace,
                                        // then setFaceConfig, and then launch.
                                        PermissionInit.getPermission(getActivity(), true, 0, new BasePermission() {
                                            @Override
                                            public void initPermission() {
                                                ((BaseActivity) getActivity()).initFace();
                                                ((BaseActivity) getActivity()).setFaceConfig();
                                                // Using the fragment's own startActivityForResult
                                                // sends the capture result back to this fragment's
                                                // onActivityResult.
                                                startActivityForResult(new Intent(getActivity(), FaceLivenessExpActivity.class), 88);

                                            }
                                        });
                                    } else {
                                        ((BaseActivity) getActivity()).initFace();
                                        ((BaseActivity) getActivity()).setFaceConfig();
                                        startActivityForResult(new Intent(getActivity(), FaceLivenessExpActivity.class), 88);

                                    }
                                }

                                @Override
                                public void onDiacancle(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            ((BaseActivity) getActivity()).code400(code, msg);
                        }
                    }
                });

    }

    /**
     * 设备密码处理
     */
    private void showPopup() {
        // Shows a centered password popup. Submitting proceeds only when the code view holds text,
        // and that text goes to the unlock screen as codePsw.
        ShowPopupLocation showPopupLocation = new ShowPopupLocation(getActivity(), R.layout.popup_psw, "CENTER", null);
        TextView psw_tel = showPopupLocation.view.findViewById(R.id.psw_tel);
        VerifyCodeView psw_code = showPopupLocation.view.findViewById(R.id.psw_code);
        TextView psw_submit = showPopupLocation.view.findViewById(R.id.psw_submit);
        //提示语
        psw_tel.setText("蓝牙开锁时需要输入授权密码");
        psw_submit.setOnClickListener(view -> {
            // Null input and empty input both keep the popup open and show a toast.
            if (psw_code.getEditContent() != null && !psw_code.getEditContent().equals("")) {
                // The popup is dismissed before navigating, so it does not stay over the unlock
                // screen.
                showPopupLocation.mPopWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("macAddress", "1");
                bundle.putString("codePsw", psw_code.getEditContent());
                bundle.putString("localKey", "");
                bundle.putString("bleType", "ble");
                ((BaseActivity) getActivity()).jumpActivity(OpenBluetoothActivity.class, bundle);
            } else {
                ((BaseActivity) getActivity()).showToast("请输入授权密码");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 88 is handled; other results are ignored.
        if (resultCode == 88) {
            // The capture screen must return an Intent with this result, because data is read
            // directly.
            String user_images = data.getStringExtra("user_image");
            KLog.e("user_images:" + user_images);
            if (user_images != null && !user_images.isEmpty()) {
                //转Bitmap
                Bitmap bitmap = ComDataUtil.base64ToBitmap(user_images);
                // The timestamp makes the file name unique for each capture.
                Date currentTime = new Date(System.currentTimeMillis());
                File file;
                // On API 28 and below the file goes to the app's private cache directory. Above that
                // it goes to the app's own pictures directory. The name is the current time in
                // milliseconds followed by "certification.jpg", so each capture gets a new file.
                if (Build.VERSION.SDK_INT <= 28) {
                    file = new File(getActivity().getCacheDir(), currentTime.getTime() + "certification.jpg");
                } else {
                    // Appending "" turns the File from getExternalFilesDir into a path string for
                    // the parent argument.
                    file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "", currentTime.getTime() + "certification.jpg");
                }
                //压缩
                File compressFile = ComDataUtil.compressImage(file, ComApplication.USER_MAX_SIZE, bitmap);
                //转base64
                String pathFile = ImageBase64.getImageStr(compressFile.getPath());
                // The compressed file and the target file are both deleted after encoding, so only
                // the Base64 string is passed on.
                compressFile.delete();
                file.delete();
                KLog.e("compressPath:" + pathFile);
                // Uploading the face image is the step that clears the device-change check.
                postPic(pathFile);
            } else {
                ((BaseActivity) getActivity()).showToast("获取头像失败，请重试！");
            }
        }
    }

    /**
     * Uploads the face image as the faceImageBase64 form field; on success it shows a toast and
     * then makes the same fingerprint, password or direct choice as postChange.
     */
    private void postPic(String pathFile) {
        // The loading dialog is shown again, because this upload can start after a separate
        // capture screen.
        ComDataUtil.showLoadingDialog(getActivity(), true);
        Map<String, String> map = new ArrayMap<>();
        map.put("faceImageBase64", pathFile);
        HttpRequest.postRequest(getActivity(), ((BaseActivity) getActivity()).getHeader(), map,
                "https://app-service.rent.example/api/ble/deviceChangeVerify", "POST", new BeanRequest() {
                    @Override
                    public void onSuccess(Object response) {
                        ((BaseActivity) getActivity()).showToast("验证成功！");
                        // Preferences are read when the response arrives, so a settings change
                        // made during the upload takes effect.
                        final String value = (String) PreUtils.get(getContext(), "switch", "");
                        //判断是否为指纹
                        boolean switchFin = (boolean) PreUtils.get(getContext(), "switchFin", false);
                        if (switchFin) {
                            showPopupFin();
                        } else {
                            if (value.equals("true")) {
                                showPopup();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("macAddress", "1");
                                bundle.putString("codePsw", "");
                                bundle.putString("localKey", "");
                                bundle.putString("bleType", "ble");
                                ((BaseActivity) getActivity()).jumpActivity(OpenBluetoothActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onSuccessWarn(Object response, int code, String msg) {
                        ((BaseActivity) getActivity()).code400(code, msg);
                    }
                });
    }

    /**
     * Reuses the password popup layout but hides the prompt, code input and submit button and
     * shows the fingerprint image, so the only way forward is a recognized finger.
     */
    public void showPopupFin() {
        ShowPopupLocation showPopupLocation = new ShowPopupLocation(getActivity(), R.layout.popup_psw, "CENTER", null);
        TextView psw_tel = showPopupLocation.view.findViewById(R.id.psw_tel);
        VerifyCodeView psw_code = showPopupLocation.view.findViewById(R.id.psw_code);
        TextView psw_submit = showPopupLocation.view.findViewById(R.id.psw_submit);
        ImageView imageView = showPopupLocation.view.findViewById(R.id.psw_fin);
        TextView title = showPopupLocation.view.findViewById(R.id.psw_title);
        //初始化指纹
        initFinView();
        //提示语
        title.setText("请验证指纹");
        // INVISIBLE keeps the prompt's and button's space in the layout, while GONE removes the
        // code view entirely.
        psw_tel.setVisibility(View.INVISIBLE);
        psw_code.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        psw_submit.setVisibility(View.INVISIBLE);
        // Disabling, making unclickable and making unfocusable all three ensure the hidden button
        // cannot submit anything.
        psw_submit.setEnabled(false);
        psw_submit.setClickable(false);
        psw_submit.setFocusable(false);
        // Any dismissal, including the one after a successful match, restores the window alpha and
        // cancels the sensor session.
        showPopupLocation.mPopWindow.setOnDismissListener(() -> {
            showPopupLocation.backgroundAlpha(1f, getActivity());
            stopListener();
        });
        //识别指纹
        //判断设备是否支持指纹识别
        if (ComDataUtil.isSupportFingerPrint(getActivity())) {
            // A key and cipher are built on each call and wrapped in a CryptoObject for the
            // sensor.
            Cipher cipher = ComDataUtil.cipherInit(ComDataUtil.keyInit());
            startListener(showPopupLocation, cipher);

        } else {
            // On unsupported devices the popup closes right away and no listener is started.
            showPopupLocation.mPopWindow.dismiss();
            ToastUtils.show("当前设备暂不支持指纹识别");
        }
    }

    /**
     * 指纹相关
     */
    private FingerprintManager fingerprintManager;
    /**
     * cancellationSignal is non-null only while a fingerprint session is running; isUserCancel
     * separates cancels made here from real errors.
     */
    private CancellationSignal cancellationSignal;
    // 判断是否是用户主动取消验证
    private boolean isUserCancel;


    /**
     * Gets the FingerprintManager only on API 23 and above; below that the field keeps its
     * previous value.
     */
    protected void initFinView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
        }

    }

    /**
     * 开启指纹监听器
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startListener(ShowPopupLocation showPopupLocation, Cipher cipher) {
        // Reset so that errors from this new session are shown until stopListener marks a cancel.
        isUserCancel = false;
        // A fresh signal is made for each session, because a cancelled signal stays cancelled.
        cancellationSignal = new CancellationSignal();
        //开启监听
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // The error that a cancel produces arrives after stopListener has already set
                // isUserCancel, so it is not shown.
                if (!isUserCancel) {
                    ToastUtils.show(errString.toString());
                    //7：识别失败次数过多，传感器被锁定
                    if (errorCode == 7) {
                        ToastUtils.show(errString.toString());
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // Help messages from the sensor are shown as they come, without ending the
                // session.
                ToastUtils.show(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Dismissing fires the dismiss listener, which cancels the session before the
                // unlock screen opens.
                showPopupLocation.mPopWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("macAddress", "1");
                bundle.putString("codePsw", "");
                bundle.putString("localKey", "");
                bundle.putString("bleType", "ble");
                ((BaseActivity) getActivity()).jumpActivity(OpenBluetoothActivity.class, bundle);
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger only shows a toast; the session keeps listening for
                // another try.
                ToastUtils.show("指纹验证失败，请再试一次");
            }
        }, null);
    }


    /**
     * 停止识别指纹
     */
    private void stopListener() {
        //取消指纹识别
        if (cancellationSignal != null) {
            // Nulling the signal after cancelling makes a second call, such as one from onPause
            // after the popup has closed, do nothing.
            cancellationSignal.cancel();
            cancellationSignal = null;
            // Set in the same call as cancel, so the resulting error callback is treated as a user
            // cancel.
            isUserCancel = true;
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen stops the fingerprint session, so the sensor is not held in the
        // background.
        super.onPause();
        //暂停即停止识别
        stopListener();
    }

}
