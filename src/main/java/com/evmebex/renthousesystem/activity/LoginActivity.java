/*
 * Runs the sign-in screen: a user logs in by phone plus SMS code or phone plus password, and the
 * returned user data decides which screen opens next. onCreate skips the screen when a saved token
 * exists; otherwise MyTask waits one second and calls postVersion, which may show an optional or a
 * forced update popup. Code logins start either when the code view fills up or from the submit
 * button, and both first check the "agreement" preference: if it is false, postys fetches the
 * agreement and shp shows a popup whose button calls postLoginAndRe. A successful login saves the
 * user fields and token, then postDelAlias deletes the push alias before setAlias re-registers it.
 * tab_posi, timerUtils and mPopWindow are shared between the click handler and the network
 * callbacks.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.Base64Util;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.CountDownTimerUtils;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.Rom;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.SystemUtil;
import com.evmebex.renthousesystem.util.VersionUpdate;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.login_tel)
    EditText loginTel;
    @BindView(R.id.login_code)
    EditText loginCode;
    @BindView(R.id.login_psw)
    EditText loginPsw;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.verify_code_view)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.login_get_code)
    TextView loginGetCode;
    @BindView(R.id.login_psw_code)
    TextView loginPswCode;
    @BindView(R.id.login_submit)
    TextView loginSubmit;
    @BindView(R.id.login_ll)
    LinearLayout loginLl;
    @BindView(R.id.login_register)
    TextView loginRegister;
    @BindView(R.id.login_version)
    TextView loginVersion;
    /**
     * Resend countdown on the get-code button; null until postCode first succeeds, and replaced on
     * every later success so the mode toggle cancels only the latest one.
     */
    private CountDownTimerUtils timerUtils;
    /**
     * Only "0" and "1" are ever assigned, and the submit and toggle branches compare with equals,
     * so any other value would send submit down the password path.
     */
    public String tab_posi = "1";//1：验证码登录 0：账号密码登录

    /**
     * Shared by both shp overloads; each call overwrites it, so a click listener dismisses
     * whichever popup was assigned last.
     */
    PopupWindow mPopWindow;
    public String http_type = "";
    /**
     * brand, systemVersion, systemModel and versionRom are filled only in the no-token path of
     * onCreate and are concatenated into the userAgent sent at login.
     */
    public String brand = "";
    public String systemVersion = "";
    public String systemModel = "";
    public String versionRom = "";
    public String platform = "android";
    /**
     * Set by postys from the response's data object.
     */
    private String yhxy;
    private String yszc;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag check runs before setContentView, and the return also skips ButterKnife
        // binding, so no views are bound for an instance finished here.
        int flags = getIntent().getFlags();
        //从后台被带到前台时不再重复创建
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Enlarges the tap area of the get-code button; the mode toggle sets it back to 0 in
        // password mode and 100 in code mode.
        ComDataUtil.expandTouchArea(loginGetCode, 100);
        String token = PreUtils.getString(context, "token");
        // A non-empty saved token means a previous login succeeded (it is written in
        // postLoginAndRe), so the screen goes straight to role selection and finishes itself so
        // Back does not return here.
        if ((token != null) && (!token.equals(""))) {

            jumpActivity(SelectRoleActivity.class, null);
            this.finish();
        } else {
            loginVersion.setText("租房管家V" + version);
            // Version checking is delayed through MyTask rather than called directly, so
            // postVersion runs one second after creation.
            new LoginActivity.MyTask().execute();
            brand = SystemUtil.getBrand();//手机品牌
            systemVersion = SystemUtil.getSystemVersion();//手机系统版本
            systemModel = SystemUtil.getSystemModel();//手机型号
            versionRom = Rom.getVersion();
            KLog.e("手机品牌：" + brand + "--version：" + systemVersion + "--手机型号：" + systemModel + "--" + versionRom);
            // Pre-fills the number saved after the last successful login.
            String tel = PreUtils.getString(context, "tel");
            if ((tel != null) && (!tel.isEmpty())) {
                loginTel.setText(tel);
            }
            verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
                @Override
                public void inputComplete() {
                    // Runs when the code view reports its input complete, applying the same checks
                    // as the submit button; only the length is tested, so a 10-character entry is
                    // rejected while any 11 characters pass.
                    String tel = loginTel.getText().toString().trim();
                    if ((tel == null) || (tel.isEmpty())) {
                        showToast("请输入电话号码");
                    } else {
                        if (tel.length() != 11) {
                            showToast("请输入规则的电话号码");
                            return;
                        }
                        // The flag becomes true only after a successful login, so the first code
                        // login on a device always goes through the agreement popup.
                        boolean ys = PreUtils.getBoolean(context, "agreement", false);

                        if (!ys) {
                            ComDataUtil.hideKeyboard(LoginActivity.this);
                            postys();

                        } else {
                            postLoginAndRe(tel, "", verifyCodeView.getEditContent());
                        }
                    }

                }

                @Override
                public void invalidContent() {

                }
            });
        }
    }

    /**
     * Sends platform and installed version as query parameters; data.update of 1 shows the
     * optional popup through showUpdata, 2 shows the forced popup through shp, and any other
     * value, a non-200 code, a JSON error or a network failure leaves the screen unchanged.
     */
    public void postVersion() {
        ArrayMap<String, String> map1 = new ArrayMap<>();
        ArrayMap<String, String> map2 = new ArrayMap<>();
        map2.put("platform", "android");
        map2.put("version", version);
        HttpRequest.getRequest("https://app-service.example/api/system/version", this, map1, map2, new BeanRequest() {
            @Override
            public void onSucess(String info, int code, String msg) {
                if (code == 200) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(info);
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        int update = jsonObject.getInt("update");
                        String version = jsonObject.getString("version");
                        // The local version here shadows the inherited field. Both popups get the
                        // server's version, while the label keeps the installed version.
                        loginVersion.setText("租房管家V" + LoginActivity.this.version);
                        String content = jsonObject.getString("content");
                        String downloadUrl = jsonObject.getString("downloadUrl");
                        if(update == 1){
                            // The optional popup is built and shown by ShowPopupLocation;
                            // showUpdata only fills its views and wires the confirm button.
                            ShowPopupLocation showPopupLocation = new ShowPopupLocation(LoginActivity.this, R.layout.popup_version, "CENTER", null);
                            showUpdata(showPopupLocation,version,content,downloadUrl);
                        } else if(update == 2){
                            shp(version,downloadUrl);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFaild(Exception e) {

            }
        });
    }

    @OnClick({R.id.login_get_code, R.id.login_psw_code, R.id.login_submit, R.id.login_register})
    public void onViewClicked(View view) {
        // Both fields are read before the switch, so the toggle branch below can clear the
        // password using this snapshot.
        String tel = loginTel.getText().toString().trim();
        String psw = loginPsw.getText().toString().trim();
        switch (view.getId()) {
            case R.id.login_get_code:
                // Every branch except the mode toggle is throttled by isFastClick.
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }

                //获取验证码
                if ((tel == null) || (tel.isEmpty())) {
                    showToast("请输入电话号码");
                } else {
                    if (tel.length() != 11) {
                        showToast("请输入规则的电话号码");
                        return;
                    }
                    postCode(tel);
                }

                break;
            case R.id.login_register://注册
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                // The "login"="register" extra tells SelectRoleActivity it was opened for
                // registration; this activity finishes afterwards.
                Bundle bundle = new Bundle();
                bundle.putString("login", "register");
                jumpActivity(SelectRoleActivity.class,bundle);
                finish();
                break;
            case R.id.login_submit:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (tel.isEmpty()) {
                    showToast("请输入电话号码");
                    return;
                }
                if (tel.length() != 11) {
                    showToast("请输入规则的电话号码");
                    return;
                }
                // Code mode requires a non-empty code and passes through the agreement check;
                // password mode requires a password and posts directly without checking the
                // agreement flag.
                if (tab_posi.equals("1")) {
                    if (verifyCodeView.getEditContent() == null || verifyCodeView.getEditContent().isEmpty()) {
                        showToast("请输入验证码");
                        return;
                    }
                    ComDataUtil.hideKeyboard(this);
                    boolean ys = PreUtils.getBoolean(context, "agreement", false);

                    if (!ys) {
                        ComDataUtil.hideKeyboard(this);
                        postys();
                    }else {
                        postLoginAndRe(tel, "", verifyCodeView.getEditContent());
                    }

                } else {
                    if (psw.isEmpty()) {
                        showToast("请输入密码");
                        return;
                    }
                    ComDataUtil.hideKeyboard(this);
                    postLoginAndRe(tel, psw, "");

                }

                break;
            case R.id.login_psw_code://密码登录或者验证码登录切换
                // Swaps the visible inputs, clears both the password and the code so nothing from
                // the other mode is submitted, and stops any running resend countdown.
                if (tab_posi.equals("1")) {
                    tab_posi = "0";
                    loginGetCode.setVisibility(View.GONE);
                    ComDataUtil.expandTouchArea(loginGetCode, 0);
                    verifyCodeView.setVisibility(View.GONE);
                    loginTv.setVisibility(View.GONE);
                    loginPsw.setVisibility(View.VISIBLE);
                    loginPswCode.setText("验证码登录");
                } else {
                    tab_posi = "1";
                    loginGetCode.setVisibility(View.VISIBLE);
                    ComDataUtil.expandTouchArea(loginGetCode, 100);
                    verifyCodeView.setVisibility(View.VISIBLE);
                    loginTv.setVisibility(View.VISIBLE);
                    loginPsw.setVisibility(View.GONE);
                    loginPswCode.setText("密码登录");
                }
                if (psw != null && (!psw.isEmpty())) {
                    loginPsw.setText("");
                }
                if ((verifyCodeView.getEditContent() != null) && (!verifyCodeView.getEditContent().isEmpty())) {
                    verifyCodeView.setEmpty();
                }
                if (timerUtils != null) {
                    // onFinish is invoked explicitly after cancel so the end-of-countdown handling
                    // of CountDownTimerUtils also runs when the mode changes mid-countdown.
                    timerUtils.cancel();
                    timerUtils.onFinish();
                }
                break;
        }

    }

    //获取协议后弹出协议窗口
    private void postys() {
        // A GET sent through postRequest with no body; on 200 it stores both agreement fields and
        // opens the agreement popup with the current phone and code, so a login after agreeing is
        // always a code login with an empty password.
        HttpRequest.postRequest(this, new ArrayMap<String, String>(), null, "GET", "https://app-service.example/api/ysxy", new BeanRequest() {
            @Override
            public void onSucess(String info, int code, String msg) {
                if (code == 200) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(info);
                        yhxy = jsonObject1.getJSONObject("data").getString("yhxy");
                        yszc = jsonObject1.getJSONObject("data").getString("yszc");
                        shp(loginTel.getText().toString().trim(),"",verifyCodeView.getEditContent());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    @TargetApi(19)
    private void shp(String tel,String psw,String code) {
        View popuView = LayoutInflater.from(this).inflate(R.layout.popup_agreement, null);


        ScrollView scrl = popuView.findViewById(R.id.scrl);
        TextView text_content = popuView.findViewById(R.id.text_content);
        TextView agreement_submit = popuView.findViewById(R.id.agreement_submit);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//获取窗口管理
        // Popup width is 90% of the display width, so a 1080-pixel-wide screen gives 972 pixels.
        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.9);
        //初始化popuwindow
        mPopWindow = new PopupWindow(popuView, width, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopWindow.setAnimationStyle(R.style.AnimCenter);


        mPopWindow.showAtLocation(popuView,
                Gravity.CENTER, 0, 0);

        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.update();
        backgroundAlpha(0.5f);//设置屏幕透明度

        int screenHeight = getScreenHeight(context);//获取屏幕高度

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrl.getLayoutParams();
        // Caps the agreement text area at half the screen height, e.g. 1170 pixels on a 2340-pixel
        // screen, so the confirm button stays visible below the scrolling text.
        layoutParams.height = screenHeight/2;
        scrl.setLayoutParams(layoutParams);

        text_content.setText(getResources().getText(R.string.yszc));

        // A local instance, not the timerUtils field, so the mode toggle never cancels it; it runs
        // 10000 ms with 1000 ms ticks on the confirm button in mode 2.
        CountDownTimerUtils timerUtils = new CountDownTimerUtils(2, agreement_submit, 10000, 1000);
        timerUtils.start();

        agreement_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores full window opacity before dismissing, undoing the 0.5 set when the
                // popup opened.
                backgroundAlpha(1f);
                mPopWindow.dismiss();
                postLoginAndRe(tel, psw, code);
            }
        });
    }

    /**
     * Returns the height of the application's display in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Dims or restores the whole activity window; popups pass 0.5 when shown and 1 when dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    //登录注册
    private void postLoginAndRe(String tel, String psw, String code) {
        // The progress dialog opened here is closed in both the success and failure callbacks.
        showDialog();
        Map<String, String> map = new ArrayMap<>();
        // Exactly one of password and verifyCode is non-empty: the code path passes "" as password
        // and the password path passes "" as code.
        map.put("phoneNum", tel);
        map.put("password", psw);
        map.put("verifyCode", code);
        // Builds a pipe-separated key?value string, e.g.
        // "appVersion?V|platform?android|brand?B|model?M|osVersion?R|systemVersion?S|appPlatform?android";
        // the empty string literals add nothing, and osVersion carries the ROM version rather than
        // the system version.
        map.put("userAgent", "appVersion?" + version + "|platform?" + platform + "" +
                "|brand?" + brand + "|model?" + systemModel + "|osVersion?" + versionRom + "" +
                "|systemVersion?" + systemVersion + "|appPlatform?android");
        HttpRequest.postRequest(this, new ArrayMap<String, String>(), map, "POST", "https://app-service.example/api/user/login/v3", new BeanRequest() {
            @Override
            public void onSucess(String info, int code, String msg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The data object is mapped onto UserInfo by Gson, whose fields are then
                        // persisted one by one below.
                        UserInfo userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
                        // The alias delete request is started here. setAlias runs once it
                        // completes.
                        postDelAlias(userInfo.jpushAlias);

                        PreUtils.putString(context, "businessName", userInfo.businessName);

                        PreUtils.putInt(context, "userType", userInfo.userType);
                        PreUtils.putInt(context, "userId", userInfo.userId);
                        PreUtils.putInt(context, "defaultRole", userInfo.defaultRole);

                        // Saving the token is what makes the next onCreate skip this screen.
                        PreUtils.putString(context, "token", userInfo.token);
                        PreUtils.putBoolean(context, "authenticationStatus", userInfo.authenticationStatus);

                        // Marks the agreement accepted so later code logins no longer show the
                        // agreement popup.
                        PreUtils.putBoolean(context, "agreement", true);
                        PreUtils.putString(context, "tel", loginTel.getText().toString().trim());

                        KLog.e("defaultRole:" + userInfo.defaultRole);
                        if ((verifyCodeView.getEditContent() != null) && (!verifyCodeView.getEditContent().isEmpty())) {
                            verifyCodeView.setEmpty();
                        }
                        // defaultRole 2 opens MainActivity and 3 opens TenantsActivity, both
                        // finishing this screen; any other role opens SelectRoleActivity without
                        // finishing this one, so Back returns here.
                        if (userInfo.defaultRole == 2) {
                            jumpActivity(MainActivity.class, null);
                            LoginActivity.this.finish();
                        } else if (userInfo.defaultRole == 3){
                            jumpActivity(TenantsActivity.class, null);
                            LoginActivity.this.finish();
                        } else {
                            jumpActivity(SelectRoleActivity.class, null);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only this exact server message clears the code view so a new code can be
                    // typed; other failure messages leave the inputs as they are.
                    if (msg.equals("验证码错误")) {
                        if ((verifyCodeView.getEditContent() != null) && (!verifyCodeView.getEditContent().isEmpty())) {
                            verifyCodeView.setEmpty();
                        }

                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }


    //注销别名
    private void postDelAlias(String alias) {
        String s = "YOUR_JPUSH_APP_KEY:YOUR_JPUSH_MASTER_SECRET";
        // The Basic scheme takes the Base64 of a key:secret pair; the result is trimmed before
        // being placed in the header.
        String encodeStr = Base64Util.getEncodeStr(s);
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("Authorization", "Basic " + encodeStr.trim());
        HttpRequest.postRequest(this, header, null, "DEL_PARAM", "https://device.jpush.cn/v3/aliases/" + alias
                , new BeanRequest() {
                    @Override
                    public void onSucess(String info, int code, String msg) {
                        setAlias(alias);
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                        setAlias(alias);
                    }
                });
    }


    //获取验证码
    private void postCode(String tel) {
        // Requests a code for the phone with type "2"; only a 200 reply starts the countdown,
        // while other codes and failures just close the dialog.
        showDialog();
        ArrayMap<String, String> map1 = new ArrayMap<>();
        ArrayMap<String, String> map2 = new ArrayMap<>();
        map2.put("phoneNum", tel);
        map2.put("type", "2");
        HttpRequest.getRequest("https://app-service.example/api/verifyCode", this, map1, map2, new BeanRequest() {
            @Override
            public void onSucess(String info, int code, String msg) {
                disDialog();
                if (code == 200) {
                    showToast("验证码已发送至手机");
                    // A 60000 ms countdown ticking every 1000 ms, i.e. 60 ticks, on the get-code
                    // button; it is kept in the field so the mode toggle can stop it.
                    timerUtils = new CountDownTimerUtils(1, loginGetCode, 60000, 1000);
                    timerUtils.start();

                    // Moves focus into the code view so the user can type the received code at
                    // once.
                    verifyCodeView.setFocusable(true);
                    verifyCodeView.setFocusableInTouchMode(true);
                    verifyCodeView.requestFocus();
                    verifyCodeView.findFocus();

                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }


    //版本更新弹窗
    private void shp(String version,String downloadUrl) {
        View popuView = LayoutInflater.from(this).inflate(R.layout.popup_version, null);


        TextView update_version = popuView.findViewById(R.id.update_version);
        TextView update_content = popuView.findViewById(R.id.update_content);
        TextView update_yes = popuView.findViewById(R.id.update_yes);
        TextView update_no = popuView.findViewById(R.id.update_no);


        //初始化popuwindow
        mPopWindow = new PopupWindow(popuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopWindow.setAnimationStyle(R.style.AnimCenter);


        mPopWindow.showAtLocation(popuView,
                Gravity.CENTER, 0, 0);
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);

        mPopWindow.update();

        backgroundAlpha(0.5f);//设置屏幕透明度

        update_no.setVisibility(View.GONE);
        update_version.setText("V" + version);
        // A fixed message is shown here; the server's content is used only by the optional popup.
        update_content.setText("租房管家当前版本无法满足需求,需更新后才能使用，请点击“立即体验”进入浏览器更新当前版本");

        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                mPopWindow.dismiss();
                openBrowserUpdate(downloadUrl);//下载更新
                finish();
            }
        });


    }

    //版本更新弹窗
    private void showUpdata(ShowPopupLocation showPopupLocation,String version,String content,String downloadUrl) {
        TextView update_version = showPopupLocation.view.findViewById(R.id.update_version);
        TextView update_content = showPopupLocation.view.findViewById(R.id.update_content);
        TextView update_yes = showPopupLocation.view.findViewById(R.id.update_yes);

        update_version.setText("V" + version);
        update_content.setText(content);
        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                getDialog(LoginActivity.this, "提示","请在顶部通知栏查看下载进度，下载完成后需手动点击安装哟！", new BaseActivity.OnDialogEventListener() {
                           @Override
                           public void onDialog(DialogInterface dialog) {
                               // A null or empty download URL shows a toast instead of starting
                               // the download.
                               if(downloadUrl!=null &&!downloadUrl.isEmpty()){
                                   VersionUpdate.newInstance().gotoUpdate(context,downloadUrl);
                               }else {
                                   showToast("应用下载地址不存在！");
                               }

                           }

                           @Override
                           public void onDiacancle(DialogInterface dialog) {
                           }
                       }).show();
            }
        });
    }

    // 延时一秒后检查版本更新
    private class MyTask extends AsyncTask<String, String, String> {

        @Override

        protected String doInBackground(String... params) {


            try {

                Thread.sleep(1000);

            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            return null;

        }

        @Override

        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // Skips the version request if the activity began finishing during the delay, e.g.
            // after a token redirect or a role jump, so no popup is attached to a closing window.
            if(!LoginActivity.this.isFinishing()){

                postVersion();
            }


        }

    }
}
