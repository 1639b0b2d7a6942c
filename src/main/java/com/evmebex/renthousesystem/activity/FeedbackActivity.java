/*
 * Runs the feedback screen, which collects a problem scenario, a text description and up to three
 * screenshots, then submits them. The scenario popup first loads top-level entries with
 * postType(0). A tap on one of those loads its sub-questions into the same list, and a tap on a
 * sub-question stores its id in type_id. Each image slot sets iv_click and opens a camera/album
 * popup, and onActivityResult saves the returned image into the matching imagePath field. On
 * submit the flow runs postPicToken, then getOSSUrl to upload each file, then postSubmit with the
 * joined URLs.
 */
package com.evmebex.renthousesystem.activity;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.socks.library.KLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.AddressAdapter;
import com.evmebex.renthousesystem.bean.AddressInfo;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.oss.UploadHelper;
import com.evmebex.renthousesystem.view.MyTextWatcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.feedback_select)
    TextView feedbackSelect;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.feedback_num)
    TextView feedbackNum;
    @BindView(R.id.feedback_submit)
    TextView feedbackSubmit;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.feedback_iv_01)
    ImageView feedbackIv01;
    @BindView(R.id.feedback_iv_02)
    ImageView feedbackIv02;
    @BindView(R.id.feedback_iv_03)
    ImageView feedbackIv03;

    /**
     * Drives the scenario list. It is set to "scenario" each time the popup opens and to
     * "scenarioQuestion" after the first tap, so the next tap selects instead of loading
     * sub-questions.
     */
    public String http_type = "first";
    /**
     * Stays -1 until a sub-question is picked. Submit does not check it, so "-1" is sent as the
     * title when nothing was chosen.
     */
    public int type_id = -1;
    private AddressAdapter adapter;
    //相册
    public static final int IMAGE_REQUEST_CODE = 0x102;
    /**
     * Replaced with a fresh list each time the popup opens. The adapter shares this same instance,
     * and postType refills it in place.
     */
    public List<AddressInfo.DataBean> title_list;
    /**
     * Holds the most recent processed image file. Both result branches write it before reading its
     * path.
     */
    public File file;
    /**
     * Upload URLs are appended here, each followed by ";". Two uploads give "u1;u2;". It is
     * cleared before each upload run.
     */
    public String compressPath = "";
    /**
     * Holds "1", "2" or "3" for the slot that started the pick. It is set before the external
     * camera or album screen opens, and the result handler reads it to choose the image view and
     * the path field.
     */
    public String iv_click = "";
    /**
     * Stays empty until its slot gets an image. Submit keeps only the non-empty paths.
     */
    public String imagePath1 = "";
    public String imagePath2 = "";
    public String imagePath3 = "";
    /**
     * Set by intentCarema when the camera is launched and read back under request code 11 to load
     * the photo.
     */
    public File file_camera = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        titleBar.getCenterTextView().setText("意见反馈");
        titleBar.getLeftImageButton().setOnClickListener(view -> finish());
        MyTextWatcher watcher = new MyTextWatcher(feedbackNum, feedbackContent, 10, FeedbackActivity.this);
        feedbackContent.addTextChangedListener(watcher);
    }

    /**
     * content and paths are built on every click, but only the submit branch uses them.
     */
    @OnClick({R.id.feedback_select, R.id.feedback_submit, R.id.feedback_iv_01, R.id.feedback_iv_02, R.id.feedback_iv_03})
    public void onViewClicked(View view) {
        String content = feedbackContent.getText().toString().trim();
        List<String> paths = new ArrayList<>();

        switch (view.getId()) {
            case R.id.feedback_select:
                //选择问题发生的场景
                ComDataUtil.hideKeyboard(FeedbackActivity.this);
                // Resets the two-level selection so a reopened popup starts again at the top-level
                // list.
                http_type = "scenario";
                ShowPopupLocation location_1 = new ShowPopupLocation(FeedbackActivity.this, R.layout.popup_equipment, "BOTTOM_NUM", null);
                shQuestion(location_1);
                break;

            case R.id.feedback_iv_01:
                //点击添加截图
                iv_click = "1";
                openCamera();
                break;
            case R.id.feedback_iv_02:
                iv_click = "2";
                openCamera();
                break;
            case R.id.feedback_iv_03:
                iv_click = "3";
                openCamera();
                break;
            case R.id.feedback_submit:
                //提交
                ComDataUtil.hideKeyboard(FeedbackActivity.this);
                // The fast-click check runs before validation, so a rapid second tap is rejected
                // even when the form is valid.
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (content == null || content.isEmpty()) {
                    showToast("请输入问题的具体描述");
                    return;
                }
                // Paths are collected in slot order and empty slots are skipped. For example,
                // slots 1 and 3 filled give [path1, path3].
                if (imagePath1 != null && !imagePath1.isEmpty()) paths.add(imagePath1);
                if (imagePath2 != null && !imagePath2.isEmpty()) paths.add(imagePath2);
                if (imagePath3 != null && !imagePath3.isEmpty()) paths.add(imagePath3);
                if (paths.size() <= 0) {
                    showToast("至少上传一张截图");
                    return;
                }
                // The loading dialog opens before the token request, and this method does not
                // close it.
                ComDataUtil.showLoadingDialog(FeedbackActivity.this, true);
                postPicToken(paths);
                break;
        }
    }

    /**
     * Requests write credentials with type=write. On success it parses them as UserInfo and hands
     * them, with the paths, to getOSSUrl. A null response body does nothing further.
     */
    private void postPicToken(List<String> path) {
        ArrayMap<String, String> bodys = new ArrayMap<>();
        bodys.put("type", "write");
        HttpRequest.getRequest(FeedbackActivity.this, getHeader(), bodys, "https://app-service.example/api/image/token", new BeanRequest() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    UserInfo info = BaseResult.getParse(obj, UserInfo.class);
                    getOSSUrl(info, path);
                }
            }

            @Override
            public void onSuccessWarn(Object obj, int code, String msg) {
                code400(code, msg);
            }
        });
    }

    /**
     * Uploads the paths one by one with the temporary id, secret and token. A failed upload only
     * shows a toast and the loop goes on, so postSubmit always runs. For example, if upload 2 of 3
     * fails, images becomes "u1;u3;", and if every upload fails it is "".
     */
    private void getOSSUrl(UserInfo info, List<String> paths) {
        String id = info.AccessKeyId;
        String key = info.AccessKeySecret;
        String token = info.SecurityToken;
        KLog.e("ID--" + id);
        // Cleared so a repeated submit does not carry URLs over from an earlier run.
        compressPath = "";

        UploadHelper mUploadHelper = new UploadHelper();
        for (int i = 0; i < paths.size(); i++) {
            String testUrl = mUploadHelper.uploadFeed(paths.get(i), id, key, token);
            KLog.e("xxxx----testurl:" + testUrl);
            if (testUrl != null) {
                compressPath += testUrl + ";"; // 拼接每张图片的url
            } else {
                showToast("图片上传失败，请稍后重试");
            }
        }
        //图片url提交台数据
        postSubmit();
    }

    /**
     * 提交反馈
     */
    private void postSubmit() {
        // Reads the content field again at submit time rather than using the value checked in
        // onViewClicked.
        Map<String, String> bodys = new ArrayMap<>();
        bodys.put("content", feedbackContent.getText().toString().trim());
        bodys.put("images", compressPath);
        // type_id is sent as its decimal string, for example 5 becomes "5".
        bodys.put("title", type_id + "");
        HttpRequest.postRequest(FeedbackActivity.this, getHeader(), bodys, "https://app-service.example/api/feedback", "POST", new BeanRequest() {
            @Override
            public void onSuccess(Object obj) {
                showToast("提交成功！");
                // The screen closes only after the server reports success. Warnings go to code400
                // and leave the form as it is.
                finish();
            }

            @Override
            public void onSuccessWarn(Object obj, int code, String msg) {
                code400(code, msg);
            }
        });
    }


    private void openCamera() {
        //点击弹出拍照/相册菜单
        ComDataUtil.hideKeyboard(FeedbackActivity.this);
        ShowPopupLocation location_camera = new ShowPopupLocation(FeedbackActivity.this, R.layout.popup_picture, "BOTTOM", null);
        shCamera(location_camera);

    }

    /**
     * Wires the two popup buttons, and each one dismisses the popup before starting its action.
     * Camera returns through request code 11 and album through IMAGE_REQUEST_CODE.
     */
    private void shCamera(ShowPopupLocation showPopupLocation) {
        TextView takeCameraView = showPopupLocation.view.findViewById(R.id.take_camera);
        TextView takePicView = showPopupLocation.view.findViewById(R.id.take_pic);

        takeCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                //去拍照
                file_camera = ComDataUtil.intentCarema(FeedbackActivity.this);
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

    public void openAlbum() {
        // ACTION_PICK on the external images collection limits the picker to images. The chosen
        // Uri arrives in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }


    /**
     * Two-level picker on one ListView. The first tap replaces the list with sub-questions for the
     * tapped entry, and the second tap closes the popup and shows the choice in feedbackSelect.
     */
    private void shQuestion(ShowPopupLocation showPopupLocation) {
        ListView equipmentList = showPopupLocation.view.findViewById(R.id.equipment_lv);
        TextView popupTitle = showPopupLocation.view.findViewById(R.id.popup_title);
        popupTitle.setText("请选择问题发生的场景");
        title_list = new ArrayList<>();
        adapter = new AddressAdapter(title_list, context);
        equipmentList.setAdapter(adapter);
        // Id 0 loads the top-level scenarios. The list stays empty until the response arrives.
        postType(0);

        equipmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupTitle.setText("当你遇到的问题");
                if (http_type.equals("scenarioQuestion")) {
                    showPopupLocation.mPopWindow.dismiss();
                    // The row id l, cast to int, is used as the index into title_list.
                    feedbackSelect.setText(title_list.get((int) l).name);
                    type_id = title_list.get((int) l).id; //type id
                } else {
                    http_type = "scenarioQuestion";
                    postType(title_list.get((int) l).id);
                }
            }
        });
    }

    private void postType(int anInt) {
        ArrayMap<String, String> bodys = new ArrayMap<>();
        bodys.put("id", anInt + "");
        HttpRequest.getRequest(FeedbackActivity.this, getHeader(), bodys, "https://app-service.example/api/feedback/type", new BeanRequest() {
            @Override
            public void onSuccess(Object obj) {
                // Clears and refills the shared list, then notifies the adapter even when the
                // response is empty, so stale entries from the previous level disappear.
                if (title_list != null && title_list.size() > 0) {
                    title_list.clear(); //防止重复添加
                }
                List<AddressInfo.DataBean> anData = BaseResult.getParseList(obj, AddressInfo.DataBean.class);
                if (anData != null && anData.size() > 0) {
                    title_list.addAll(anData);
                }
                adapter.notifyDataSetChanged();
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
        // Cancelled or failed results are ignored, and the slot keeps its previous image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE://相册
                    try {
                        Uri uri = data.getData(); // 得到图片的Uri
                        if (uri == null) {
                            showToast("图片选择失误，请重新操作！");
                            return;
                        }
                        String filePath = "";
                        File outputImage = null;
                        // Up to SDK 28 the file path is resolved from the Uri and the compressed
                        // copy goes to a fixed external folder. Newer versions decode the stream
                        // to a bitmap, save it first, and write the compressed copy to the app's
                        // own Pictures directory.
                        if (Build.VERSION.SDK_INT <= 28) {
                            filePath = ComDataUtil.getRealPathFromUri(context, uri);
                            outputImage = new File("/storage/emulated/0/eWorld/zzaj/" + System.currentTimeMillis() + ".jpg");
                        } else {
                            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);//获取到原图uri对应的bitmap
                                // The saved name depends on the slot, for example "qie2.png" for
                                // slot 2, so picking again for a slot reuses the same name.
                                File file = ComDataUtil.saveFile(context, bitmap, "qie" + iv_click + ".png");     //文件转换
                                filePath = file.getAbsolutePath();          //生成新图片的路径
                                outputImage = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)), System.currentTimeMillis() + ".jpg");
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast("图片选择失误，请重新操作！");
                                return;
                            }
                        }
                        File file = new File(filePath);
                        // Only files whose getFis result exceeds 1024 are passed to compressSample
                        // with the HOUSE_MAX_SIZE limit. Smaller files are used as they are.
                        if (ComDataUtil.getFis(file) > 1024) {
                            this.file = ComDataUtil.compressSample(filePath, outputImage, ComApplication.HOUSE_MAX_SIZE);
                        } else {
                            this.file = file;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(this.file.getPath());
                        // Filling slot 1 reveals slot 2, and filling slot 2 reveals slot 3. Slot 3
                        // reveals nothing further.
                        if (iv_click.equals("1")) {
                            feedbackIv01.setImageBitmap(bitmap);
                            imagePath1 = this.file.getPath();
                            feedbackIv02.setVisibility(View.VISIBLE);
                        } else if (iv_click.equals("2")) {
                            feedbackIv02.setImageBitmap(bitmap);
                            imagePath2 = this.file.getPath();
                            feedbackIv03.setVisibility(View.VISIBLE);
                        } else if (iv_click.equals("3")) {
                            feedbackIv03.setImageBitmap(bitmap);
                            imagePath3 = this.file.getPath();
                        }

                    } catch (Exception ex) {
                        KLog.e("Exception--Uri:" + ex.toString());
                        ex.printStackTrace();
                    }
                    break;
                // Camera result. The photo at file_camera is decoded and passed through
                // ResizeBitmap with 1024, then saved under a timestamped name. The original bitmap
                // is recycled, and only compressImage is used for the preview.
                case 11:
                    //返回相机
                    try {
                        Bitmap bitmapImage = BitmapFactory.decodeFile(file_camera.getPath());
                        Bitmap compressImage = ComDataUtil.ResizeBitmap(bitmapImage, 1024);
                        bitmapImage.recycle();
                        file = ComDataUtil.saveFile(context, compressImage, System.currentTimeMillis() + ".jpg");
                        if (iv_click.equals("1")) {
                            feedbackIv01.setImageBitmap(compressImage);
                            imagePath1 = file.getPath();
                            feedbackIv02.setVisibility(View.VISIBLE);
                        } else if (iv_click.equals("2")) {
                            feedbackIv02.setImageBitmap(compressImage);
                            imagePath2 = file.getPath();
                            feedbackIv03.setVisibility(View.VISIBLE);
                        } else if (iv_click.equals("3")) {
                            feedbackIv03.setImageBitmap(compressImage);
                            imagePath3 = file.getPath();
                        }
                    } catch (Exception ex) {
                        // Any failure, including a null file_camera, shows a retry toast and
                        // leaves the slot empty.
                        showToast("图片选择失误，请重新操作！");
                    }
                    break;
            }
        }
    }
}
