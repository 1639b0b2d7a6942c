/*
 * Runs a real-name verification screen where the user picks a document type, enters a name and
 * document number, and captures a face image plus, for a passport, three passport pages. Each
 * capture button sets pic_type and goes through openCamare and showPIC to either a face-liveness
 * screen or a camera/album popup, and onActivityResult turns the returned image into a file. For a
 * resident ID card the face image is kept as a Base64 string, while for a passport every image is
 * uploaded by postPicToken, which stores the returned URL in the field for its slot. postSubmit
 * then sends the collected values to one of two verify endpoints, chosen by zjType, which
 * postTypeData sets from the type list.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.socks.library.KLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ImageBase64;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.oss.UploadHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;

public class UserCertificationActivity extends BaseActivity {

    /**
     * Views are bound by ButterKnife in onCreate and are null until that bind call has run.
     */
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.certification_pic)
    ImageView certificationPic;
    @BindView(R.id.certification_h_home)
    ImageView certificationHHome;
    @BindView(R.id.certification_h_content)
    ImageView certificationHContent;
    @BindView(R.id.certification_h_cover)
    ImageView certificationHCover;
    @BindView(R.id.certification_sos)
    TextView certificationSos;
    @BindView(R.id.certification_submit)
    TextView certificationSubmit;
    @BindView(R.id.certification_name)
    EditText certificationName;
    @BindView(R.id.certification_ID)
    EditText certificationID;
    @BindView(R.id.tv)
    TextView tv;
    /**
     * The three passport-page rows are shown only while zjType is 1 and hidden again when the ID
     * card type is chosen.
     */
    @BindView(R.id.h_home_ll)
    LinearLayout hHomeLl;
    @BindView(R.id.h_content_ll)
    LinearLayout hContentLl;
    @BindView(R.id.h_cover_ll)
    LinearLayout hCoverLl;
    /**
     * Shows the label of the document type picked in the list popup.
     */
    @BindView(R.id.certification_no_type)
    TextView certificationNoType;
    @BindView(R.id.certification_no_type_ll)
    LinearLayout certificationNoTypeLl;
    /**
     * The three look buttons open a popup that loads a stored passport page from the server rather
     * than the local capture.
     */
    @BindView(R.id.certification_h_content_look)
    TextView certificationHContentLook;
    @BindView(R.id.certification_h_cover_look)
    TextView certificationHCoverLook;
    @BindView(R.id.certification_h_home_look)
    TextView certificationHHomeLook;


    /**
     * Which capture slot the next image fills: 1 face, 2 customs-stamp left page, 3 passport data
     * page, 4 customs-stamp right page, and -1 until one is picked. It is read when the upload
     * starts, so it must still name the slot the image was taken for.
     */
    private int pic_type = -1;
    /**
     * Request code for the album pick, matched in onActivityResult.
     */
    public static final int IMAGE_REQUEST_CODE = 0x102;
    /**
     * Base64 text of the compressed face image, filled only on the ID card path and sent as
     * faceImageBase64.
     */
    String compressPath;
    /**
     * Uploaded face image URL, filled only on the passport path and sent as faceImg.
     */
    String compressPath_url;
    /**
     * Uploaded URL for slot 2, sent as passportImgUrl1.
     */
    private String compressPath_home;
    /**
     * Uploaded URL for slot 3, sent as passportImgUrl2.
     */
    private String compressPath_content;
    /**
     * Uploaded URL for slot 4, sent as passportImgUrl3.
     */
    private String compressPath_cover;
    /**
     * Camera output file, kept between starting the camera and handling request code 11.
     */
    File file_camera;
    /**
     * Document type: 0 for the resident ID card and 1 for the passport, taken from the position in
     * the type list.
     */
    private int zjType=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_certification);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);

        titleBar.getCenterTextView().setText("实名认证");
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());

        initFace();

    }

    @OnClick({R.id.certification_h_content, R.id.certification_h_cover, R.id.certification_h_home,R.id.certification_no_type,
            R.id.certification_pic, R.id.certification_submit,R.id.certification_h_content_look,R.id.certification_h_cover_look,
            R.id.certification_h_home_look})
    public void onViewClicked(View view) {
        // Both inputs are read on every click, but only the submit case uses them.
        String name = certificationName.getText().toString().trim();
        String idCardNum = certificationID.getText().toString().trim();
        switch (view.getId()) {
            case R.id.certification_h_content:
                ComDataUtil.hideKeyboard(UserCertificationActivity.this);
                // Repeated taps within the fast-click window are dropped so that the camera flow
                // is not opened twice.
                if (ComDataUtil.isFastClick()) {
                    ToastUtils.show("点击过快,请稍后点击哦~");
                    return;
                }
                // pic_type is set before openCamare because showPIC and the later upload both read
                // it to decide where the image goes.
                pic_type = 3;
                openCamare();

                break;
            case R.id.certification_h_content_look:
                // The type string selects the stored image: "1" loads passportImg1, "2"
                // passportImg2 and "3" passportImg3.
                showLook(new ShowPopupLocation(UserCertificationActivity.this, R.layout.popup_look, "CENTER", null),"1");

                break;
            case R.id.certification_h_cover:
                ComDataUtil.hideKeyboard(UserCertificationActivity.this);
                if (ComDataUtil.isFastClick()) {
                    ToastUtils.show("点击过快,请稍后点击哦~");
                    return;
                }
                pic_type = 4;
                openCamare();


                break;
            case R.id.certification_h_cover_look:
                showLook(new ShowPopupLocation(UserCertificationActivity.this, R.layout.popup_look, "CENTER", null),"3");

                break;
            case R.id.certification_h_home:
                ComDataUtil.hideKeyboard(UserCertificationActivity.this);
                if (ComDataUtil.isFastClick()) {
                    ToastUtils.show("点击过快,请稍后点击哦~");
                    return;
                }
                pic_type = 2;
                openCamare();

                break;
            case R.id.certification_h_home_look:
                showLook(new ShowPopupLocation(UserCertificationActivity.this, R.layout.popup_look, "CENTER", null),"2");
                break;

            case R.id.certification_no_type:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                ComDataUtil.hideKeyboard(UserCertificationActivity.this);
                // The popup lists the two strings from getTypeData, and a pick updates zjType.
                postTypeData(new ShowPopupLocation(UserCertificationActivity.this, R.layout.popup_equipment, "BOTTOM", null), getTypeData());
                break;
            case R.id.certification_pic:
                ComDataUtil.hideKeyboard(UserCertificationActivity.this);
                if (ComDataUtil.isFastClick()) {
                    ToastUtils.show("点击过快,请稍后点击哦~");
                    return;
                }
                pic_type = 1;
                openCamare();

                break;
            case R.id.certification_submit:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                // Validation stops at the first missing value and shows one toast, so the user is
                // told about one field at a time.
                if (name == null || name.isEmpty()) {
                    showToast("请输入您的真实姓名");
                    return;
                }
                if (idCardNum == null || idCardNum.isEmpty()) {
                    showToast("请输入您的证件号码");
                    return;
                }
                //0,证件为身份证，1，证件为护照
                if (zjType==1){
                    // A passport submit needs all four uploaded URLs: face, data page and both
                    // stamped pages.
                    if (compressPath_url == null || compressPath_url.isEmpty()) {
                        showToast("请上传本人的正面照");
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
                }else {
                    // An ID card submit needs only the Base64 face image.
                    if (compressPath == null || compressPath.isEmpty()) {
                        showToast("请上传本人的正面照");
                        return;
                    }
                }

                postSubmit(name, idCardNum);

                break;
        }
    }

    private void openCamare() {
        // A runtime permission request is made only on API 23 or later for an app targeting API 23
        // or later; otherwise the picker opens straight away.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                PermissionInit.getPermission(UserCertificationActivity.this, true, 0, new BasePermission() {
                    @Override
                    public void initPermission() {
                        // showPIC runs from the permission callback, so the picker opens from
                        // there rather than from openCamare.
                        showPIC();
                    }
                });
            } else {
                showPIC();
            }
        } else {
            showPIC();
        }
    }

    /**
     * Slot 1 goes to the liveness screen, and every other slot goes to the camera/album popup.
     */
    private void showPIC() {
        if (pic_type == 1) {
            setFaceConfig();
            // The liveness screen is started with request code 88, and its result is recognised in
            // onActivityResult by a result code of 88.
            startActivityForResult(new Intent(UserCertificationActivity.this, FaceLivenessExpActivity.class), 88);
        } else {
            shPic(new ShowPopupLocation(UserCertificationActivity.this, R.layout.popup_picture, "BOTTOM", null));

        }
    }
    /**
     * Fetches the user's stored passport images with a GET request and loads the one chosen by
     * type into the popup's image view.
     */
    private void showLook(ShowPopupLocation shPopupLocation, String type) {
        ComDataUtil.showLoadingDialog(this,false);
        ImageView imageView = (ImageView) shPopupLocation.view.findViewById(R.id.look_pic);
        HttpRequest.postRequest(this, getHeader(),null,
                "https://app-service.rental.example/api/passport/example/image","GET", new BeanRequest() {
                    @Override
                    public void onSuccess(Object data) {
                        // With no data nothing is loaded and the popup image stays empty.
                        if (data==null)return;
                        UserInfo info = BaseResult.getParse(data, UserInfo.class);

                                if (type.equals("1")){
                                    Glide.with(context).load(info.passportImg1).into(imageView);

                                }else if (type.equals("2")){
                                    Glide.with(context).load(info.passportImg2).into(imageView);

                                }else if (type.equals("3")){
                                    Glide.with(context).load(info.passportImg3).into(imageView);

                                }



                    }

                    @Override
                    public void onSuccessWarn(Object o, int code, String message) {
                        // Only code 400 shows the server message; other warning codes pass
                        // silently.
                        switch (code){
                            case 400:
                                ToastUtils.show(message);
                                break;
                        }
                    }
                });



    }

    /**
     * The order matters: index 0 becomes zjType 0 (ID card) and index 1 becomes zjType 1
     * (passport).
     */
    private String[] getTypeData() {
        String[] data = {"中国居民身份证", "护照"};
        return data;
    }

    private void postTypeData(ShowPopupLocation shPopupLocation, String[] data) {
        ListView equipment_lv = (ListView) shPopupLocation.view.findViewById(R.id.equipment_lv);
        TextView popup_title = (TextView) shPopupLocation.view.findViewById(R.id.popup_title);
        popup_title.setText("请选择证件类型");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_expandable_list_item_1, data);

        equipment_lv.setAdapter(adapter);

        equipment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shPopupLocation.mPopWindow.dismiss();
                // For an ArrayAdapter the item id equals the position, so tapping "护照" at position
                // 1 sets zjType to 1.
                zjType = (int) id;
                KLog.e("zjType:"+zjType);
                certificationNoType.setText((String) parent.getItemAtPosition(zjType));
                if (zjType==1){
                    // Each type keeps its face image in a different field, so when switching to
                    // passport the face preview is reset if no passport face URL exists yet.
                    if (compressPath_url == null || compressPath_url.isEmpty()) {
                        certificationPic.setImageResource(R.mipmap.no_pic);
                    }
                    hContentLl.setVisibility(View.VISIBLE);
                    hHomeLl.setVisibility(View.VISIBLE);
                    hCoverLl.setVisibility(View.VISIBLE);
                    certificationSos.setText(getResources().getText(R.string.certificate_sos));
                }else {
                    if (compressPath == null || compressPath.isEmpty()) {
                        certificationPic.setImageResource(R.mipmap.no_pic);
                    }
                    // Hiding the rows does not clear compressPath_home, compressPath_content or
                    // compressPath_cover; they stay set if the user switches back.
                    hContentLl.setVisibility(View.GONE);
                    hHomeLl.setVisibility(View.GONE);
                    hCoverLl.setVisibility(View.GONE);
                    certificationSos.setText(getResources().getText(R.string.certificate_sos));
                }

            }
        });
    }


    /**
     * Sends the name, document number and images with a PUT request, using the endpoint and image
     * fields that match zjType.
     */
    private void postSubmit(String name, String idCardNum) {
        ComDataUtil.showLoadingDialog(UserCertificationActivity.this,true);
        Map<String, String> params=new ArrayMap<>();
        String url = null;
        params.put("idCardNum", idCardNum);
        params.put("name", name);

        // Passport submits send the face URL and three page URLs, while ID card submits send the
        // Base64 face text instead.
        if (zjType==1){
            url="https://app-service.rental.example/api/user/verify/passport";
            params.put("faceImg", compressPath_url);
            params.put("passportImgUrl1", compressPath_home);
            params.put("passportImgUrl2", compressPath_content);
            params.put("passportImgUrl3", compressPath_cover);
        }else {
            url="https://app-service.rental.example/api/user/verify";
            params.put("faceImageBase64", compressPath);

        }

        HttpRequest.postRequest(this, getHeader(),params,
                url,"PUT", new BeanRequest() {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the notice is hidden, authenticationStatus is stored as true
                        // in preferences and the screen closes.
                        certificationSos.setVisibility(View.GONE);
                        showToast("认证成功！");
                        PreUtils.put(context, "authenticationStatus", true);
                        UserCertificationActivity.this.finish();
                    }

                    @Override
                    public void onSuccessWarn(Object o, int code, String message) {
                        // A warning reply keeps the screen open and shows the server message in
                        // the notice text.
                        certificationSos.setVisibility(View.VISIBLE);
                        certificationSos.setText(message);
                    }
                });



    }

    /**
     * Wires the two popup choices: camera capture, handled later as request code 11, and album
     * pick, handled as IMAGE_REQUEST_CODE.
     */
    private void shPic(ShowPopupLocation shPopupLocation1) {
        TextView take_camera = (TextView) shPopupLocation1.view.findViewById(R.id.take_camera);
        TextView take_pic = (TextView) shPopupLocation1.view.findViewById(R.id.take_pic);
        take_camera.setText("拍照");
        take_pic.setText("相册");
        take_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shPopupLocation1.mPopWindow.dismiss();
                // The returned file is kept in file_camera so that onActivityResult can read the
                // captured image from it.
                file_camera = ComDataUtil.intentCarema(UserCertificationActivity.this);
            }
        });
        take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shPopupLocation1.mPopWindow.dismiss();
                openAlbum();
            }
        });


    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // ACTION_PICK over the external image collection returns the chosen image as a content URI
        // in the result data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // 设置数据类型
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 88 marks a return from the liveness screen, whose face image comes back
        // as a Base64 string extra.
        if (resultCode == 88) {
            String user_images = data.getStringExtra("user_image");
            KLog.e("user_images:" + user_images);
            if (user_images != null && !user_images.isEmpty()) {
                Bitmap image = ComDataUtil.base64ToBitmap(user_images);
                certificationPic.setImageBitmap(image);
                // The temporary file is named from the current time in milliseconds followed by
                // certification.jpg, so each capture gets a new file.
                String fileN = new Date(System.currentTimeMillis()).getTime() + "certification.jpg";
                File fileT=null;
                // Up to Android 9 the app's cache folder is used. Later versions write to
                // the app-specific pictures directory.
                if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.P) {
                    fileT = new File(getCacheDir(), fileN);
                }else {
                    File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    fileT = new File(externalFilesDir+"", fileN) ;
                }

                // The decoded bitmap is compressed into fileT with USER_MAX_SIZE as the limit, and
                // the returned file is then uploaded or encoded.
                File file_user = ComDataUtil.compressImage(fileT, ComApplication.USER_MAX_SIZE, image);
                KLog.e("zjType:"+zjType);
                // On the passport path the face is uploaded while pic_type is still 1, so
                // postPicToken stores its URL in compressPath_url.
                if (zjType==1){
                    postPicToken(file_user.getPath());
                }else {
                    // On the ID card path the image is kept only as Base64 text, so the temporary
                    // file is deleted after encoding.
                    compressPath = ImageBase64.getImageStr(file_user.getPath());
                    file_user.delete();

                    KLog.e("zjType:"+compressPath);
                }
            } else {
                showToast("获取头像失败，请重试！");
            }
        }
        // RESULT_OK is -1, so a liveness return with result code 88 also leaves here after its own
        // branch.
        if (resultCode != RESULT_OK) return;
        File file = null;
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                try {
                    Uri uri = data.getData();
                    if (uri == null) {
                        showToast("图片选择失误，请重新操作！");
                        return;
                    }
                    String realPathFromUri="";
                     // Up to Android 9 the file path is resolved from the URI; later versions copy
                     // the image through the content resolver into a saved file.
                     if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.P) {
                         realPathFromUri = ComDataUtil.getRealPathFromUri(context, uri);
                         file = new File("/storage/emulated/0/eWorld/zzaj/" + System.currentTimeMillis() + ".jpg");
                     }else {
                         Bitmap bmp = null;
                         try (InputStream in = getContentResolver().openInputStream(uri)) {
                             bmp = BitmapFactory.decodeStream(in);
                             // The picked image is saved as qie.png, and its path then takes the
                             // place of a real file path.
                             File fileSave = ComDataUtil.saveFile(context, bmp, "qie.png");

                             realPathFromUri = fileSave.getAbsolutePath();

                             file =new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "", System.currentTimeMillis() + ".jpg");

                         } catch (IOException e) {
                             e.printStackTrace();
                             showToast("图片选择失误，请重新操作！");
                             return;
                         }

                     }

                    File filePic = new File(realPathFromUri);
                    // When getFis reports more than 1024 for the picked file, compressSample
                    // writes a smaller copy with HOUSE_MAX_SIZE as the limit into the target file,
                    // and that copy is uploaded.
                    if (ComDataUtil.getFis(filePic) > 1024) {
                        filePic = ComDataUtil.compressSample(realPathFromUri, file, ComApplication.HOUSE_MAX_SIZE);
                    }

                    // The upload uses the slot still held in pic_type from the button that opened
                    // the picker.
                    postPicToken(filePic.getPath());
                } catch (Exception e) {
                    KLog.e("Exception--Uri:" + e.toString());
                    e.printStackTrace();
                }
                break;
            // Request code 11 handles the camera capture stored in file_camera.
            case 11:
                try {
                    Bitmap drawable = BitmapFactory.decodeFile(file_camera.getPath());
                    // The capture is scaled with ResizeBitmap using 1024 before it is saved and
                    // uploaded.
                    Bitmap bitmap = ComDataUtil.ResizeBitmap(drawable, 1024);
                    // The source bitmap is not used after resizing, so it is recycled to free its
                    // memory before the save.
                    drawable.recycle();
                    File fileSave = ComDataUtil.saveFile(context, bitmap, System.currentTimeMillis() + ".jpg");
                    postPicToken(fileSave.getPath());

                } catch (Exception e) {
                    KLog.e("Exception--Uri:" + e.toString());
                    e.printStackTrace();
                }

                break;


        }
    }

    /**
     * Decodes the image for the preview, requests an upload token and then uploads the file,
     * storing the returned URL in the field for the slot.
     */
    public void postPicToken(final String path) {
        final Bitmap image = BitmapFactory.decodeFile(path);
        // The slot is copied when the request starts, so a later tap that changes pic_type cannot
        // send this result to another field.
        final int slot = pic_type;
        ArrayMap<String, String> map = new ArrayMap<>();
        // Asks for a write token, whose AccessKeyId, AccessKeySecret and SecurityToken are passed
        // to the upload call.
        map.put("type", "write");

        HttpRequest.getRequest(this, getHeader(),map,
                "https://app-service.rental.example/api/image/token", new BeanRequest() {
                    @Override
                    public void onSuccess(Object data) {
                        String req_url = null;
                        if (data != null) {
                            UserInfo parse = BaseResult.getParse(data, UserInfo.class);
                            UploadHelper uploadHelper = new UploadHelper();
                            // Face images and passport pages go to different upload targets,
                            // chosen by the slot in pic_type at the time the upload began.
                            if (slot == 1) {
                                req_url = UploadHelper.uploadFaceImage(path, parse.AccessKeyId, parse.AccessKeySecret, parse.SecurityToken);
                            }else {
                                req_url = UploadHelper.uploadPassportImage(path, parse.AccessKeyId, parse.AccessKeySecret, parse.SecurityToken);
                            }

                            KLog.e("oss--url:"+req_url);

                            // Slot 1 sets no preview here because onActivityResult already showed
                            // the face bitmap; slots 2 to 4 show the decoded image in their own
                            // view.
                            if (slot == 1) {
                                compressPath_url = req_url;

                            } else if (slot == 2) {
                                compressPath_home = req_url;
                                certificationHHome.setImageBitmap(image);
                            } else if (slot == 3) {
                                compressPath_content = req_url;
                                certificationHContent.setImageBitmap(image);
                            } else if (slot == 4) {
                                compressPath_cover = req_url;
                                certificationHCover.setImageBitmap(image);
                            }

                        }
                    }

                    @Override
                    public void onSuccessWarn(Object data, int code, String msg) {
                        switch (code) {

                            // Only code 400 shows the message; on other codes the slot's URL stays
                            // unset and the submit check asks for that image again.
                            case 400:
                                ToastUtils.show(msg);
                                break;
                        }
                    }
                });

    }

}
