/*
 * Registers a tenant who has no phone number against a device. It collects a name, a certificate
 * type and number, a face photo, passport page photos when needed, and a rental period. Clicks go
 * through onViewClicked. Pickers write their choices into fields, and photo capture goes through
 * openCaremar, showPic and onActivityResult to postPicToken, which stores uploaded URLs in the
 * slot named by the shared pic_type. Submitting calls postDetection, which goes straight to
 * postSubmit when the fee check returns a zero amount, and otherwise calls postV to hand
 * everything to PayServiceActivity. A deviceRentType of 2 selects reservation mode, which uses
 * date-time pickers and no rentee-type choice.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.BundleInfo;
import com.evmebex.renthousesystem.bean.PayLookInfo;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.DoubleDatePickerDialog;
import com.evmebex.renthousesystem.util.ImageBase64;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.oss.UploadHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for showDialog, disDialog, showToast and context. The loading dialog
 * opened before a request is closed in that request's callbacks; after postDetection succeeds, it
 * is closed by the follow-up request instead.
 */
public class AddTenantsNoTelActivity extends BaseActivity {
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.add_tenants_address)
    TextView addTenantsAddress;
    @BindView(R.id.add_tenants_name)
    EditText addTenantsName;
    @BindView(R.id.add_tenants_people)
    TextView addTenantsPeople;
    @BindView(R.id.add_tenants_start)
    TextView addTenantsStart;
    @BindView(R.id.add_tenants_end)
    TextView addTenantsEnd;
    @BindView(R.id.add_tenants_no_add)
    TextView addTenantsNoAdd;
    @BindView(R.id.ll_add_tenants_people)
    LinearLayout llAddTenantsPeople;
    @BindView(R.id.ll_add_tenants_start)
    LinearLayout llAddTenantsStart;
    @BindView(R.id.ll_add_tenants_end)
    LinearLayout llAddTenantsEnd;
    @BindView(R.id.add_tenants_pic)
    ImageView addTenantsPic;
    @BindView(R.id.add_tenants_h_home)
    ImageView addTenantsHHome;
    @BindView(R.id.add_tenants_h_home_look)
    TextView addTenantsHHomeLook;

    @BindView(R.id.add_tenants_h_content)
    ImageView addTenantsHContent;
    @BindView(R.id.add_tenants_h_content_look)
    TextView addTenantsHContentLook;

    @BindView(R.id.add_tenants_h_cover)
    ImageView addTenantsHCover;
    @BindView(R.id.add_tenants_h_cover_look)
    TextView addTenantsHCoverLook;
    @BindView(R.id.add_tenants_IDcard)
    EditText addTenantsIDcard;
    @BindView(R.id.add_tenants_no_type)
    TextView addTenantsNoType;

    @BindView(R.id.h_home_ll)
    LinearLayout hHomeLl;
    @BindView(R.id.h_content_ll)
    LinearLayout hContentLl;
    @BindView(R.id.h_cover_ll)
    LinearLayout hCoverLl;

    /**
     * Set to "start" or "end" by the row clicked just before a picker opens. Both picker callbacks
     * read it to decide whether the chosen value goes into start_time or end_time.
     */
    String time_select="";

    private String lock_id;
    /**
     * currentTime comes from the "currentTime" extra in yyyy-MM-dd form and seeds showDate.
     * select_date and select_time hold the pending value of the date-time popup until its submit
     * button is pressed.
     */
    private String currentTime,select_date,select_time;
    private Long current_endTime;

    /**
     * Request code for the album pick started by openAlbum, matched in onActivityResult.
     */
    public static final int IMAGE_REQUEST_CODE = 0x102;
    /**
     * Read from the extras; 2 means reservation mode. With no extras it stays 0, so the screen
     * behaves as ordinary adding.
     */
    private int deviceRentType;
    /**
     * Which image slot the current capture fills: 1 face, 2 home page, 3 content page, 4 cover
     * page, -1 none. It is set before openCaremar and read again only when the upload answers, so
     * the stored URL lands in whichever slot pic_type names at that moment.
     */
    private int pic_type=-1;

    /**
     * Values shown by the minute spinner. The spinner's value is an index, 0 or 1, which showDate
     * multiplies by 30 to get the minutes.
     */
    String [] minuts = new String[]{"00","30"};
    /**
     * Epoch milliseconds of the chosen period, 0 until a picker sets them. postDetection,
     * postSubmit and postV send or pass on these values, not the displayed text.
     */
    public long start_time =0;
    public long end_time = 0;
    /**
     * zjType is the list position from getTypeData: 0 is the ID card and 1 is the passport.
     * renteeType is the position from getData, 0 to 5. -1 means nothing has been chosen yet.
     */
    private int zjType=-1;
    private int renteeType=-1;
    /**
     * Set by ComDataUtil.intentCarema; the request-code-11 branch of onActivityResult decodes the
     * photo from this file's path.
     */
    File file_camera;
    /**
     * compressPath holds the base64 face image for the ID card. compressPath_url holds the
     * uploaded face URL for the passport. The home, content and cover fields hold passport page
     * URLs, sent as passportImgUrl1, 2 and 3.
     */
    private String compressPath="";
    private String compressPath_url="";
    private String compressPath_home= "";
    private String compressPath_content= "";
    private String compressPath_cover= "";

    /**
     * 选取照片的弹框
     */
    private void shPic(ShowPopupLocation run_location) {
        // Both rows dismiss the popup first. The camera branch keeps its File in file_camera,
        // because the capture result only arrives later in onActivityResult.
        TextView take_camera = (TextView) run_location.view.findViewById(R.id.take_camera);
        TextView take_pic = (TextView) run_location.view.findViewById(R.id.take_pic);
        take_camera.setText("拍照");
        take_pic.setText("相册");
        take_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run_location.mPopWindow.dismiss();
                file_camera = ComDataUtil.intentCarema(AddTenantsNoTelActivity.this);
            }
        });
        take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run_location.mPopWindow.dismiss();
                openAlbum();

            }
        });
    }
    /**
     * 前往相册
     */
    public void openAlbum() {
        // ACTION_PICK restricted to external images. The chosen Uri comes back in data.getData()
        // under IMAGE_REQUEST_CODE.
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tenants_no_tel);
        ButterKnife.bind(this);
        titleName.setText("添加租客(无手机号)");
        titleRightTv.setVisibility(View.GONE);
        View mDecorView = getWindow().getDecorView();
        View mShadeView = findViewById(android.R.id.content);
        // Pads the content view's bottom while the soft keyboard is up, so that lower fields can
        // scroll above it.
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(mDecorView, mShadeView));
        ComDataUtil.expandTouchArea(titleLeft, 100);
        initFace();
        // Reads lock_id, houseAddress, deviceRentType and currentTime. Without extras, lock_id
        // stays null and is later sent as the device id.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            lock_id  = bundle.getString("lock_id");
            String addressName  = bundle.getString("houseAddress");
            addTenantsAddress.setText(addressName);
            deviceRentType = bundle.getInt("deviceRentType");
            if(deviceRentType == 2){
                titleName.setText("预约租客(无手机号)");
                llAddTenantsPeople.setVisibility(View.GONE);
            }else {
                titleName.setText("添加租客(无手机号)");
            }
            currentTime = bundle.getString("currentTime");
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View root, final View needToScrollView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当键盘弹出隐藏的时候会 调整大小.
                Rect r = new Rect();
                //获取当前界面可视部分
                root.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = root.getContext().getResources().getDisplayMetrics().heightPixels;
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;
                // A visible frame that ends short of the screen height means a keyboard is up. For
                // example, a screen height of 2000 and r.bottom of 1200 give 800, and the padding
                // becomes 900. When the difference is 0, the padding is reset only if it is not
                // already 0.
                if (heightDifference != 0) {
                    //当键盘弹出时，根据键盘高度设置ScrollView显示区域高度，屏幕高度-键盘高度
                    if (needToScrollView.getPaddingBottom() != heightDifference)
                        needToScrollView.setPadding(0, 0, 0, heightDifference + 100);
                } else {
                    //键盘隐藏时，设置显示区域为撑满屏幕
                    if (needToScrollView.getPaddingBottom() != 0)
                        needToScrollView.setPadding(0, 0, 0, 0);
                }
            }
        };
    }

    @OnClick({R.id.title_left, R.id.add_tenants_people, R.id.ll_add_tenants_start, R.id.ll_add_tenants_end,
            R.id.add_tenants_pic, R.id.add_tenants_no_add,R.id.add_tenants_h_home_look,
            R.id.add_tenants_h_content_look, R.id.add_tenants_h_cover_look,R.id.add_tenants_h_home,
            R.id.add_tenants_h_content, R.id.add_tenants_h_cover,R.id.add_tenants_no_type})
    public void onViewClicked(View view) {
        // Read on every click, before the switch. The local start_time and end_time are the
        // displayed texts and shadow the long fields, which is why the code below writes
        // this.start_time.
        String name = addTenantsName.getText().toString().trim();
        String idCardNum = addTenantsIDcard.getText().toString().trim();
        String start_time = addTenantsStart.getText().toString().trim();
        String end_time = addTenantsEnd.getText().toString().trim();
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.add_tenants_h_home://首页按钮
                ComDataUtil.hideKeyboard(this);
                if (ComDataUtil.isFastClick()) {
                    ToastUtils.show("点击过快,请稍后点击哦~");
                    return;
                }
                // pic_type must be set before openCaremar, because showPic and the later upload
                // both read it.
                pic_type = 2;
                openCaremar();
                break;
            case R.id.add_tenants_h_home_look:
                // The home page preview asks for passportImg2, content for passportImg1 and cover
                // for passportImg3, following the strings passed here.
                showLook(new ShowPopupLocation(this,R.layout.popup_look,"CENTER",null),"2");
                break;
            case R.id.add_tenants_h_content_look:
                showLook(new ShowPopupLocation(this,R.layout.popup_look,"CENTER",null),"1");
                break;
            case R.id.add_tenants_h_cover_look:
                showLook(new ShowPopupLocation(this,R.layout.popup_look,"CENTER",null),"3");
                break;
            case R.id.add_tenants_h_content://内容按钮
                ComDataUtil.hideKeyboard(this);
                if (ComDataUtil.isFastClick()) {
                    ToastUtils.show("点击过快,请稍后点击哦~");
                    return;
                }
                pic_type = 3;
                openCaremar();
                break;
            case R.id.add_tenants_h_cover://封面按钮
                ComDataUtil.hideKeyboard(this);
                if (ComDataUtil.isFastClick()) {
                    ToastUtils.show("点击过快,请稍后点击哦~");
                    return;
                }
                pic_type = 4;
                openCaremar();
                break;
            case R.id.add_tenants_no_type:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                ComDataUtil.hideKeyboard(this);
                postTypeData(new ShowPopupLocation(this, R.layout.popup_equipment, "BOTTOM", null), getTypeData());
                break;
            case R.id.add_tenants_people:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                ComDataUtil.hideKeyboard(this);
                postData(new ShowPopupLocation(this, R.layout.popup_equipment, "BOTTOM", null), getData());
                break;
            case R.id.ll_add_tenants_start:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                ComDataUtil.hideKeyboard(this);
                time_select = "start";
                // Reservation mode uses the date-and-time popup. Otherwise a day-only dialog is
                // opened, seeded from the current text of the row.
                if (deviceRentType == 2) {
                    showDate(new ShowPopupLocation(this, R.layout.popup_date_time, "CENTER", null));
                } else {
                    getSelectTime(start_time);
                }
                break;
            case R.id.ll_add_tenants_end:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                // The end pickers compare their choice with the start, so a start must exist
                // first.
                if (start_time == null || start_time.isEmpty()) {
                    showToast("请选择开始时间");
                    return;
                }
                ComDataUtil.hideKeyboard(this);
                time_select = "end";
                if (deviceRentType == 2) {
                    showDate(new ShowPopupLocation(this, R.layout.popup_date_time, "CENTER", null));
                } else {
                    getSelectTime(end_time);
                }
                break;
            case R.id.add_tenants_pic: //手机摄像头按钮
                ComDataUtil.hideKeyboard(this);
                if (ComDataUtil.isFastClick()) {
                    ToastUtils.show("点击过快,请稍后点击哦~");
                    return;
                }
                pic_type =1;
                openCaremar();
                break;
            case R.id.add_tenants_no_add:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                // Checks run in a fixed order: name, certificate type, number, photos, start, end,
                // then the rentee type. The first missing item is the one reported.
                if (name == null || name.isEmpty()) {
                    showToast("请输入租客姓名");
                    return;
                }
                if (zjType ==-1) {
                    showToast("请选择证件类型");
                    return;
                }
                if (idCardNum == null || idCardNum.isEmpty()) {
                    showToast("请输入证件号码");
                    return;
                }

                // The ID card needs only the base64 face image. The passport needs the uploaded
                // face URL plus all three page URLs.
                if(zjType ==0){
                    if (compressPath == null || compressPath.isEmpty()) {
                        showToast("请拍摄租客照片");
                        return;
                    }
                }else if(zjType ==1){
                    if (compressPath_url == null || compressPath_url.isEmpty()) {
                        showToast("请拍摄租客照片");
                        return;
                    }
                    if (compressPath_content == null || compressPath_content.isEmpty()) {
                        showToast("请拍摄护照资料页！");
                        return;
                    }
                    if (compressPath_home == null || compressPath_home.isEmpty()) {
                        showToast("请拍摄中国海关盖章左页");
                        return;
                    }
                    if (compressPath_cover == null || compressPath_cover.isEmpty()) {
                        showToast("请拍摄中国海关盖章右页");
                        return;
                    }
                }
                if (start_time == null || start_time.isEmpty()) {
                    showToast("请选择开始时间");
                    return;
                }
                if (end_time == null || end_time.isEmpty()) {
                    showToast("请选择结束时间");
                    return;
                }
                // Outside reservation mode, a start that falls on today is moved to the current
                // moment at submit time. This replaces the time stored when the day was picked.
                if (deviceRentType != 2) {
                    if (renteeType == -1) {
                        showToast("请选择承租情况");
                        return;
                    }
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    String currentTime = sf.format(new Date(System.currentTimeMillis()));
                    String start_date = ComDataUtil.stampToDate("yyyy-MM-dd", this.start_time);
                    if (currentTime.equals(start_date)) {
                        this.start_time = System.currentTimeMillis();
                    }
                }
                postDetection();
                break;
        }
    }

    private void openCaremar() {
        // A certificate type is needed first, because it decides which face slot onActivityResult
        // fills and whether the passport rows exist.
        if(zjType ==-1){
            showToast("请选择证件类型");
            return;
        }

        // Runtime permissions are requested only when both the device and the target SDK are at
        // least M. Otherwise showPic runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            PermissionInit.getPermission(this, true, 0, new BasePermission() {
                @Override
                public void initPermission() {
                    showPic();
                }
            });
        } else {
            showPic();
        }
    }

    private void showPic() {
        // pic_type 1 starts face liveness capture under request code 88. Types 2 to 4 offer camera
        // or album. Any other value does nothing.
        switch (pic_type) {
            case 1:
                setFaceConfig();
                Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                startActivityForResult(intent, 88);
                break;
            case 2: //首页
            case 3:
            case 4:
                shPic(new ShowPopupLocation(this,R.layout.popup_picture,"BOTTOM",null));
                break;
        }
    }

    private void showLook(ShowPopupLocation run_location, String pic_type) {
        showDialog();
        ImageView imageView = run_location.view.findViewById(R.id.look_pic);
        ArrayMap<String,Object> mapData = new ArrayMap<>();
        // Sends a GET with an empty parameter map, reads the passportImg1 to 3 fields of the
        // returned user record, and loads the one chosen by pic_type into the popup. A non-200
        // code or a JSON error leaves the image empty, though the dialog is always closed.
        HttpRequest.postRequest(this, mapData,null, "GET", "https://app-service.rentapp.example/api/passport/example/image", new BeanRequest() {
            @Override
            public void onSucess(String action, int code, String msg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject json = new JSONObject(action);
                        JSONObject data = json.getJSONObject("data");
                        UserInfo userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
                        if(pic_type.equals("1")){
                            Glide.with(context).load(userInfo.passportImg1).into(imageView);
                        }else if(pic_type.equals("2")){
                            Glide.with(context).load(userInfo.passportImg2).into(imageView);
                        }else if(pic_type.equals("3")){
                            Glide.with(context).load(userInfo.passportImg3).into(imageView);
                        }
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

    private void postDetection() {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        // The fee check receives the device id and both times as millisecond strings.
        map.put("deviceId", lock_id);
        map.put("endTime", Long.toString(end_time));
        map.put("startTime", Long.toString(start_time));
        KLog.e("map_str:" + map.toString());
        HttpRequest.postRequest(this, null, map, "POST", "https://app-service.rentapp.example/api/pay/fee/check", new BeanRequest() {
            @Override
            public void onSucess(String action, int code, String msg) {
                // On 200 the dialog stays open, because postSubmit or postV closes it in its own
                // callbacks. Other codes close it here.
                if (code == 200) {
                    PayLookInfo pay_info = new Gson().fromJson(action, PayLookInfo.class);
                    // A zero amount needs no payment, so the tenant is posted at once. Any other
                    // amount goes to the balance and coupon lookup, then to payment.
                    if(pay_info.data.amount==0){
                        postSubmit();
                    }else{
                        postV(pay_info);
                    }
                } else {
                    disDialog();
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }
    private void postSubmit(){
        ArrayMap<String, Object> pay_map = new ArrayMap<>();
        pay_map.put("deviceId",""+lock_id);
        pay_map.put("endTime",Long.toString(end_time));
        // faceImg carries the base64 image for the ID card and the uploaded URL for the passport.
        // The three passport URL fields are always sent and stay empty strings for the ID card.
        if(zjType ==0){
            pay_map.put("faceImg",compressPath);
        }else if(zjType ==1){
            pay_map.put("faceImg",compressPath_url);
        }
        pay_map.put("idCardNum",addTenantsIDcard.getText().toString().trim());
        pay_map.put("name",addTenantsName.getText().toString().trim());
        pay_map.put("passportImgUrl1",compressPath_home);
        pay_map.put("passportImgUrl2",compressPath_content);
        pay_map.put("passportImgUrl3",compressPath_cover);
        pay_map.put("startTime",Long.toString(start_time));
        pay_map.put("verifyType",zjType+"");
        String request_url;
        // Reservations go to the reserve endpoint without a rentee type. Ordinary adding adds
        // renteeType and a feeStageType of 0.
        if (deviceRentType == 2) {
            request_url = "https://app-service.rentapp.example/api/tenant/reserve/withoutPhoneNum";
        }else {
            pay_map.put("renteeType",renteeType + "");
            pay_map.put("feeStageType", 0 + "");
            request_url = "https://app-service.rentapp.example/api/user/add/withoutPhoneNum";
        }
        HttpRequest.postRequest(this, null, pay_map, "POST",request_url, new BeanRequest() {
            @Override
            public void onSucess(String action, int code, String msg) {
                disDialog();
                // Only a 200 closes the screen. Other codes leave the form filled in so it can be
                // submitted again.
                if (code == 200) {
                    finish();
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }
    private void postV(PayLookInfo pay_info) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("deviceId",lock_id);
        map.put("amount", pay_info.data.amount + "");
        // Queries the balance and coupon endpoint with the device id and the fee amount from the
        // check.
        HttpRequest.getRequest("https://app-service.rentapp.example/api/balance/coupon", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String action, int code, String msg) {
                disDialog();
                if (code == 200) {
                    // wallet starts as the fee amount. If the returned walletBalance (s_m) exceeds
                    // the returned wallet, the returned wallet and coupon are kept. Otherwise the
                    // coupon is kept and wallet is reset to the fee amount. For example, balance
                    // 50 and wallet 30 keep 30, while balance 20 and wallet 30 give the amount. If
                    // parsing throws first, wallet is the amount and coupon and s_m are 0.
                    Double wallet=pay_info.data.amount;
                    Double coupon=0.0 ;
                    Double s_m= 0.0;
                    try {
                        JSONObject object = new JSONObject(action);
                        JSONObject data = object.getJSONObject("data");
                        UserInfo userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
                        s_m = userInfo.walletBalance;
                        wallet = userInfo.wallet;
                        if (s_m == null || s_m.equals("")) {
                            s_m = 0.0;
                        }
                        if (wallet == null || wallet.equals("")) {
                            wallet = 0.0;
                        }
                        if (s_m > wallet) {
                            coupon = userInfo.coupon;
                            if(coupon == null || coupon.equals("")){
                                coupon = 0.0;
                            }
                        } else {
                            coupon = userInfo.coupon;
                            wallet=pay_info.data.amount;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    // Packs everything PayServiceActivity needs to finish the add after payment:
                    // the form values, the fee check data, the image slots chosen by zjType, and
                    // payStyle "add". It is started with request code 12.
                    BundleInfo info = new BundleInfo();
                    info.addType = 1;
                    info.address = addTenantsAddress.getText().toString().trim();
                    info.lock_id = lock_id;
                    info.start_tme = start_time;
                    info.end_tme = end_time;
                    info.nowEndTime = pay_info.data.nowEndTime;
                    info.nowStartTime = pay_info.data.nowStartTime;
                    info.valid = pay_info.data.valid;
                    info.amount = pay_info.data.amount;
                    info.payBack = pay_info.data.payBack;
                    // Display text of the period: the start row text, then the end row text,
                    // joined by "至".
                    info.zu_time= addTenantsStart.getText().toString().trim()+"至"+addTenantsEnd.getText().toString().trim();
                    info.service_start_time = pay_info.data.startTime;
                    info.service_end_time = pay_info.data.endTime;
                    info.userId = "";
                    info.onlyBalance = pay_info.data.onlyBalance;
                    info.payStyle = "add";
                    info.renteeType=renteeType+"";
                    info.wallet=wallet;
                    info.coupon=coupon;
                    info.s_m = s_m;
                    info.deviceRentType = deviceRentType;
                    info.feeStage = pay_info.data.feeStage;
                    info.idCardNum= addTenantsIDcard.getText().toString().trim();
                    info.name= addTenantsName.getText().toString().trim();
                    if(zjType ==0){
                        info.compressPath=compressPath;
                    }else if(zjType ==1){
                        info.compressPath=compressPath_url;
                    }
                    info.compressPath_home=compressPath_home;
                    info.compressPath_content=compressPath_content;
                    info.compressPath_cover=compressPath_cover;
                    info.zj_type=zjType;
                    bundle.putSerializable("pay", info);
                    Intent intent = new Intent(AddTenantsNoTelActivity.this, PayServiceActivity.class);
                    startActivityForResult(intent.putExtras(bundle), 12);
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }
    private void showDate(ShowPopupLocation pupLocation ) {
        DatePicker mDate =(DatePicker)pupLocation.view. findViewById(R.id.date_picker);
        TimePicker mTime =(TimePicker)pupLocation.view. findViewById(R.id.time_picker);
        TextView submit = (TextView)pupLocation.view. findViewById(R.id.picker_submit);
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDays = calendar.get(Calendar.DAY_OF_MONTH);
        String s = "";
        // The date picker starts at the currentTime extra when present, otherwise today. The month
        // is reduced by 1 because DatePicker months are zero-based. In the fallback, s is built
        // without zero padding, so a zero-based month of 2 appears as "-3-".
        if(currentTime!= null && !currentTime.isEmpty()){
            s = currentTime;
            long longTime = ComDataUtil.dateToLong("yyyy-MM-dd", s);
            mYear = Integer.parseInt(ComDataUtil.stampToDate("yyyy", longTime));
            mMonth = Integer.parseInt(ComDataUtil.stampToDate("MM", longTime))-1;
            mDays = Integer.parseInt(ComDataUtil.stampToDate("dd", longTime));
        }else{
            s = mYear+"-"+(mMonth+1)+"-"+mDays;
        }
        // Seeded so that pressing submit without touching the date still yields a date.
        select_date = s;
        KLog.e("当前时间："+s);
        mDate.init(mYear, mMonth, mDays, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                // Pads a single-digit month or day to yyyy-MM-dd. For example, monthOfYear 2 and
                // day 7 give "-03-07", while monthOfYear 10 and day 15 give "-11-15".
                if((monthOfYear+1)<10&&dayOfMonth<10){
                    select_date  = String.format("%d-0%d-0%d", year1, (monthOfYear + 1 ), dayOfMonth);
                }else if((monthOfYear+1)<10&&dayOfMonth>=10){
                    select_date  = String.format("%d-0%d-%d", year1, (monthOfYear + 1 ), dayOfMonth);
                }else if((monthOfYear+1)>=10&&dayOfMonth<10){
                    select_date  = String.format("%d-%d-0%d", year1, (monthOfYear + 1 ), dayOfMonth);
                }else{
                    select_date  = String.format("%d-%d-%d", year1, (monthOfYear + 1 ), dayOfMonth);
                }
            }
        });
        // Must run before the current minute is read, so the minute value is already the half-hour
        // index.
        limitMinutesToHalfHours(mTime);

        // getHour and getMinute exist from API 23, with the older getters used below that. Minute
        // index 0 gives 0 followed by "0", so "00"; index 1 gives "30". The hour is not padded, so
        // 9 gives "9:30".
        if (Build.VERSION.SDK_INT >= 23) {
            KLog.e(mTime.getHour()+":"+mTime.getMinute());
            int minut= mTime.getMinute();
            if(minut==0){
                select_time= mTime.getHour()+":"+minut*30+"0";
            }else{
                select_time= mTime.getHour()+":"+minut*30;
            }
        } else {
            int minut= mTime.getCurrentMinute();
            if(minut==0){
                select_time= mTime.getCurrentHour()+":"+minut*30+"0";
            }else{
                select_time= mTime.getCurrentHour()+":"+minut*30;
            }
        }
        mTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view,final int hour, final int minute) {
                if (minute == 0) {
                    select_time = hour+":"+minute* 30+"0";
                } else {
                    select_time = hour+":"+minute* 30;
                }
            }
        });
        // Captured copy of the seed date, used as the base of the 10-day limit.
        String finalS = s;
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date_time = select_date+" "+select_time ;
                KLog.e("你选择的时间是："+date_time);
                // A start must not be earlier than now. The 10-day limit from the seed date
                // applies only when deviceRentType is not 2.
                if(time_select.equals("start")){
                    long startTime = ComDataUtil.dateToLong("yyyy-MM-dd HH:mm", date_time);
                    if(System.currentTimeMillis()>startTime){
                        showToast("起租时间不得早于当前时间");
                        return;
                    }
                    double day= ComDataUtil.getDay(finalS, select_date);
                    if(deviceRentType !=2&& day>10){
                        showToast("起租日期只能在10天以内!");
                        return;
                    }
                    start_time = startTime;
                    addTenantsStart.setText(date_time);
                    KLog.e(start_time);
                }else if(time_select.equals("end")){
                    // The end must be strictly later than start_time. Otherwise the popup stays
                    // open after the toast.
                    long endTime = ComDataUtil.dateToLong("yyyy-MM-dd HH:mm", date_time);
                    if(endTime>start_time){
                        end_time = endTime;
                        addTenantsEnd.setText(date_time);
                        KLog.e(end_time);
                    }else{
                        showToast("到租日期不得早于(或等于)起租日期");
                        return;
                    }
                }
                // Reached only for accepted values, so a rejected choice keeps the popup up for
                // another try.
                pupLocation.mPopWindow.dismiss();
            }
        });
    }
    /**
     * It limits the minute spinner to the two entries in minuts.
     */
    private void limitMinutesToHalfHours(ViewGroup viewGroup) {
        // The minute spinner is found by its toString containing "id/minute", since a view's
        // toString includes its resource entry name. Its range becomes 0 to 1, showing "00" and
        // "30".
        List<NumberPicker> npList = findNumberPicker(viewGroup);
        if (npList != null) {
            for (NumberPicker np : npList) {
                if(np.toString().contains("id/minute")){
                    np.setMinValue(0);
                    np.setMaxValue(minuts.length - 1);
                    np.setDisplayedValues(minuts);
                }
            }
        }
    }
    /**
     * Walks direct NumberPicker children and recurses into LinearLayout children. As soon as a
     * nested group yields any pickers, that group's list is returned alone. A null group gives an
     * empty list.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if(null != viewGroup) {
            for(int i = 0; i < viewGroup.getChildCount(); ++i) {
                child = viewGroup.getChildAt(i);
                if(child instanceof NumberPicker) {
                    npList.add((NumberPicker)child);
                } else if(child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup)child);
                    if(result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }
    private void getSelectTime(String date_text) {
        int mYear, mMonth, mDays;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // Today in yyyy-MM-dd, the reference for the past-date and 10-day checks.
        String currentTime = sf.format(new Date(System.currentTimeMillis()));
        // The dialog opens on today when the row is empty, otherwise on the date already shown.
        if (date_text == null || date_text.isEmpty()) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR); //获取当前年份
            mMonth = c.get(Calendar.MONTH);//获取当前月份
            mDays = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        } else {
            long longTime = ComDataUtil.dateToLong("yyyy-MM-dd", date_text);
            mYear = Integer.parseInt(ComDataUtil.stampToDate("yyyy", longTime));
            mMonth = Integer.parseInt(ComDataUtil.stampToDate("MM", longTime))-1;
            mDays = Integer.parseInt(ComDataUtil.stampToDate("dd", longTime));
        }
        new DoubleDatePickerDialog(this, 0, new DoubleDatePickerDialog.OnDateSetListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                String date ;
                if((startMonthOfYear+1)<10&&startDayOfMonth<10){
                    date = String.format("%d-0%d-0%d", startYear, (startMonthOfYear + 1 ), startDayOfMonth);
                }else if((startMonthOfYear+1)<10&&startDayOfMonth>=10){
                    date = String.format("%d-0%d-%d", startYear, (startMonthOfYear + 1 ), startDayOfMonth);
                }else if((startMonthOfYear+1)>=10&&startDayOfMonth<10){
                    date = String.format("%d-%d-0%d", startYear, (startMonthOfYear + 1 ), startDayOfMonth);
                }else{
                    date = String.format("%d-%d-%d", startYear, (startMonthOfYear + 1 ), startDayOfMonth);
                }
                KLog.e("sdsd:" + currentTime + "--" + date.trim());
                if (time_select.equals("start")) {
                    // A start must pass isDate2Bigger against today and lie within 10 days. Today
                    // becomes the current moment; any other day becomes the timestamp dateToLong
                    // gives for the date alone.
                    boolean date_float = ComDataUtil.isDate2Bigger(currentTime, date.trim());
                    if (!date_float) {
                        showToast("日期已过!");
                        return;
                    } else {
                        double day= ComDataUtil.getDay(currentTime, date);
                        if(day>10){
                            showToast("起租时间只能在10天以内!");
                            return;
                        }
                        if (currentTime.equals(date.trim())) {
                            start_time = System.currentTimeMillis();
                        } else {
                            start_time = ComDataUtil.dateToLong("yyyy-MM-dd", date.trim());
                        }
                        addTenantsStart.setText(date.trim());
                    }
                } else if (time_select.equals("end")) {
                    // The end must pass isDate2Bigger against the start text and must differ from
                    // it. It is then stored as 22:00:00 on that day, so a chosen day D becomes "D
                    // 22:00:00".
                    boolean date_select = ComDataUtil.isDate2Bigger(addTenantsStart.getText().toString().trim(), date.trim());
                    if (!date_select) {
                        showToast("到租日期不得早于起租日期!");
                        return;
                    } else {
                        if (date.trim().equals(addTenantsStart.getText().toString().trim())) {
                            showToast("起租时间与到期时间不能相同！");
                            return;
                        }
                        String end_date = date + " 22:00:00";
                        end_time = ComDataUtil.dateToLong("yyyy-MM-dd HH:mm:ss", end_date);
                        addTenantsEnd.setText(date.trim());
                    }
                }
            }
        }, mYear, mMonth, mDays, false).show();
    }
    private void postTypeData(ShowPopupLocation popup_location, String[] datas) {
        ListView listView = (ListView) popup_location.view.findViewById(R.id.equipment_lv);
        TextView textView = (TextView) popup_location.view.findViewById(R.id.popup_title);
        textView.setText("请选择证件类型");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup_location.mPopWindow.dismiss();
                // ArrayAdapter item ids equal positions, so the id is the index in getTypeData: 0
                // for the ID card, 1 for the passport.
                zjType = (int) id;
                addTenantsNoType.setText((String) parent.getItemAtPosition((int) id));
                // Each type keeps its own face slot. The placeholder is shown when the new type's
                // slot is empty, and the three passport rows are visible only for the passport.
                if(zjType ==1){
                    if(compressPath_url==null||compressPath_url.isEmpty()) {
                        addTenantsPic.setImageResource(R.mipmap.no_pic);
                    }
                    hContentLl.setVisibility(View.VISIBLE);
                    hHomeLl.setVisibility(View.VISIBLE);
                    hCoverLl.setVisibility(View.VISIBLE);
                }else{
                    if(compressPath==null||compressPath.isEmpty()) {
                        addTenantsPic.setImageResource(R.mipmap.no_pic);
                    }
                    hContentLl.setVisibility(View.GONE);
                    hHomeLl.setVisibility(View.GONE);
                    hCoverLl.setVisibility(View.GONE);
                }
            }
        });
    }
    private void postData(ShowPopupLocation popup_location, String[] datas) {
        ListView listView = (ListView) popup_location.view.findViewById(R.id.equipment_lv);
        TextView textView = (TextView) popup_location.view.findViewById(R.id.popup_title);
        textView.setText("请选择承租情况");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup_location.mPopWindow.dismiss();
                // The list position becomes renteeType, which postSubmit sends as a string.
                renteeType = (int) id;
                addTenantsPeople.setText((String) parent.getItemAtPosition((int) id));
            }
        });
    }

    private String[] getData() {
        // The order of these entries defines the renteeType numbers.
        String[] items = {"空置", "单人承租", "双人租住", "多人合租（2人以上）", "家庭合租", "其他"};
        return items;
    }
    private String[] getTypeData() {
        // The order defines zjType: the ID card is 0 and the passport is 1.
        String[] items = {"中国居民身份证", "护照"};
        return items;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch checks the result code rather than the request code. A result of 12 carrying
        // "code" equal to "success" closes this screen.
        if(resultCode ==12){
            String code_status  = data.getStringExtra("code");
            if (code_status.equals("success")) {
                finish();
            }
        }
        // A result code of 88 carries a base64 face image in "user_image". The image is shown,
        // saved and compressed to USER_MAX_SIZE. For the ID card it is re-encoded to base64 and
        // the file is deleted. For the passport it is uploaded with pic_type still 1.
        if(resultCode ==88){
            String heard_image = data.getStringExtra("user_image");
            if (heard_image == null || heard_image.isEmpty()) {
                showToast("获取头像失败，请重试！");
                return;
            } else {
                Bitmap bitmap_faceHead = ComDataUtil.base64ToBitmap(heard_image);
                addTenantsPic.setImageBitmap(bitmap_faceHead);
                Date d = new Date(System.currentTimeMillis());
                File sbm = null;
                // Up to API 28 the file goes into the app's cache folder. From API 29 it
                // goes into this app's own external pictures directory.
                if(Build.VERSION.SDK_INT <=28){
                    sbm = new File(getCacheDir(), d.getTime()+"certification.jpg");
                }else{
                    sbm = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)) ,d.getTime() + "certification.jpg");
                }
                sbm = ComDataUtil.compressImage(sbm, ComApplication.USER_MAX_SIZE, bitmap_faceHead);
                if(zjType ==0){
                    compressPath = ImageBase64.getImageStr(sbm.getPath());
                    sbm.delete();
                }else if(zjType ==1){
                    postPicToken(sbm.getPath());
                }
            }
        }
        // Every branch below needs RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 11: //拍照返回
                try {
                    // The capture is resized to 1024. The full-size bitmap is recycled once the
                    // resized copy exists, then saved under a timestamp name and uploaded. Any
                    // exception only shows a toast.
                    Bitmap remap = BitmapFactory.decodeFile(file_camera.getPath());
                    Bitmap compressMap = ComDataUtil.ResizeBitmap(remap,1024);
                    remap.recycle();
                    File file = ComDataUtil.saveFile(context,compressMap, System.currentTimeMillis()+".jpg");
                    postPicToken(file.getPath());
                } catch (Exception e) {
                    showToast("拍照失败，请重试！");
                }
                break;
            case IMAGE_REQUEST_CODE:
                try {
                    Uri uri = data.getData();
                    if(uri ==null ){
                        showToast("图片选择失误，请重新操作！");
                        return;
                    }
                    String path="";
                    File sbm = null;
                    // Up to API 28 the real file path is resolved from the Uri. From API 29 the
                    // image is decoded from the content stream and saved through
                    // ComDataUtil.saveFile, and a file in the app's pictures directory is the
                    // compression target.
                    if(Build.VERSION.SDK_INT <=28){
                        path = ComDataUtil.getRealPathFromUri(context, uri);
                        sbm = new File("/storage/emulated/0/eWorld/zzaj/"+System.currentTimeMillis()+".jpg");
                    }else{
                        try (InputStream in = getContentResolver().openInputStream(uri)) {
                            Bitmap bit = BitmapFactory.decodeStream(in);
                            path = ComDataUtil.saveFile(context, bit, "qie.png").getAbsolutePath();
                            sbm = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)) ,System.currentTimeMillis() + ".jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast("图片选择失误，请重新操作！");
                            return;
                        }
                    }
                    File file_sbm= new File(path);
                    // Compression into sbm, capped by HOUSE_MAX_SIZE, happens only when getFis
                    // reports more than 1024. Otherwise the original file is uploaded.
                    if(ComDataUtil.getFis(file_sbm)>1024){
                        file_sbm = ComDataUtil.compressSample(path,sbm, ComApplication.HOUSE_MAX_SIZE);
                    }
                    postPicToken(file_sbm.getPath());
                } catch (Exception e) {
                    KLog.e("Exception--Uri:"+e.toString());
                    e.printStackTrace();
                }
                break;
        }
    }
    public void postPicToken(String path) {
        KLog.e("path--"+path);
        // Decoded before the request so the passport rows can show a preview once the upload
        // succeeds.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        showDialog();
        ArrayMap<String,Object> map = new ArrayMap<>() ;
        map.put("type","write");
        // Asks for a write token, then uploads with the three returned credential values. pic_type
        // 1 uses the face upload, and every other type uses the passport upload. A null URL leaves
        // all slots unchanged and shows a toast. Otherwise the URL is stored in the slot pic_type
        // names.
        HttpRequest.getRequest("https://app-service.rentapp.example/api/image/token", AddTenantsNoTelActivity.this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String action, int code, String msg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject json = new JSONObject(action);
                        String AccessKeyId= json.getJSONObject("data").getString("AccessKeyId");
                        String AccessKeySecret= json.getJSONObject("data").getString("AccessKeySecret");
                        String SecurityToken= json.getJSONObject("data").getString("SecurityToken");
                        KLog.e("ID--"+ AccessKeyId);
                        UploadHelper uploadHelper = new UploadHelper();
                        String url = "";
                        if(pic_type ==1){
                            url=uploadHelper.uploadFaceImage(path,AccessKeyId, AccessKeySecret, SecurityToken);
                        }else{
                            url=uploadHelper.uploadPassportImage(path,AccessKeyId, AccessKeySecret, SecurityToken);
                        }
                        KLog.e("oss--url:"+url);
                        if (url == null) {
                            showToast("图片上传失败，请稍后重试");
                        } else {
                            if(pic_type ==1){
                                compressPath_url = url;
                            }else if(pic_type ==2){
                                compressPath_home = url;
                                addTenantsHHome.setImageBitmap(bitmap);
                            }else if(pic_type ==3){
                                compressPath_content = url;
                                addTenantsHContent.setImageBitmap(bitmap);
                            }else if(pic_type ==4){
                                compressPath_cover = url;
                                addTenantsHCover.setImageBitmap(bitmap);
                            }
                        }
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

}
