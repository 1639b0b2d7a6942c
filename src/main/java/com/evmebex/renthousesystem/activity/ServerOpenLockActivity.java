/*
 * Lets the user ask the server for a temporary password or a fingerprint authorization for one
 * lock. onCreate reads the lock id from the intent and the user id from preferences. Each click
 * reads the "switch" preference: when it equals "true", a popup first asks for an authorization
 * password and its submit button posts the request. Otherwise the request is posted at once with
 * an empty password. Type "1" means password and "2" means fingerprint. That string picks the
 * popup prompt and the endpoint in postTemporary.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.util.Map;

/**
 * 服务开锁、临时授权
 */
public class ServerOpenLockActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.open_fingerprint)
    TextView openFingerprint;
    @BindView(R.id.open_psw)
    TextView openPsw;

    /**
     * Stays 0 when the intent has no extras or no "lockPosi" key, and is then sent as deviceId
     * "0".
     */
    private int lock_ID;
    private int userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_open_lock);
        ButterKnife.bind(this);
        titleName.setText("开锁");
        titleRightTv.setVisibility(View.GONE);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            lock_ID = b.getInt("lockPosi");
        }
        userId = PreUtils.getInt(context, "userId", 0);
    }

    @OnClick({R.id.title_left, R.id.open_fingerprint, R.id.open_psw})
    public void onViewClicked(View view) {
        // Read again on every click, so a change to this preference takes effect without reopening
        // the screen.
        String switchValue = PreUtils.getString(context, "switch");
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.open_fingerprint:
                if (switchValue.equals("true")) {
                    // "2" selects the fingerprint path; the open_psw branch below passes "1" for
                    // the password path.
                    showPsw("2", new ShowPopupLocation(this, R.layout.popup_psw, "CENTER", null));
                } else {
                    postTemporary("2", "");
                }
                break;
            case R.id.open_psw:
                if (switchValue.equals("true")) {
                    showPsw("1", new ShowPopupLocation(this, R.layout.popup_psw, "CENTER", null));
                } else {
                    postTemporary("1", "");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Only fills in the prompt and wires the submit button of the popup that was built by the
     * caller. The request is sent from the submit handler, not here.
     */
    private void showPsw(final String type, final ShowPopupLocation showPopupLocation) {
        final TextView textView = showPopupLocation.view.findViewById(R.id.psw_tel);
        final VerifyCodeView code = showPopupLocation.view.findViewById(R.id.psw_code);
        final TextView tv_submit = showPopupLocation.view.findViewById(R.id.psw_submit);
        if (type.equals("1")) {
            textView.setText("下发密码时需要输入授权密码");
        } else if (type.equals("2")) {
            textView.setText("授权指纹时需要输入授权密码");
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes only once a code has been entered. On an empty entry it stays
                // open and a toast asks for the password.
                if (code.getEditContent() != null && !code.getEditContent().equals("")) {
                    showPopupLocation.mPopWindow.dismiss();
                    postTemporary(type, code.getEditContent());
                } else {
                    showToast("请输入授权密码");
                }
            }
        });
    }

    //临时密码授权和指纹授权
    private void postTemporary(final String type, String password) {
        // The progress dialog opened here is closed in both callbacks, whatever the outcome.
        showDialog();
        Map<String, String> map = new ArrayMap<>();
        map.put("deviceId", lock_ID + "");
        map.put("userId", userId + "");
        map.put("password", password);
        // Type picks the endpoint: "1" posts to temporaryPassword and "2" posts to
        // fingerprintEntry. Any other value gives an empty URL.
        HttpRequest.postRequest(this, null, map, "POST", type.equals("1") ?
                "https://app-service.example/api/temporaryPassword" : type.equals("2") ?
                "https://app-service.example/api/fingerprintEntry" : "", new BeanRequest() {
            @Override
            public void onSucess(String obj, int code, String msg) {
                disDialog();
                // Only 200 and 4013 get a message. Any other code just closes the dialog without
                // telling the user.
                if (code == 200) {
                    showToast("授权成功！");
                } else if (code == 4013) {
                    showToast("您已被冻结，无法操作！");
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
                showToast("授权失败！");
            }
        });
    }
}
