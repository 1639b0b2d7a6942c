/*
 * Screen for adding a tenant to the device passed in the intent extras. The tenant is identified
 * by a phone number or invitation code, which can be typed in, read by the scanner screen, or
 * decoded from a gallery image. QR contents must start with ZZAJ-, and that prefix is stripped.
 * When the typed text reaches 6 or 11 characters, a lookup is queued through mHandler, and after a
 * 500 ms pause the tenant's name is fetched and shown. Submitting posts deviceId and the code and
 * closes the screen on success, while a separate link opens AddRoommateNoTelActivity for
 * unregistered tenants.
 */
package com.evmebex.renthousesystem.tenants;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.hjq.toast.ToastUtils;
import com.jingewenku.abrahamcaijin.commonutil.AppKeyBoardMgr;
import com.socks.library.KLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.activity.ScanningActivity;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ShowPopupLocation;

import java.io.InputStream;
import java.util.Map;

/**
 * 添加租客
 */
public class AddRoommateActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.roommate_title)
    TextView roommateTitle;
    @BindView(R.id.roommate_name)
    TextView roommateName;
    @BindView(R.id.roommate_tel)
    EditText roommateTel;
    @BindView(R.id.roommate_sc)
    ImageView roommateSc;
    @BindView(R.id.roommate_to)
    TextView roommateTo;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.roommate_address)
    TextView roommateAddress;

    /**
     * Request code for the gallery picker (0x0102 = 258). The scanner is started with request code
     * 1, but its answer is recognised by result code instead.
     */
    public static final int IMAGE_REQUEST_CODE = 0x0102;
    /**
     * Device the tenant is added to. It stays 0 when the intent has no extras, and it is sent to
     * the server as a decimal string.
     */
    private int deviceId;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001://获取用户名
                    postName((String) (msg.obj));
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_roommate);
        ButterKnife.bind(this);
        titleBar.getCenterTextView().setText("添加租客");
        titleBar.getLeftImageButton().setOnClickListener(view -> finish());
        String string="*租客号码：";
        Spannable spannable=new SpannableString(string);
        // Colors only the leading asterisk (range 0 to 1) red.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        roommateTitle.setText(spannable);
        String str=getResources().getString(R.string.roommate_to);
        Spannable spannableTo=new SpannableString(str);
        // Colors the last nine characters of the roommate_to string. The resource must be at least
        // nine characters long, or setSpan gets a negative start and throws.
        spannableTo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color29)),str.length()-9,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        roommateTo.setText(spannableTo);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String deviceArea = bundle.getString("deviceArea");
            // getInt returns 0 when deviceId is absent from the extras.
            deviceId = bundle.getInt("deviceId");
            roommateAddress.setText(deviceArea);
        }
        roommateTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int tel = s.length();
                if (tel != 6 || tel != 11) {
                    roommateName.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tel = s.toString();
                int telLength = tel.length();
                // Only 6- or 11-character input triggers a lookup. For example, typing 11 digits
                // one by one queues a lookup at the 6th character and another at the 11th.
                if (telLength == 6 || telLength == 11) {
                    // Removing the pending message means only the latest 6- or 11-character value
                    // is looked up. Typing a 7th character within 500 ms does not cancel the
                    // lookup already queued for the first six.
                    if (mHandler.hasMessages(1001)) {
                        mHandler.removeMessages(1001);
                    }
                    Message message = new Message();
                    message.what = 1001;
                    // The raw text is sent untrimmed, unlike the trimmed value used on submit.
                    message.obj = s.toString();
                    mHandler.sendMessageDelayed(message, 500);
                }
            }
        });
    }
    @OnClick({R.id.roommate_sc, R.id.roommate_to, R.id.submit})
    public void onViewClicked(View view) {
        // The trimmed text is read before the switch, and only the submit case uses it.
        String tel = roommateTel.getText().toString().trim();
        AppKeyBoardMgr.hideInputMethod(this);
        switch (view.getId()) {
            case R.id.roommate_sc:
                // Runtime permissions apply only on API 23+ when the app also targets 23+. Older
                // setups show the picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    // myIsTrue true makes showPic run once all four permissions are granted. count
                    // POSI_NO (0) matches neither refusal mode of requestPermissions, so any
                    // refusal brings up the exit notice.
                    PermissionInit.getPermission(AddRoommateActivity.this, true, PermissionInit.POSI_NO,new BasePermission() {
                        @Override
                        public void initPermission() {
                            showPic();
                        }
                    });
                } else {
                    showPic();
                }
                break;
            case R.id.roommate_to://租客未注册
                Bundle b = new Bundle();
                b.putString("address", roommateAddress.getText().toString().trim());
                b.putInt("deviceId", deviceId);
                jumpActivity(AddRoommateNoTelActivity.class, b);
                break;
            case R.id.submit:
                // Empty input returns before the loading dialog is shown.
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.show("请输入租客手机号/邀请码");
                    return;
                }
                ComDataUtil.showLoadingDialog(AddRoommateActivity.this, true);
                showRoommate(tel);
                break;
        }
    }
    /**
     * The popup offers two choices. Scanning expects ScanningActivity to come back with result
     * code 1 and a result extra. Picking a gallery image leads to that image being decoded for a
     * QR code.
     */
    private void showPic() {
        ShowPopupLocation showPopupLocation = new ShowPopupLocation(AddRoommateActivity.this, R.layout.popup_picture, "BOTTOM",null);
        TextView takeCamera = (TextView) showPopupLocation.view.findViewById(R.id.take_camera);
        TextView takePic = (TextView) showPopupLocation.view.findViewById(R.id.take_pic);
        takeCamera.setText("扫描邀请二维码");
        takePic.setText("从相册中选择");
        takeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                Intent intent = new Intent(AddRoommateActivity.this, ScanningActivity.class);
                // Request code 1 is never checked, because onActivityResult matches the scan
                // result by its result code 1.
                startActivityForResult(intent, 1);
            }
        });
        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                openAlbum();
            }
        });
    }
    /**
     * 打开相册
     */
    public void openAlbum(){
        // The picked image comes back to onActivityResult with IMAGE_REQUEST_CODE and RESULT_OK.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
    /**
     * 获取用户名称
     */
    private void postName(String mobile) {
        // An empty code hides the name row without sending a request.
        if (TextUtils.isEmpty(mobile)) {
            roommateName.setVisibility(View.GONE);
        } else {
            Map<String,String> map=new ArrayMap<>();
            map.put("code", mobile);
            HttpRequest.getRequest(AddRoommateActivity.this, getHeader(),map, "https://app-service.rental.example/api/user/name", new BeanRequest() {
                @Override
                public void onSuccess(Object obj) {
                    // An empty name from the server also hides the row, so a name from an earlier
                    // lookup does not stay visible.
                    if (TextUtils.isEmpty(obj.toString())) {
                        roommateName.setVisibility(View.GONE);
                    } else {
                        roommateName.setVisibility(View.VISIBLE);
                        roommateName.setText("租客姓名：" + obj.toString());
                    }
                }

                @Override
                public void onSuccessWarn(Object obj, int code, String msg) {
                    code400(code, msg);
                }
            });
        }
    }
    /**
     * 添加租客
     */
    private void showRoommate(String mobile) {
        Map<String,String>map=new ArrayMap<>();
        // deviceId is 0 if the screen was opened without extras.
        map.put("deviceId",deviceId+"");
        map.put("code", mobile);
        HttpRequest.postRequest(AddRoommateActivity.this, getHeader(),map, "https://app-service.rental.example/api/user/tenant/add/v3","POST", new BeanRequest() {
            @Override
            public void onSuccess(Object obj) {
                // Success closes the screen, and the response body is not used.
                finish();
            }

            @Override
            public void onSuccessWarn(Object obj, int code, String msg) {
                code400(code, msg);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner result is matched by result code 1 alone. RESULT_OK is -1, so this branch
        // and the gallery branch below never both run for one result.
        if (resultCode == 1) {
            String result = data.getStringExtra("result");
            if (result.startsWith("ZZAJ-")) {
                // Strips the five-character ZZAJ- prefix, so ZZAJ-123456 becomes 123456. setText
                // also fires the TextWatcher, which may queue a second, delayed lookup for the
                // same code.
                String result2 = result.substring(5);
                roommateTel.setText(result2);
                ComDataUtil.showLoadingDialog(this, false);
                postName(result2);
            } else {
                showToast("非星河租房二维码，请重新操作！");
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    try {
                        Uri uri = data.getData();
                        if (uri == null) {
                            showToast("图片选择失误，请重新操作！");
                            return;
                        }
                        ContentResolver cr = getContentResolver();
                        Bitmap bitmap;
                        // try-with-resources closes the stream once the bitmap is read. Bitmap
                        // decoding runs here on the UI thread; only the QR scan runs in the
                        // background.
                        try (InputStream in = cr.openInputStream(uri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        String string = "当前图片非二维码图片";
                        decode(bitmap, string);
                    } catch (Exception e) {
                        KLog.e("Exception--Uri:" + e.toString());
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    private void decode(final Bitmap bitmap, final String string) {
        // QR decoding runs in doInBackground, off the UI thread. onPostExecute applies the result
        // on the UI thread with the same ZZAJ- check as the scanner path. string is the toast
        // shown when no code is found.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return QRCodeDecoder.syncDecodeQRCode(bitmap);
            }

            @Override
            protected void onPostExecute(String result) {
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(AddRoommateActivity.this, string, Toast.LENGTH_SHORT).show();
                } else {
                    if (result.startsWith("ZZAJ-")) {
                        String result2 = result.substring(5);
                        roommateTel.setText(result2);
                        ComDataUtil.showLoadingDialog(AddRoommateActivity.this, false);
                        postName(result2);
                    } else {
                        showToast("非星河租房二维码，请重新操作！");
                    }
                }
            }
        }.execute();
    }
}
