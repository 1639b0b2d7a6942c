/*
 * Screen for adding a tenant who has no phone number: the user types a name and an ID card number,
 * captures a face in FaceLivenessExpActivity, and submits all of it with a device id. onCreate
 * reads the address and device id from the intent extras. onActivityResult shows the returned
 * face, compresses it into a file, stores it as Base64 in faceImageBase64 and deletes the file.
 * onViewClicked handles both the picture tap and the submit tap. It checks name and ID number
 * before either action, so a face can only be captured once both text fields are filled.
 */
package com.evmebex.renthousesystem.tenants;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.socks.library.KLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ImageBase64;

import java.io.File;
import java.util.Date;

public class AddRoommateNoTelActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.roommate_no_address)
    TextView roommateNoAddress;
    @BindView(R.id.roommate_no_name_title)
    TextView roommateNoNameTitle;
    @BindView(R.id.roommate_no_name)
    EditText roommateNoName;
    @BindView(R.id.roommate_no_ID_title)
    TextView roommateNoIDTitle;
    @BindView(R.id.roommate_no_ID)
    EditText roommateNoID;
    @BindView(R.id.roommate_no_pic)
    ImageView roommateNoPic;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Read from the "deviceId" extra; it stays 0 when the intent has no extras or no such key.
     */
    private int deviceId;
    /**
     * Holds the Base64 text of the compressed face image. Submit is refused while it is null or
     * empty.
     */
    private String faceImageBase64;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_roommate_no_tel);
        ButterKnife.bind(this);
        // Only the leading "*" of each label is turned red by changeText.
        changeText(roommateNoNameTitle,"*租客姓名：");
        changeText(roommateNoIDTitle,"*身份证号码：");
        titleBar.getCenterTextView().setText("添加租客(无手机号)");
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        Bundle extras = getIntent().getExtras();
        // Without extras, the address view keeps its layout text and deviceId stays 0.
        if (extras != null){
            String address = extras.getString("address");
            deviceId = extras.getInt("deviceId");
            roommateNoAddress.setText(address);
        }
        initFace();
    }

    private void changeText(TextView textView,String str){
        Spannable span = new SpannableString(str);
        // The span covers index 0 to 1, which is the first character only; 33 is
        // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE. str must have at least one character, or setSpan
        // throws.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), 0, 1, 33);
        textView.setText(span);
    }

    @OnClick({R.id.roommate_no_pic, R.id.submit})
    public void onViewClicked(View view) {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String name = roommateNoName.getText().toString().trim();
        String idCard = roommateNoID.getText().toString().trim();
        // These two checks run before the switch, so they block the face-capture tap as well as
        // submit.
        if (TextUtils.isEmpty(name)){
            ToastUtils.show("请输入租客姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)){
            ToastUtils.show("请输入租客身份证号码");
            return;
        }
        switch (view.getId()) {
            case R.id.roommate_no_pic:
                // Runtime permission is requested only when the device runs Android 6.0 or later
                // and the app also targets it; otherwise the face screen opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M){
                    PermissionInit.getPermission(this, true, 0, new BasePermission() {
                        @Override
                        public void initPermission() {
                            // The capture starts inside initPermission, so it runs only if
                            // PermissionInit calls that callback.
                            setFaceConfig();
                            // 88 is used as the request code. onActivityResult compares the result
                            // code, not the request code, with 88.
                            startActivityForResult(new Intent(AddRoommateNoTelActivity.this, FaceLivenessExpActivity.class), 88);
                        }
                    });
                }else {
                    setFaceConfig();
                    startActivityForResult(new Intent(this, FaceLivenessExpActivity.class), 88);
                }
                break;
            case R.id.submit:
                // faceImageBase64 is set only in onActivityResult, so submit stays refused until a
                // capture has succeeded.
                if (TextUtils.isEmpty(faceImageBase64)){
                    ToastUtils.show("租客需人脸识别");
                    return;
                }
                ComDataUtil.showLoadingDialog(this,true);
                ArrayMap<String, String> params = new ArrayMap<>();
                // The id is sent as decimal text; for example 1024 becomes "1024", and a missing
                // extra sends "0".
                params.put("deviceId",""+deviceId);
                params.put("name",name);
                params.put("idCardNum",idCard);
                params.put("faceImageBase64",faceImageBase64);
                HttpRequest.postRequest(this, getHeader(), params, "https://app-service.example/api/user/tenant/add/v3",
                        "POST", new BeanRequest() {
                            @Override
                            public void onSuccess(Object o) {
                                // On success the screen closes. A warning reply passes its code
                                // and message to code400, and the screen stays open.
                                ToastUtils.show("添加成功！");
                                finish();
                            }

                            @Override
                            public void onSuccessWarn(Object o,int code,String msg) {
                                code400(code,msg);
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Any other result code leaves faceImageBase64 as it was, so an earlier captured image is
        // kept.
        if (resultCode == 88) {
            // data must be non-null whenever the result code is 88, because it is read without a
            // check.
            String user_image = data.getStringExtra("user_image");
            KLog.e("user_images:"+user_image);
            if (user_image != null && !user_image.isEmpty()) {
                // The same bitmap is shown in the picture view and then passed on for compression.
                Bitmap bitmap = ComDataUtil.base64ToBitmap(user_image);
                roommateNoPic.setImageBitmap(bitmap);//显示头像
                Date nowtime = new Date(System.currentTimeMillis());   //获取系统时间
                File file;  //压缩后的图片路径
                // Up to Android 9 the app's cache folder is used. From Android 10 the file
                // goes to the app-specific pictures directory, which needs no storage permission.
                // The file name is the time in milliseconds plus "certification.jpg", for example
                // 1234567890123certification.jpg.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
                    file = new File(getCacheDir(), nowtime.getTime() + "certification.jpg");
                }else {
                    file = new File(String.valueOf(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)), nowtime.getTime() + "certification.jpg");
                }
                //图片压缩
                File compressFile = ComDataUtil.compressImage(file, ComApplication.USER_MAX_SIZE, bitmap);
                //图片转base64字符串
                faceImageBase64 = ImageBase64.getImageStr(compressFile.getPath());
                // The file is removed once its Base64 text is held, so repeated captures do not
                // build up images on disk. Each new capture replaces the previous faceImageBase64.
                compressFile.delete();
            } else {
                // A null or empty image leaves faceImageBase64 unchanged, so submit stays blocked if
                // nothing was ever captured.
                showToast("获取头像失败，请重试！");
            }
        }
    }
}
