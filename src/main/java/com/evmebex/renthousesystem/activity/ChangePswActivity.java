/*
 * Password screen that sets either the login password or an authorization password, chosen by the
 * "authorization" extra. The phone number comes from stored preferences. The user requests an SMS
 * code, types it and the new password twice, and submit sends them to one of two endpoints.
 * psw_activity carries the mode from onCreate into both requests, so the code request and the
 * change request always use the same mode.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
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
import com.evmebex.renthousesystem.view.CountDownTimerUtils;

import java.util.Map;

public class ChangePswActivity extends BaseActivity {

    @BindView(R.id.psw_first)
    EditText pswFirst;
    @BindView(R.id.psw_second)
    EditText pswSecond;
    @BindView(R.id.psw_tel)
    TextView pswTel;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.psw_code)
    EditText pswCode;
    @BindView(R.id.psw_getCode)
    TextView pswGetCode;
    @BindView(R.id.change_submit)
    TextView changeSubmit;
    @BindView(R.id.psw_text)
    TextView pswText;

    /**
     * Filled in onCreate. The code request and the login-password change both send it as phoneNum.
     */
    String tel = "";
    public String http_type = "";
    /**
     * "psw" means login mode; onCreate switches it to "authorization" when the extra is "yes". Any
     * value other than "authorization" uses the login branches.
     */
    public String psw_activity = "psw";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        ButterKnife.bind(this);
        titleBar.getCenterTextView().setText("密码设置");
        ComDataUtil.expandTouchArea(pswGetCode,100);

        tel = (String) PreUtils.get(context,"tel","");
        pswTel.setText(ComDataUtil.isTel(pswTel,tel));

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            String authorization = bundle.getString("authorization");
            // "yes" caps both password fields at 6 characters and hides pswText. "no" keeps login
            // mode with no length cap, and any other value leaves the defaults.
            if (authorization.equals("yes")){
                titleBar.getCenterTextView().setText("授权密码设置/更改");
                psw_activity = "authorization";
                pswFirst.setMaxEms(6);
                pswSecond.setMaxEms(6);
                pswFirst.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                pswSecond.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                pswText.setVisibility(View.GONE);
            }else if(authorization.equals("no")){
                titleBar.getCenterTextView().setText("登录密码设置/更改");
                pswText.setVisibility(View.VISIBLE);
            }
        }

    }

    @OnClick({R.id.psw_getCode, R.id.change_submit})
    public void onViewClicked(View view) {
        // Fields are read and trimmed on every click, so input made only of spaces counts as
        // empty.
        String code = pswCode.getText().toString().trim();
        String pswOne = pswFirst.getText().toString().trim();
        String pswTwo = pswSecond.getText().toString().trim();
        switch (view.getId()) {
            case R.id.psw_getCode:
                postCode(tel);
                break;
            case R.id.change_submit:
                // Checks run in order and stop at the first failure: fast click, empty code, empty
                // password, then mismatch. Example: code "1234" with passwords "abc" and "abd"
                // stops with the mismatch toast.
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (code == null || code.isEmpty()) {
                    showToast("请获取验证码");
                    return;
                }
                if (pswOne == null || pswOne.isEmpty()) {
                    showToast("请输入密码");
                    return;
                }
                if (!pswOne.equals(pswTwo)) {
                    showToast("二次密码不同，请确认");
                    return;
                }
                postChange(pswOne,code);
                break;
            default:
        }
    }

    private void postChange(String pswOne,String code) {
        ComDataUtil.showLoadingDialog(this,true);
        Map<String ,String> map = new ArrayMap<>();
        map.put("password",pswOne);
        map.put("verifyCode",code);
        String path;
        String method;
        // Authorization mode POSTs password and verifyCode to the auth endpoint. Login mode adds
        // phoneNum and PUTs to the password endpoint.
        if (psw_activity.equals("authorization")){
            path = "https://app-service.rental.example/api/user/auth";
            method = "POST";
        }else {
            map.put("phoneNum",tel);
            path = "https://app-service.rental.example/api/user/password";
            method = "PUT";
        }
        HttpRequest.postRequest(this,getHeader(),map,path,method, new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                if (psw_activity.equals("authorization")){
                    // Saves "switch" as "true", but only after an authorization password is set.
                    PreUtils.put(context,"switch","true");
                }
                showToast("密码设置成功");
                finish();
            }
            @Override
            public void onSuccessWarn(Object data,int code,String msg) {
                code400(code,msg);
            }
        });
    }

    private void postCode(String tel) {
        ComDataUtil.showLoadingDialog(this,true);
        http_type = "code";
        Map<String ,String> map = new ArrayMap<>();
        map.put("phoneNum",tel);
        // type "6" asks for a code for the authorization password, and "4" for a login password
        // reset.
        if (psw_activity.equals("authorization")){
            map.put("type","6");//授权密码
        }else {
            map.put("type","4");//登录密码重置
        }
        HttpRequest.getRequest(this,getHeader(),map,"https://app-service.rental.example/api/verifyCode", new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                showToast("验证码已发送至手机");
                // Starts a 60 s countdown in 1 s ticks on the get-code button, only after the
                // server accepts the send.
                CountDownTimerUtils downTimer = new CountDownTimerUtils(context, pswGetCode,
                        -1, R.color.color8C, R.color.color29,
                        "重新发送","重新获取",60 * 1000, 1000);
                downTimer.start();
            }
            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                code400(code,msg);
            }
        });
    }
}
