/*
 * Lets a user replace the account phone number after a face capture. The user types a new number,
 * requests a verification code, then opens the face screen. onActivityResult turns the captured
 * image into the string ImageBase64.getImageStr builds from a compressed copy, and keeps it in
 * compressPath. Submit sends number, code and that string in a PUT request, but refuses until all
 * three are present, so the capture must finish first. On a 200 reply the new number is saved in
 * preferences and the screen closes.
 */
package com.evmebex.renthousesystem.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import java.io.File;
import java.util.Date;
import java.util.Map;

public class ChangeTelActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.tel_tel)
    EditText telTel;
    @BindView(R.id.tel_getCode)
    TextView telGetCode;
    @BindView(R.id.tel_code)
    EditText telCode;
    @BindView(R.id.change_submit)
    TextView changeSubmit;
    @BindView(R.id.change_pic)
    ImageView changePic;
    /**
     * Request code for a camera result that onActivityResult also handles; onViewClicked never
     * starts an activity with it.
     */
    private static final int TAKE_PICTURE = 12;

    /**
     * Holds the string from ImageBase64.getImageStr for the last captured image, not a file path;
     * submit requires it to be non-empty and sends it as faceImageBase64.
     */
    public String compressPath;
    public String http_type = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_tel);
        ButterKnife.bind(this);
        titleName.setText("更换手机号");
        titleRightTv.setVisibility(View.GONE);
        // Enlarges the tap area of the small code button and the back icon through ComDataUtil,
        // passing 100 for each.
        ComDataUtil.expandTouchArea(telGetCode, 100);
        ComDataUtil.expandTouchArea(titleLeft, 100);
    }

    @OnClick({R.id.title_left, R.id.tel_getCode, R.id.change_submit, R.id.change_pic})
    public void onViewClicked(View view) {
        // Both fields are read on every click, whichever view was tapped, so each branch works on
        // the current trimmed text.
        String tel = telTel.getText().toString().trim();
        String code = telCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tel_getCode:
                // An empty number stops here before any network call; otherwise postCode sends the
                // request and keeps its dialog up until the request answers.
                if (tel == null || tel.isEmpty()) {
                    showToast("请输入电话号码");
                    return;
                } else {
                    postCode(tel);
                }
                break;
            case R.id.change_submit:
                // The keyboard is hidden before the fast-click check, so it closes even when the
                // click is rejected.
                ComDataUtil.hideKeyboard(this);
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                } else {
                    // Checks run in the order number, code, face image, and the first missing one
                    // shows its own toast, so at most one message appears per click.
                    if (tel == null || tel.isEmpty()) {
                        showToast("请输入手机号");
                        return;
                    } else if (code == null || code.isEmpty()) {
                        showToast("请输入验证码");
                        return;
                    } else if (compressPath == null || compressPath.isEmpty()) {
                        showToast("必须上传本人正面照");
                        return;
                    } else {
                        postChange(tel, code);
                    }
                }
                break;
            case R.id.change_pic:
                // Runtime permissions exist only from Android M and apply only when the app
                // targets M or later. In that case the face screen opens from the initPermission
                // callback given to PermissionInit; otherwise it opens at once. Both paths call
                // setFaceConfig before launching with request code 88.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    PermissionInit.getPermission(this, true, 0, new BasePermission() {
                        @Override
                        public void initPermission() {
                            setFaceConfig();
                            startActivityForResult(new Intent(ChangeTelActivity.this,
                                    FaceLivenessExpActivity.class), 88);
                        }
                    });
                } else {
                    setFaceConfig();
                    startActivityForResult(new Intent(ChangeTelActivity.this,
                            FaceLivenessExpActivity.class), 88);
                }
                break;
        }
    }

    /**
     * 更换手机号
     */
    private void postChange(String tel, String code) {
        // The dialog shown here is dismissed in both callbacks, so every outcome of the request
        // closes it.
        showDialog();
        Map<String, String> changeBody = new ArrayMap<>();
        changeBody.put("faceImageBase64", compressPath);
        changeBody.put("phoneNum", tel);
        changeBody.put("verifyCode", code);
        HttpRequest.postRequest(this, null, changeBody, "PUT",
                "https://app-service.rental.example/api/user/phoneNum", new BeanRequest() {
                    @Override
                    public void onSucess(String Result, int code, String msg) {
                        disDialog();
                        if (code == 200) {
                            // Only a 200 reply stores the number and closes the screen; other
                            // codes just drop the dialog and leave the form for another try. The
                            // value saved is the tel argument captured when submit was pressed,
                            // not the field's current text.
                            PreUtils.putString(context, "tel", tel);
                            showToast("手机号更换成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void postCode(String tel) {
        showDialog();
        ArrayMap<String, String> codeMap = new ArrayMap<>();
        codeMap.put("phoneNum", tel);
        codeMap.put("type", "5");
        HttpRequest.getRequest("https://app-service.rental.example/api/verifyCode", this,
                null, codeMap, new BeanRequest() {
                    @Override
                    public void onSucess(String Result, int code, String msg) {
                        disDialog();
                        if (code == 200) {
                            showToast("验证码已发送至手机");
                            // After a 200 reply, telGetCode is handed to a new CountDownTimerUtils
                            // started with 60000 and 1000; a failure only dismisses the dialog.
                            new CountDownTimerUtils(1, telGetCode,
                                    60000, 1000).start();
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The face result is recognised by resultCode 88 alone, whatever requestCode came back, so
        // this branch runs for any returned activity that finishes with that code.
        if (resultCode == 88) {
            String user_image = data.getStringExtra("user_image");
            if (user_image == null || user_image.isEmpty()) {
                showToast("获取头像失败，请重试！");
            } else {
                // The returned string is decoded into a bitmap for the preview. It is then
                // compressed with ComApplication.USER_MAX_SIZE into a file named from the current
                // time in milliseconds, and that file's contents become compressPath.
                Bitmap faceBitmap = ComDataUtil.base64ToBitmap(user_image);
                changePic.setImageBitmap(faceBitmap);
                Date date = new Date(System.currentTimeMillis());
                File cardFile;
                // Up to Android P the app's private cache folder is used; from Q on, the
                // app-specific pictures folder is used, which needs no storage permission.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    cardFile = new File(getCacheDir(), date.getTime() + "certification.jpg");
                } else {
                    cardFile = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                            , date.getTime() + "certification.jpg");
                }
                File faceFile = ComDataUtil.compressImage(cardFile, ComApplication.USER_MAX_SIZE, faceBitmap);
                compressPath = ImageBase64.getImageStr(faceFile.getPath());
                // Both files are removed once read, since submit needs only the string now in
                // compressPath.
                faceFile.delete();
                cardFile.delete();
            }
        }

        // The bitmap is taken from the result's "data" extra, shown in changePic and compressed
        // the same way. Like the face branch, this replaces compressPath.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap bitmap = (Bitmap) extras.get("data");
            changePic.setImageBitmap(bitmap);
            Date date = new Date(System.currentTimeMillis());
            File cardFile;
            // Same version split as the face branch, except that up to P a fixed path on shared
            // external storage is used instead of the cache folder.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                cardFile = new File("/storage/emulated/0/eWorld/zzaj/"
                        + date.getTime() + "tel.jpg");
            } else {
                cardFile = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                        , date.getTime() + "tel.jpg");
            }
            compressPath = ImageBase64.getImageStr(ComDataUtil.compressImage(cardFile,
                    ComApplication.USER_MAX_SIZE, bitmap).getPath());
            KLog.e(compressPath);
        }

    }

}
