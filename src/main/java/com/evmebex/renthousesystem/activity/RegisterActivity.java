/*
 * Runs the sign-up screen for personal and enterprise accounts: it collects form fields, a face
 * photo and, for enterprises, a licence picture, then checks them and posts the registration.
 * Photos come back through onActivityResult, are compressed, and end up in faceImageBase64 (the
 * face) and company_compressPath (the licence). Submit runs the checks, shows an agreement popup,
 * and only its confirm button calls postRegister. That call sends a plain form for personal
 * accounts or a multipart form with the licence file for enterprises. initJSON parses the reply,
 * stores session values in preferences and leaves the screen; enterprises first go through
 * postReToken, which fetches temporary storage credentials and uploads the licence. select_type
 * and select_pic are shared flags that route each step between the two account kinds and the two
 * photo targets.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.CountDownTimerUtils;
import com.evmebex.renthousesystem.util.ImageBase64;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.oss.UploadHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.re_company_pic)
    ImageView reCompanyPic;
    @BindView(R.id.re_user_pic)
    ImageView reUserPic;
    @BindView(R.id.re_name)
    EditText reName;
    @BindView(R.id.re_ID)
    EditText reID;
    @BindView(R.id.re_tel)
    EditText reTel;
    @BindView(R.id.re_code)
    EditText reCode;
    @BindView(R.id.re_get_code)
    TextView reGetCode;
    @BindView(R.id.re_psw)
    EditText rePsw;
    @BindView(R.id.re_psw_confirm)
    EditText rePswConfirm;
    @BindView(R.id.re_company)
    EditText reCompany;
    @BindView(R.id.re_credit)
    EditText reCredit;
    @BindView(R.id.re_submit)
    TextView reSubmit;
    @BindView(R.id.re_ll_c)
    LinearLayout reLlC;

    /**
     * Points at the last image written by onActivityResult, whether it was the face or the
     * licence.
     */
    public File file; //上传的文件

    /**
     * Either "user" or "company". It is set just before openCamare and read again in
     * onActivityResult to decide which preview and which stored value a camera result updates.
     */
    public String select_pic = "user";      //选择框
    /**
     * Holds Base64 image text. It is sent as imageBase64 and must be non-empty before submit.
     */
    public String faceImageBase64 = "";   //用户文件--压缩后--转化后的base64
    /**
     * Path of the licence image ready for upload. An enterprise submit is refused while it is
     * empty, and both post_file and postReToken read it.
     */
    public String company_compressPath = "";//公司营业执照
    /**
     * "1" means personal and "2" means enterprise. The tab listener sets it, it is sent as
     * userType, and it picks the request style in postRegister and the exit path in initJSON.
     */
    public String select_type = "1";//默认为个人

    /**
     * Set by the camera option of the licence popup and decoded later in the TAKE_PICTURE company
     * branch, so it must be assigned before that result arrives.
     */
    public File file_camera = null;//拍取的图片文件

    /**
     * Request code of the album picker. It is matched inside the RESULT_OK branch of
     * onActivityResult.
     */
    public static final int IMAGE_REQUEST_CODE = 0x102;
    /**
     * Only a camera result whose request code is 11 reaches the TAKE_PICTURE branch.
     */
    private static final int TAKE_PICTURE = 11;

    /**
     * Sets up keyboard padding, the two account tabs and the role read from the launching intent.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        //键盘弹出时调整内容区域
        View decorView = getWindow().getDecorView();
        // The content view is the one whose bottom padding the layout listener changes, while the
        // decor view supplies the visible frame.
        View contentView = findViewById(android.R.id.content);
        // The listener fires on every layout pass of the window, including each time the soft
        // keyboard opens or closes.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));
        //扩大获取验证码的点击区域
        ComDataUtil.expandTouchArea(reGetCode, 100);
        //人脸识别初始化
        initFace();

        // Tab order matters: the listener treats position 0 as personal and position 1 as
        // enterprise.
        tabLayout.addTab(tabLayout.newTab().setText("个人"));
        tabLayout.addTab(tabLayout.newTab().setText("企业"));
        //获取注册的角色
        Bundle bd = getIntent().getExtras();
        // Without the "role" extra the field keeps its default of 0, and "0" is what is sent as
        // roleId.
        if (bd != null) {
            role = bd.getInt("role");
        }
        // No tab-selected event runs for the first tab as it is added, so the default select_type
        // of "1" has to match tab 0.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Values are read before the switch so that a move back to personal can wipe what
                // the user typed.
                String company = reCompany.getText().toString().trim();
                String credit = reCredit.getText().toString().trim();
                switch (tab.getPosition()) {
                    case 0: {//个人
                        // Clearing and hiding the enterprise fields means a personal submit never
                        // validates them; company_compressPath is left as it is.
                        select_type = "1";
                        if (company != null && !company.isEmpty()) {
                            reCompany.setText("");
                        }
                        if (credit != null && !credit.isEmpty()) {
                            reCredit.setText("");
                        }
                        reCompany.setVisibility(View.GONE);
                        reCredit.setVisibility(View.GONE);
                        reLlC.setVisibility(View.GONE);
                        break;//个人
                    }
                    case 1: {//企业
                        // Showing the fields is enough here, because the enterprise checks in
                        // onViewClicked run only while select_type is "2".
                        select_type = "2";
                        reCompany.setVisibility(View.VISIBLE);
                        reCredit.setVisibility(View.VISIBLE);
                        reLlC.setVisibility(View.VISIBLE);
                        break;//企业
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Filled from the intent in onCreate and sent as roleId by postRegister. postReToken has a
     * parameter with the same name that hides this field.
     */
    private int role;

    //addOnGlobalLayoutListener---获取键盘高度的方式
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(View decorView, View contentView) {
        // Works out the keyboard height by comparing the screen height with the bottom of the
        // visible frame, then pads the content by that amount.
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            //当键盘弹出隐藏的时候会 调用此方法。
            @Override
            public void onGlobalLayout() {
                // getWindowVisibleDisplayFrame fills this rect with the part of the window the
                // keyboard does not cover.
                final Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                final int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                // With a 2340 px screen and a visible bottom of 1500, the difference is 840 and
                // becomes the bottom padding; with the keyboard hidden the bottom matches the
                // screen height and the difference is 0.
                final int heightDifference = screenHeight - r.bottom;
                if (heightDifference != 0) {
                    // 键盘弹出
                    if (contentView.getPaddingBottom() != heightDifference) {
                        // setPadding triggers another layout pass and so another call to this
                        // listener; the inequality check stops that from turning into an endless
                        // relayout.
                        contentView.setPadding(0, 0, 0, heightDifference);
                    }
                } else {
                    // 键盘被隐藏
                    if (contentView.getPaddingBottom() != 0) {
                        // Same guard as above: the padding is reset only when it is not already 0.
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    /**
     * One handler serves both photo buttons, the code button and submit. Every field is read up
     * front even when the click does not need it.
     */
    @OnClick({R.id.re_company_pic, R.id.re_get_code, R.id.re_submit, R.id.re_user_pic})
    public void onViewClicked(View v) {
        String company = reCompany.getText().toString().trim();
        String credit = reCredit.getText().toString().trim();
        String name = reName.getText().toString().trim();
        String ID = reID.getText().toString().trim();
        String TEL = reTel.getText().toString().trim();
        String code = reCode.getText().toString().trim();
        String psw = rePsw.getText().toString().trim();
        String psw_confirm = rePswConfirm.getText().toString().trim();
        // Each submit check shows its own toast and returns at the first failure, so the user sees
        // one problem at a time in form order.
        switch (v.getId()) {
            case R.id.re_company_pic: {
                // select_pic must be set before openCamare, because both the permission callback
                // and onActivityResult read it.
                select_pic = "company";
                openCamare();
                break;
            }
            case R.id.re_user_pic: {
                select_pic = "user";
                openCamare();
                break;
            }
            case R.id.re_get_code: {
                // A code is requested only after a phone number is entered; the number's format is
                // not checked here.
                if (TEL == null || TEL.isEmpty()) {
                    showToast("请输入电话号码");
                    return;
                }
                postCode(TEL);
                break;
            }
            case R.id.re_submit: {//提交
                // Rapid repeat taps on submit are turned away before any checks run, which keeps a
                // second agreement popup from opening.
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (name == null || name.isEmpty()) {
                    showToast("请输入真实姓名");
                    return;
                }
                if (ID == null || ID.isEmpty()) {
                    showToast("请输入身份证号码");
                    return;
                }
                if (TEL == null || TEL.isEmpty()) {
                    showToast("请输入电话号码");
                    return;
                }
                if (code == null || code.isEmpty()) {
                    showToast("请输入验证码");
                    return;
                }
                if (psw == null || psw.isEmpty()) {
                    showToast("请输入密码");
                    return;
                }
                // An empty password has already been rejected, so this only compares it with the
                // confirmation.
                if (!psw.equals(psw_confirm)) {
                    showToast("二次密码输入错误");
                    return;
                }
                // The face image is filled only after a face or camera result has been processed
                // in onActivityResult.
                if (faceImageBase64 == null || faceImageBase64.isEmpty()) {
                    showToast("请上传本人正面照");
                    return;
                }
                // Enterprise checks run last and also need a stored licence path, not just the two
                // text fields.
                if (select_type.equals("2")) {//企业需要公司名称、社会信用代码
                    if (company == null || company.isEmpty()) {
                        showToast("请输入公司名称");
                        return;
                    }
                    if (credit == null || credit.isEmpty()) {
                        showToast("请输入公司社会信用代码");
                        return;
                    }
                    if (company_compressPath == null || company_compressPath.isEmpty()) {
                        showToast("请上传公司营业执照");
                        return;
                    }
                }
                // Submission does not happen yet: this opens the agreement popup, and its confirm
                // button sends the data.
                shp(name, ID, TEL, code, psw, company, credit);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 打开摄像头
     */
    private void openCamare() {
        // Hides the keyboard so it does not sit over the face screen or the photo popup.
        ComDataUtil.hideKeyboard(this);
        // On Android 6.0 and later, with a target of 23 or higher, the same work runs inside the
        // permission callback; otherwise it runs straight away.
        if (android.os.Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23) {
            // initPermission is run by the BasePermission callback handed to PermissionInit.
            PermissionInit.getPermission(RegisterActivity.this, true, 0, new BasePermission() {
                @Override
                public void initPermission() {//此方法的合法判断对于手机6.0以上尤为重要，否则会出现权限报错
                    // The face path starts FaceLivenessExpActivity with request code 88 after
                    // setFaceConfig prepares it.
                    if (select_pic.equals("user")) {//个人正面照
                        setFaceConfig();//人脸
                        startActivityForResult(new Intent(RegisterActivity.this, FaceLivenessExpActivity.class), 88);
                    } else if (select_pic.equals("company")) {//公司营业执照
                        // The licence path opens a bottom popup built from popup_picture, whose
                        // camera and album buttons are wired in shPic.
                        ShowPopupLocation showPopupLocation = new ShowPopupLocation(RegisterActivity.this, R.layout.popup_picture, "BOTTOM", null);
                        shPic(showPopupLocation);
                    }
                }
            });
        } else {//正常 人脸
            // Same branch as in the permission callback, for devices or targets below API 23.
            if (select_pic.equals("user")) {//个人正面照
                //人脸
                setFaceConfig();
                startActivityForResult(new Intent(RegisterActivity.this, FaceLivenessExpActivity.class), 88);
            } else if (select_pic.equals("company")) {//公司营业执照
                ShowPopupLocation showPopupLocation = new ShowPopupLocation(RegisterActivity.this, R.layout.popup_picture, "BOTTOM", null);
                shPic(showPopupLocation);
            }
        }
    }

    /**
     * Holds the agreement popup so the confirm listener can dismiss it.
     */
    PopupWindow mPopWindow;

    /**
     * 协议弹窗，确认后提交注册
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void shp(String name, String ID, String TEL, String code, String psw, String company, String credit) {
        // Builds the agreement popup from popup_agreement; the WebView, ScrollView and confirm
        // button are looked up from that inflated view.
        View contentview = LayoutInflater.from(this).inflate(R.layout.popup_agreement, null);
        final WebView web = (WebView) contentview.findViewById(R.id.web);
        ScrollView scrl = (ScrollView) contentview.findViewById(R.id.scrl);
        TextView agreement_submit = (TextView) contentview.findViewById(R.id.agreement_submit);

        // A display width of 1080 px gives a popup width of (int)(1080 × 0.9) = 972 px; the height
        // fills the parent.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        double scalation = 0.9;
        int content_width = (int) (width * scalation);
        // 设置PopupWindow的View
        mPopWindow = new PopupWindow(contentview, content_width, WindowManager.LayoutParams.MATCH_PARENT, false);

        // The popup is shown first and only afterwards made focusable and updated, so update() is
        // needed for the new focus setting to take effect.
        mPopWindow.setAnimationStyle(R.style.AnimCenter);
        // 显示窗口
        mPopWindow.showAtLocation(contentview, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
        // Focusable, together with not closing on outside touches, keeps input inside the popup
        // while it is open.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(false);
        // Without update(), changes made after showAtLocation would not reach the popup already on
        // screen.
        mPopWindow.update();
        // 设置背景颜色变暗
        backgroundAlpha(0.5f);

        //协议区域高度为屏幕的一半
        int screenHeight = getScreenHeight(context);
        // The cast assumes the ScrollView's parent in popup_agreement is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrl.getLayoutParams();
        // For a 2340 px screen the agreement area is set to 1170 px tall.
        params.height = screenHeight / 2;
        scrl.setLayoutParams(params);

        // JavaScript, zoom, wide viewport and overview mode are turned on so the page fits the
        // popup width and can be zoomed.
        WebSettings webSettings = web.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // 设置与Js交互的权限
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        //设置缩放工具能用
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 去掉缩放按钮
        webSettings.setDisplayZoomControls(false);
        //缩放至屏幕大小
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        web.setWebViewClient(new WebViewClient());
        // Loads the agreement page over plain HTTP into the popup.
        web.loadUrl("http://www.baidu.com");

        /**
         * 确定提交
         */
        agreement_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the popup and restoring alpha 1 undoes the dimming done in shp before
                // the network request begins.
                mPopWindow.dismiss();
                backgroundAlpha(1f);
                //提交用户信息
                postRegister(name, ID, TEL, code, psw, company, credit);
            }
        });
    }

    /**
     * Reads the height in pixels through the application context's display metrics.
     */
    public static int getScreenHeight(Context mcontext) {
        return mcontext.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设置屏幕背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The window alpha runs from 0 to 1: shp passes 0.5 to dim the screen under the popup, and
        // confirm passes 1 to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 弹出框
     */
    private void shPic(ShowPopupLocation showPopupLocation) {
        // Both buttons are looked up inside the popup's own view, so this relies on popup_picture
        // containing take_camera and take_pic.
        TextView take_camera = (TextView) showPopupLocation.view.findViewById(R.id.take_camera);
        TextView take_pic = (TextView) showPopupLocation.view.findViewById(R.id.take_pic);
        take_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                // The returned file is where the camera writes the full-size licence photo, and
                // onActivityResult decodes it later.
                file_camera = ComDataUtil.intentCarema(RegisterActivity.this);
            }
        });
        take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                // The album result comes back with IMAGE_REQUEST_CODE.
                openAlbum();
            }
        });
    }

    public void openAlbum() {
        Intent intent;
        //打开系统相册
        intent = new Intent(Intent.ACTION_PICK, null);
        // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }


    /**
     * ----------------------------------获取验证码--------------------------------------------------------
     */
    private void postCode(String tel) {
        // The loading dialog is closed in both callbacks, so it never stays up once a reply or a
        // failure has arrived.
        showDialog();
        ArrayMap<String, String> requestHead = new ArrayMap<>();
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("phoneNum", tel);
        // The type value "1" is sent with the phone number; this screen never sends any other
        // type.
        request.put("type", "1");
        HttpRequest.getRequest("https://app-service.cqzzax.com/api/verifyCode", this, requestHead, request, new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String message) {
                disDialog();
                // Only code 200 starts the countdown; any other code closes the dialog with no
                // message.
                if (code == 200) {
                    showToast("验证码已发送至手机");
                    // Counts down 60 000 ms in 1 000 ms ticks, so reGetCode shows 60 steps.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(1, reGetCode, 60000L, 1000L);
                    mCountDownTimerUtils.start();
                }
            }

            @Override
            public void onFaild(Exception error) {
                disDialog();
            }
        });
    }

    /**
     * ----------------------------------注册--------------------------------------------------------
     */
    private void postRegister(String name, String ID, String TEL, String code, String psw, String company, String credit) {
        // The dialog opened here is closed by whichever callback ends the request: postUser,
        // initJSON or post_file.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", TEL);
        params.put("password", psw);
        params.put("verifyCode", code);
        params.put("idCardNum", ID);
        // role is an int, so a missing intent extra is sent as "0".
        params.put("roleId", role + "");
        params.put("userType", select_type);
        params.put("name", name);
        // The face image goes in as Base64 text for both account types; only the licence is sent
        // as a file part.
        params.put("imageBase64", faceImageBase64);
        // Personal accounts go through the shared HttpRequest helper as a plain form. Enterprises
        // use post_file so the licence file can travel in the same multipart request.
        if (select_type.equals("1")) {//个人
            postUser("https://app-service.cqzzax.com/api/user/register", params);
        } else if (select_type.equals("2")) {
            // Company name and credit code are added only for enterprises, after the common
            // fields.
            params.put("entityName", company);
            params.put("entityNum", credit);

            // company_compressPath has already been checked as non-empty in onViewClicked, so the
            // File always has a path.
            post_file("https://app-service.cqzzax.com/api/user/register", params, new File(company_compressPath));
        }
        // Only the key names are logged, not the values, so the password and image text stay out
        // of the log.
        KLog.e("HashMap--" + params.keySet().toString());
    }

    private void postUser(String url, Map<String, String> params) {
        // No header map is passed, and "POST" is given as the method.
        HttpRequest.postRequest(this, null, params, "POST", url, new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String message) {
                disDialog();
                // The reply is passed to initJSON whatever its code; initJSON reads the "code"
                // field inside the JSON itself.
                initJSON(result);
            }

            @Override
            public void onFaild(Exception error) {
                disDialog();
            }
        });
    }

    private void initJSON(final String json) {
        // Runs on the UI thread because post_file's OkHttp callback comes in on a background
        // thread, and this block changes views and starts activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(json);
                    // "code" is read as a string and compared with "200"; if it is missing, a
                    // JSONException is thrown and caught below without any message to the user.
                    String resultCode = object.getString("code");
                    disDialog();
                    // On success the data object must hold every key read below, or the whole
                    // block stops at the first missing one.
                    if (resultCode.equals("200")) {
                        JSONObject obj = object.getJSONObject("data");

                        // The push alias is registered before the session values are saved.
                        setAlias(obj.getString("jpushAlias"));
                        // These preference entries are the session that later screens read; the
                        // phone number is taken from the form because the reply does not carry it.
                        PreUtils.putInt(context, "userType", obj.getInt("userType"));
                        PreUtils.putInt(context, "userId", obj.getInt("userId"));
                        PreUtils.putInt(context, "defaultRole", obj.getInt("defaultRole"));
                        PreUtils.putString(context, "token", obj.getString("token") + "");
                        PreUtils.putBoolean(context, "authenticationStatus", obj.getBoolean("authenticationStatus"));
                        PreUtils.putString(context, "tel", reTel.getText().toString().trim());
                        // Enterprise accounts leave this screen through postReToken, after the
                        // licence image upload step.
                        if (select_type.equals("2")) {//企业
                            postReToken(company_compressPath, "write", obj.getInt("defaultRole"));
                        } else {
                            // A defaultRole of 2 opens MainActivity, and any other value opens
                            // TenantsActivity.
                            jumpActivity(obj.getInt("defaultRole") == 2 ? MainActivity.class : TenantsActivity.class, null);
                            finish();
                        }
                    } else {
                        // Any code other than "200" shows the server's msg text and keeps the form
                        // open for another try.
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace, so the screen stays open with
                    // no feedback.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * ----------------------------获取oss的token------------------
     */
    private void postReToken(final String path, String type, final int role) {
        // Asks for temporary upload credentials. The type passed is "write", and path is the
        // licence file to upload.
        ArrayMap<String, String> requestHead = new ArrayMap<>();
        ArrayMap<String, String> request = new ArrayMap<>();
        // The request head map stays empty; only the type query value is sent.
        request.put("type", type);
        HttpRequest.getRequest("https://app-service.cqzzax.com/api/image/token", this, requestHead, request, new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String message) {
                disDialog();
                try {
                    // The body is parsed before the status is checked, so a body that is not JSON
                    // lands in the catch block even when the request failed.
                    JSONObject object = new JSONObject(result);
                    // Only code 200 goes on to upload and leave the screen; any other code keeps
                    // the user here with no message.
                    if (code == 200) {//成功
                        // The three credential values come from the same data object under fixed
                        // key names.
                        String AccessKeyId = object.getJSONObject("data").getString("AccessKeyId");
                        String KeySecret = object.getJSONObject("data").getString("AccessKeySecret");
                        String TempToken = object.getJSONObject("data").getString("SecurityToken");//临时令牌
                        KLog.e("ID--" + AccessKeyId);
                        UploadHelper uploadHelper = new UploadHelper();
                        // Uploads the image at path using those credentials; the name it returns
                        // is only logged.
                        String newname = uploadHelper.uploadImage(path, AccessKeyId, KeySecret, TempToken);
                        KLog.e("xxxx----testurl:" + newname);
                        // role here is the parameter holding the server's defaultRole, not the
                        // field: 2 opens MainActivity, 3 opens TenantsActivity, and any other
                        // value just closes this screen.
                        if (role == 2) {//业主
                            jumpActivity(MainActivity.class, null);
                        } else if (role == 3) {//租客
                            jumpActivity(TenantsActivity.class, null);
                        }
                        // finish runs for every role value once the upload call has returned.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(Exception error) {
                disDialog();
            }
        });
    }

    /**
     * Post请求发送普通键值对和文件(文件字段为entityPicFile)
     *
     * @param actionUrl  url
     * @param paramsMap  普通键值对
     * @param uploadFile 文件file
     */
    protected void post_file(String actionUrl, Map<String, String> paramsMap, File uploadFile) {
        // Each call builds a new client and then a second one through newBuilder with a 5 000 ms
        // read timeout, which is the one that sends the request.
        OkHttpClient client = new OkHttpClient();
        // form 表单形式上传
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file part is added first, under the field name entityPicFile with a generic binary
        // content type.
        if (uploadFile != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
            String filename = uploadFile.getName();
            // 参数分别为， 请求key ，文件名称 ， RequestBody
            KLog.e(filename);
            // The form-data part carries the file's own name as its filename.
            requestBody.addFormDataPart("entityPicFile", filename, body);
        }
        // Every map entry becomes one text form field next to the file part.
        if (paramsMap != null) {
            // map 里面是请求中所需要的 key 和 value
            for (String key : paramsMap.keySet()) {
                requestBody.addFormDataPart(key, paramsMap.get(key));
            }
        }

        // The request is tagged with the context, so calls can be looked up or cancelled by that
        // tag.
        Request request = new Request.Builder().url(actionUrl).post(requestBody.build()).tag(context).build();
        // readTimeout("请求超时时间" , 时间单位);
        client.newBuilder().readTimeout(5000L, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows a toast and closes the dialog without leaving the
                // screen.
                Log.i("lfq", "onFailure");
                showToast(getResources().getString(R.string.wifi_name));
                disDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply skips initJSON and only logs; the dialog is closed in both
                // cases.
                if (response.isSuccessful()) {
                    // string() reads and uses up the body, so it can be read only once per
                    // response.
                    String result = response.body().string();
                    KLog.e("response--" + result);
                    initJSON(result);
                } else {
                    // Logs the status message and the error body, then closes the dialog.
                    KLog.e("lfq", response.message() + " error : body " + response.body().string());
                    disDialog();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The outer switch looks at the result code first: 88 carries face data, and RESULT_OK is
        // then split by request code.
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results in every branch create new file names from System.currentTimeMillis(), so
        // each image gets its own file.
        switch (resultCode) {
            // A result code of 88 means the returned intent carries the face image as Base64 text
            // in the extra user_image.
            case 88: { // 人脸数据
                // data is read without a null check, so this branch expects the returning activity
                // to always supply an intent.
                String face = data.getStringExtra("user_image");
                if (face != null && !face.isEmpty()) {
                    // The decoded bitmap is shown as a preview and then compressed to
                    // ComApplication.USER_MAX_SIZE.
                    Bitmap bitmap = ComDataUtil.base64ToBitmap(face);
                    reUserPic.setImageBitmap(bitmap);
                    //图片压缩
                    File file_base64 = null;
                    // Up to API 28 output goes to the app's cache folder. Newer levels
                    // write into this app's own Pictures directory. The millisecond timestamp
                    // keeps successive files apart.
                    if (Build.VERSION.SDK_INT <= 28) {
                        file_base64 = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                    } else {
                        file_base64 = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)), System.currentTimeMillis() + ".jpg");
                    }
                    // file is reassigned by every photo result, user or company, so it holds the
                    // most recently processed image.
                    file = ComDataUtil.compressImage(file_base64, ComApplication.USER_MAX_SIZE, bitmap);
                    // The Base64 sent at submit comes from the compressed file, not from the text
                    // that arrived in the intent.
                    faceImageBase64 = ImageBase64.getImageStr(file.getPath());//Base64
                } else {
                    showToast("获取头像失败，请重试！");
                }
                break;//人脸数据
            }
            // Results not marked RESULT_OK, such as a cancelled pick, fall through without
            // changing anything.
            case RESULT_OK: {
                switch (requestCode) {
                    //相机
                    case TAKE_PICTURE: {
                        // The user branch reads the small bitmap in the "data" extra, while the
                        // company branch decodes the full file written to file_camera.
                        if (select_pic.equals("user")) {//个人正面照
                            // This bitmap is what the camera returns in the intent extras and is
                            // shown before it is compressed.
                            Bitmap bm = (Bitmap) data.getExtras().get("data");
                            reUserPic.setImageBitmap(bm);
                            //压缩
                            File fileq = null;
                            // Up to API 28 the output goes to a fixed folder on shared storage;
                            // newer levels use this app's own Pictures directory.
                            if (Build.VERSION.SDK_INT <= 28) {
                                fileq = new File("/storage/emulated/0/eWorld/zzaj/" + System.currentTimeMillis() + ".jpg");
                            } else {
                                fileq = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)), System.currentTimeMillis() + ".jpg");
                            }
                            // Like the face path, compression ends with faceImageBase64 being
                            // rebuilt from the new file.
                            file = ComDataUtil.compressImage(fileq, ComApplication.USER_MAX_SIZE, bm);
                            faceImageBase64 = ImageBase64.getImageStr(file.getPath());//Base64
                        } else if (select_pic.equals("company")) {
                            // file_camera must already be set by shPic; the decoded bitmap is
                            // resized with a size value of 1024 before it is shown.
                            Bitmap bitmap = BitmapFactory.decodeFile(file_camera.getPath());
                            Bitmap bm = ComDataUtil.ResizeBitmap(bitmap, 1024);//设置自定义的大小
                            reCompanyPic.setImageBitmap(bm);
                            // The first bitmap is released once the resized copy exists, and only
                            // the copy is shown and saved.
                            bitmap.recycle();
                            //保存
                            try {
                                // saveFile can throw IOException; if it does, company_compressPath
                                // keeps its old value and a toast asks the user to retry.
                                file = ComDataUtil.saveFile(context, bm, System.currentTimeMillis() + ".jpg");
                                company_compressPath = file.getPath();
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast("图片保存失败，请重试！");
                            }
                        }
                        break;//相机
                    }
                    //相册
                    case IMAGE_REQUEST_CODE: {
                        //选择图片返回的是Uri
                        try {
                            // A null Uri ends this branch with a toast and leaves the stored
                            // licence path unchanged.
                            Uri uri = data.getData();
                            if (uri == null) {
                                showToast("图片选择失败，请重新操作！");
                                break;
                            }
                            //update公司执照
                            String path_pic = "";
                            File file_base64 = null;
                            // Up to API 28 the Uri is turned into a real file path. Later levels
                            // copy the decoded image into qie.png through saveFile, so the code
                            // that follows can work on a plain file path.
                            if (android.os.Build.VERSION.SDK_INT <= 28) {
                                path_pic = ComDataUtil.getRealPathFromUri(context, uri);
                                file_base64 = new File("/storage/emulated/0/eWorld/zzaj/" + System.currentTimeMillis() + ".jpg");
                            } else {
                                try {
                                    Bitmap bitmap;
                                    // try-with-resources closes the content stream after decoding,
                                    // even if decoding fails.
                                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                                        bitmap = BitmapFactory.decodeStream(in);
                                    }
                                    // The fixed name qie.png is passed to saveFile for every album
                                    // pick on newer levels.
                                    File file_home = ComDataUtil.saveFile(context, bitmap, "qie.png");
                                    path_pic = file_home.getAbsolutePath();
                                    file_base64 = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)), System.currentTimeMillis() + ".jpg");
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                    showToast("图片选择失败，请重新操作！");
                                    break;
                                }
                            }
                            // From here both API paths share one flow: measure the source file,
                            // compress it only if needed, then store its path.
                            File file_pic = new File(path_pic);
                            // The size is given in kilobytes, so the check below compares against
                            // 1024 KB.
                            long fissub = ComDataUtil.getFis(file_pic);//获取文件大小 kb
                            // A 2048 KB picture is compressed to ComApplication.HOUSE_MAX_SIZE in
                            // file_base64; an 800 KB one is used as it is.
                            if (fissub > 1024) {
                                //压缩
                                //已知目录---源文件、目的文件、压缩后的大小
                                file = ComDataUtil.compressSample(path_pic, file_base64, ComApplication.HOUSE_MAX_SIZE);
                            } else {//不压缩直接用
                                // Small files are used without copying, so the stored path points
                                // at the source file itself.
                                file = file_pic;
                            }
                            // The stored path is what the enterprise submit checks and what
                            // post_file and postReToken upload.
                            company_compressPath = file.getPath();
                            //转bitmap
                            Bitmap bm = BitmapFactory.decodeFile(company_compressPath);
                            //这里上传的是公司执照的图片，如果其他图片需要对uri进行解析获取bitmap
                            reCompanyPic.setImageBitmap(bm);
                        } catch (Exception e) {
                            // Any failure while reading, saving or compressing ends here: it is
                            // logged and the user is asked to pick again.
                            KLog.e("Exception--Uri:" + e.toString());
                            e.printStackTrace();
                            showToast("图片选择失败，请重新操作！");
                        }
                        break;//相册
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

}
