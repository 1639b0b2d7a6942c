/*
 * Lets a user submit company details: a name, a credit code and a photo of a business licence.
 * Tapping the picture area opens a camera-or-album popup. The returned image is shown, turned into
 * a local file whose path lands in compressPath, and sent to the OCR SDK, whose callback may
 * prefill the two text fields. Submitting checks all three inputs, fetches temporary write
 * credentials, uploads the file at compressPath through UploadHelper, then posts the name, code
 * and returned image URL, closing the screen on a 200 reply. A wait dialog spans the OCR call and
 * the credential request.
 */
package com.evmebex.renthousesystem.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.OCRinfo;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.oss.UploadHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.change_company)
    EditText changeCompany;
    @BindView(R.id.change_credit)
    EditText changeCredit;
    @BindView(R.id.change_company_pic)
    ImageView changeCompanyPic;
    @BindView(R.id.change_submit)
    TextView changeSubmit;
    /**
     * Set by the camera option in shCamera to the file the capture is written to; the camera
     * branch of onActivityResult decodes this file.
     */
    public File file_camera = null;
    /**
     * The image that will be uploaded: the resized camera shot, or the album image, which is
     * compressed only when it is large.
     */
    public File file;
    /**
     * Path of file; submit refuses to proceed while it is null or empty, so a picture must have
     * been picked first.
     */
    public String compressPath;
    /**
     * Request code for the album pick; onActivityResult matches it to choose the album branch.
     */
    public static final int IMAGE_REQUEST_CODE = 0x102;

    public String http_type="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        // Binding must follow setContentView, since it looks the annotated views up in the
        // inflated layout; the title views below are usable only after it.
        ButterKnife.bind(this);
        titleName.setText("企业资料");
        titleRightTv.setVisibility(View.GONE);
        // Widens the back button's touch area through ComDataUtil, with 100 as its size argument.
        ComDataUtil.expandTouchArea(titleLeft,100);

    }

    /**
     * One handler serves back, picture and submit. Both text fields are read and trimmed on every
     * click, even for back, so submit sees the text as it is at the moment of the tap.
     */
    @OnClick({R.id.title_left, R.id.change_company_pic, R.id.change_submit})
    public void onViewClicked(View view) {
        String companyStr;
        String creditStr ;
        companyStr= changeCompany.getText().toString().trim();
        creditStr=changeCredit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.change_company_pic:
                ComDataUtil.hideKeyboard(CompanyInfoActivity.this);
                // Runtime permission exists only from Android 6.0 (M) and applies only when the
                // app targets it; otherwise the popup opens directly. On the permission path,
                // showPIC runs from the initPermission callback handed to PermissionInit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                        PermissionInit.getPermission(CompanyInfoActivity.this, true, 0, new BasePermission() {
                            @Override
                            public void initPermission() {
                                showPIC();
                            }
                        });

                    } else {
                        showPIC();
                    }

                } else {
                    showPIC();
                }
                break;
            case R.id.change_submit:
                // The debounce check comes first, so a rapid repeat tap shows a toast and leaves
                // the switch without validating or uploading.
                if (ComDataUtil.isFastClick())
                {
                    showToast("点击过快,请稍后点击哦~");
                    break;
                }
                // Checks run name, credit code, then image. The first missing one shows a toast
                // and returns, e.g. an empty name with a picked image reports only the name.
                if (companyStr == null || companyStr.isEmpty()) {
                    showToast("请输入公司名称");
                    return;
                }
                if (creditStr == null || creditStr.isEmpty()) {
                    showToast("请输入信用代码");
                    return;
                }
                if (compressPath == null || compressPath.isEmpty()) {
                    showToast("请上传营业执照");
                    return;
                }
                // Starts the upload chain: postPicToken fetches credentials, uploads the image,
                // then calls postSubmit.
                postPicToken();
                break;

        }
    }


    /**
     * Shows the picture-source popup anchored at the bottom, then wires its two options.
     */
    private void showPIC() {
        final ShowPopupLocation showPopupLocation = new ShowPopupLocation(CompanyInfoActivity.this, R.layout.popup_picture, "BOTTOM", null);
        shCamera(showPopupLocation);
    }

    /**
     * Both options dismiss the popup before acting. Camera keeps the returned target file in
     * file_camera for onActivityResult; album starts a pick that returns under IMAGE_REQUEST_CODE.
     */
    private void shCamera(final ShowPopupLocation showPopupLocation) {
        TextView takeCameraView = showPopupLocation.view.findViewById(R.id.take_camera);
        TextView takePicView = showPopupLocation.view.findViewById(R.id.take_pic);
        takeCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                file_camera = ComDataUtil.intentCarema(CompanyInfoActivity.this);
            }
        });
        takePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                openAlbum();
            }
        });
    }


    //打开相册

    public void openAlbum() {
        // ACTION_PICK over external image content, limited to image MIME types; the result comes
        // back to onActivityResult under IMAGE_REQUEST_CODE.
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, so file, compressPath and the fields keep
        // whatever a previous pick left.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {

            case 11://拍照获取
                try {
                    Bitmap bitmap;
                    // Decodes the full capture; OCR is given the original file rather than the
                    // resized copy.
                    bitmap = BitmapFactory.decodeFile(file_camera.getPath());
                    showDialog();
                    initOCR(file_camera);
                    // The original bitmap is recycled only after the resized one is displayed. The
                    // resized one is saved under a millisecond timestamp name, so repeated shots
                    // do not share a file.
                    Bitmap resizedBitmap = ComDataUtil.ResizeBitmap(bitmap, 1024);
                    changeCompanyPic.setImageBitmap(resizedBitmap);
                    bitmap.recycle();
                    file = ComDataUtil.saveFile(context, resizedBitmap, System.currentTimeMillis() + ".jpg");
                    compressPath = file.getPath();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in this branch closes the wait dialog opened above and asks the
                    // user to retry.
                    disDialog();
                    showToast("拍照失败，请重新操作！");
                }
                break;

            case IMAGE_REQUEST_CODE:
                try {
                    Bitmap bitmap;
                    Uri imgUri;
                    imgUri = data.getData();
                    if (imgUri == null) {
                        showToast("图片选择失误，请重新操作！");
                    } else {
                        File file_album = null;//文件
                        String imaPath = "";

                        // Up to Android 9 (P), the picked URI is resolved to a file path and the
                        // compressed copy targets a fixed external-storage folder. On later
                        // versions, the stream is decoded and re-saved through saveFile so a real
                        // file exists, and the copy goes to the app's own pictures directory.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            imaPath = ComDataUtil.getRealPathFromUri(context, imgUri);
                            file_album = new File("/storage/emulated/0/eWorld/zzaj/" + System.currentTimeMillis() + ".jpg");
                        } else {
                            try {
                                // try-with-resources closes the stream as soon as decoding
                                // finishes, before the bitmap is written out.
                                try (InputStream inputStream = getContentResolver().openInputStream(imgUri)) {
                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                }
                                // Saved under a fixed name, so each album pick on these versions
                                // writes to the same file name.
                                File file = ComDataUtil.saveFile(context, bitmap, "qie.png"); //保存修改的图片
                                imaPath = file.getAbsolutePath();
                                file_album = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)), System.currentTimeMillis() + ".jpg");
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast("图片选择失误，请重新操作！");
                                return;
                            }
                        }
                        File file_init = new File(imaPath);
                        showDialog();
                        initOCR(file_init);
                        // Files that ComDataUtil.getFis rates above 1024 are compressed into
                        // file_album, with ComApplication.HOUSE_MAX_SIZE as the limit. Smaller
                        // ones are used as is; e.g. a reading of 900 keeps the picked file.
                        if (ComDataUtil.getFis(file_init) > 1024) {
                            file = ComDataUtil.compressSample(imaPath, file_album, ComApplication.HOUSE_MAX_SIZE);
                        } else {
                            file = file_init;
                        }
                        compressPath = file.getPath();
                        // Displays the file that will actually be uploaded, not the original pick.
                        Bitmap bitmap_album = BitmapFactory.decodeFile(compressPath);
                        changeCompanyPic.setImageBitmap(bitmap_album);
                    }
                } catch (Exception e) {
                    KLog.e("Exception--Uri:" + e.toString());
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends the image to the business-licence recognizer with direction detection on. The callback
     * arrives later, so the fields may be filled after the image is already shown; both callbacks
     * close the wait dialog.
     */
    private void initOCR(File file) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(file);
        param.putParam("detect_direction", true);
        OCR.getInstance(context).recognizeBusinessLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                KLog.e(result.getJsonRes());
                disDialog();
                OCRinfo ocrinfo = new Gson().fromJson(result.getJsonRes(), OCRinfo.class);
                // A field whose OCR text equals the placeholder "无" is left untouched, so a value
                // the user typed survives.
                if (!ocrinfo.words_result.单位名称.words.equals("无")) {
                    changeCompany.setText(ocrinfo.words_result.单位名称.words);
                }
                if (!ocrinfo.words_result.证件编号.words.equals("无")) {
                    // A credit code is accepted only at 15 or 18 characters: an 18-character
                    // result fills the field, while a 17-character result leaves it as typed.
                    if (ocrinfo.words_result.证件编号.words.length() == 15 || ocrinfo.words_result.证件编号.words.length() == 18) {
                        changeCredit.setText(ocrinfo.words_result.证件编号.words);
                    }
                }

            }

            @Override
            public void onError(OCRError error) {
                KLog.e(error);
                disDialog();
            }
        });
    }

    /**
     * Requests credentials with type=write. The reply's data object must hold AccessKeyId,
     * AccessKeySecret and SecurityToken, or the JSONException path shows a failure toast.
     */
    public void postPicToken()
    {
        showDialog();
        String url = "https://app-service.example/api/image/token";
        Map<String, String> params = new ArrayMap<>();
        params.put("type", "write");
        HttpRequest.getRequest(url,this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String result, int flag, String tip) {
                // The dialog closes on any reply, before the upload runs.
                disDialog();
                if (flag==200)
                {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String accessKeyId = jsonObject.getJSONObject("data").getString("AccessKeyId");
                        String accessKeySecret = jsonObject.getJSONObject("data").getString("AccessKeySecret");
                        String securityToken = jsonObject.getJSONObject("data").getString("SecurityToken");
                        KLog.e("ID--"+accessKeyId);
                        final UploadHelper uploadHelper = new UploadHelper();
                        // The return value of uploadImage is used directly. Null stops the chain
                        // with a toast before postSubmit.
                        String testurl=uploadHelper.uploadImage(compressPath,accessKeyId,accessKeySecret,securityToken);
                        KLog.e("xxxx----testurl:"+testurl);
                        if (testurl == null) {
                            showToast("图片上传失败，请稍后重试");
                            return;
                        }
                        postSubmit(testurl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("提交失败，请稍后重试");
                    }

                }
            }
            @Override
            public void onFaild(Exception e) {
               disDialog();
            }
        });
    }
    /**
     * Re-reads both fields at send time, so edits made during the upload are what gets posted,
     * along with the uploaded image URL.
     */
    private void postSubmit(String pic)
    {
        String url ="https://app-service.example/api/user/entity";
        Map<String, String> map = new ArrayMap<>();
        map.put("entityName",changeCompany.getText().toString().trim());
        map.put("entityNum",changeCredit.getText().toString().trim());
        map.put("entityPic",pic);
        HttpRequest.postRequest(this,null,map,"POST",url,new BeanRequest(){
            @Override
            public void onSucess(String result, int flag, String tip)
            {
                disDialog();
                // Only a 200 reply confirms and closes the screen; any other flag leaves the user
                // on the form.
                if (flag==200)
                {
                    showToast("认证成功！");
                    finish();
                }

            }
            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }
}
