/*
 * Drives a screen that registers a new rental property or edits a stored one, and orders devices
 * for it. The intent extras pick the mode. An address marks an existing property, so the form is
 * hidden. A propertyId alone means editing, and postInfo loads the stored values and shows the
 * stored certificate image from OSS. On submit the form is checked, the device counts from the
 * list loaded on resume are summed, plans are fetched and, after a price confirmation, postSubmit
 * builds the shared parameter map. Existing properties then open ContractActivity directly, while
 * new or edited ones first upload the picked image through postPicToken and then open
 * ContractActivity or post the edit and open PayDepositActivity.
 */
package com.evmebex.renthousesystem.activity;

import android.content.DialogInterface;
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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.AddressAdapter;
import com.evmebex.renthousesystem.adapter.DeviceStyleAdapter;
import com.evmebex.renthousesystem.adapter.PackageAdapter;
import com.evmebex.renthousesystem.bean.AddressInfo;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.bean.BundleInfo;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.FinishActivityManager;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.oss.UploadHelper;
import com.evmebex.renthousesystem.view.FullListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddHouseActivity extends BaseActivity {
    /**
     * Request code for the gallery pick started by openAlbum and matched in onActivityResult; the
     * camera branch there matches request code 11 instead.
     */
    public static final int IMAGE_REQUEST_CODE=0x102;
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.house_address)
    TextView houseAddress;
    @BindView(R.id.house_estate)
    TextView houseEstate;
    @BindView(R.id.house_shi)
    TextView houseShi;
    @BindView(R.id.house_ting)
    TextView houseTing;
    @BindView(R.id.house_chu)
    TextView houseChu;
    @BindView(R.id.house_wei)
    TextView houseWei;
    @BindView(R.id.house_area)
    EditText houseArea;
    @BindView(R.id.house_da)
    EditText houseDa;
    @BindView(R.id.house_decorate)
    TextView houseDecorate;
    @BindView(R.id.house_role)
    TextView houseRole;
    @BindView(R.id.house_xiao)
    EditText houseXiao;
    @BindView(R.id.house_pic)
    ImageView housePic;
    @BindView(R.id.house_ll)
    LinearLayout houseLl;
    @BindView(R.id.house_all)
    LinearLayout houseAll;
    @BindView(R.id.house_state_address)
    TextView houseStateAddress;
    @BindView(R.id.listView)
    FullListView listView;
    @BindView(R.id.house_tv)
    TextView houseTv;
    private Bundle extras;
    /**
     * Room counts for the layout, sent as bedroom, livingRoom, kitchen and bathroom in postSubmit;
     * all four at 0 means no layout was chosen and blocks submission.
     */
    public int style_shi = 0, style_ting = 0, style_chu = 0, style_wei = 0;

    /**
     * Parent id for the next region request; 100000 is the value the code uses for the province
     * level and is restored whenever the picker is reset.
     */
    public int parentID = 100000;
    /**
     * Current picker level, one of sheng, shi or qu, set by the tab listener and read by the item
     * listener to decide which id and title a pick fills.
     */
    public String address_select = "sheng";
    /**
     * Selected region ids, where 0 means not chosen and fails validation; the three titles are
     * joined into the address text once the last level is picked.
     */
    public int address_sheng_id = 0;
    public String address_sheng_title = "";
    public int address_shi_id = 0;
    public String address_shi_title = "";
    public int address_qu_id = 0;
    public String address_qu_title = "";
    public String address_submit_state = "";
    private List<AddressInfo.DataBean> dataBeans;
    private AddressAdapter addressAdapter;

    public String decorate = "";
    public String role = "";
    /**
     * select_role is the zero-based index of the picked ownership option, and select_role_into is
     * that index plus one, sent as renterType. postInfo does the inverse, so renterType 3 becomes
     * index 2.
     */
    public int select_role = 0;
    public int select_role_into =0;

    /**
     * Community id from SeekAddressActivity or the loaded property; -1 means none is chosen and
     * fails validation.
     */
    public int addressLibraryId = -1;

    /**
     * Device plans fetched on submit; they back packageAdapter and are read by the clicked row's
     * id when a plan is chosen.
     */
    private List<AllTenantsInfo> infos;

    private DeviceStyleAdapter styleAdapter;

    /**
     * Device types loaded by postStyle; each item's num is summed into the lock count, and each
     * id/num pair is sent as typeNum.
     */
    private List<AllTenantsInfo> deviceList;

    /**
     * A non-empty houseaddress marks an existing property: the form is hidden, validation is
     * skipped and postSubmit sends only propertyId.
     */
    private String houseaddress, propertyId;

    /**
     * Holds a local image path after a camera or gallery pick, or, in edit mode, an OSS object key
     * under certification/. postPicToken reads or uploads it depending on oss_type, and an empty
     * value blocks submission.
     */
    private String compressPath = "";
    /**
     * Either read or write; it must be set before postPicToken runs because that callback branches
     * on it.
     */
    private String oss_type="";

    /**
     * Set to edit when only a propertyId was passed; this makes the upload callback post to the
     * edit endpoint instead of opening the contract screen.
     */
    public String ISchange="";

    public int renterType;

    public String http_type = "";
    /**
     * Region and community text joined in postBundle; postEdit passes it as the address when
     * houseaddress is empty.
     */
    private String HOUSE_ADDRESS;
    private PackageAdapter packageAdapter;
    /**
     * One JSON object string per device type, rebuilt on each submit; its toString is the typeNum
     * parameter.
     */
    private ArrayList<String> jsonList;
    private int planType;
    /**
     * Request parameters that postSubmit starts and that the upload callback in postPicToken
     * completes before postBundle or postEdit reads them.
     */
    private Map<String, String> map;
    /**
     * Total of every device num, captured on submit and multiplied by the chosen plan's price in
     * the confirmation.
     */
    private int lock_num = 0;
    private File file;
    /**
     * Camera output file returned by ComDataUtil.intentCarema; it is decoded when request code 11
     * returns RESULT_OK.
     */
    public File file_camera = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house);
        ButterKnife.bind(this);
        // The listener runs on every layout pass of the window, so the content can be padded to
        // sit above the soft keyboard.
        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));
        // Enlarges the tap area of both title buttons by 100 through ComDataUtil.
        ComDataUtil.expandTouchArea(titleRightTv, 100);
        ComDataUtil.expandTouchArea(titleLeft, 100);
        // Registers with FinishActivityManager; the back, title and edit-success exits call
        // finishActivity on it before finishing.
        FinishActivityManager.getManager().addActivity(this);

        extras = getIntent().getExtras();
        // Without extras the screen stays a blank new-property form.
        if (null != extras) {
            houseaddress = extras.getString("address");
            // No address: the full form is shown, and a non-empty propertyId also switches to edit
            // mode and loads the stored values.
            if (null == houseaddress || houseaddress.equals("")) {
                houseAll.setVisibility(View.VISIBLE);
                houseStateAddress.setVisibility(View.GONE);
                propertyId = extras.getString("propertyId");
                if (null != propertyId && !propertyId.equals("")) {
                    ISchange = "edit";
                    titleName.setText("更改房产");
                    renterType = extras.getInt("renterType");
                    postInfo(propertyId);
                }
            } else {
                // Existing property: only the address line is shown, and propertyId is kept for
                // postSubmit.
                houseAll.setVisibility(View.GONE);
                houseStateAddress.setVisibility(View.VISIBLE);
                houseStateAddress.setText(houseaddress);
                propertyId = extras.getString("propertyId");
            }
        }

        // The list starts empty and onResume fills it; the adapter holds this same list, so
        // notifyDataSetChanged is enough to show new items.
        deviceList = new ArrayList<>();
        styleAdapter = new DeviceStyleAdapter(deviceList, context);
        listView.setAdapter(styleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device types are loaded once. Later returns to this screen keep the list, so the
        // entered counts stay and addAll in postStyle does not duplicate entries.
        if (null != deviceList && deviceList.size() > 0) {
            return;
        }

        postStyle();
    }

    /**
     * Fetches the device sub-types and appends them to deviceList. A non-200 code, empty data or
     * bad JSON leaves the list empty, so the next onResume tries again.
     */
    private void postStyle() {
        showDialog();
        HttpRequest.postRequest(this, null, null, "GET", "https://app-service.example/api/device/subType/demo/all", new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String errorMsg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            // A TypeToken carries the generic List type to Gson, which a plain
                            // class literal cannot express.
                            List<AllTenantsInfo> list = gson.fromJson(String.valueOf(jsonArray), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            deviceList.addAll(list);
                            styleAdapter.notifyDataSetChanged();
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

    /**
     * Pads the content view's bottom by the gap between the screen height and the bottom of the
     * visible frame, which is the keyboard height while it is open. For example, a 2340-pixel
     * screen whose visible frame ends at 1500 gets 840 pixels of padding, and a gap of 0 clears
     * it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(View decorView, View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前窗口的可视界面
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                //计算窗口整个屏幕高度
                int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                //计算出可见屏幕的高度
                int displayHeight = r.bottom;
                //获得屏幕整个高度 - 可见高度 = 键盘高度
                int heightDifference = screenHeight - displayHeight;
                // setPadding runs only when the value changes; each call starts another layout
                // pass, and that pass then finds the padding already equal and stops.
                if (heightDifference == 0) {
                    if (contentView.getPaddingBottom() != 0)
                        contentView.setPadding(0, 0, 0, 0);
                } else if (contentView.getPaddingBottom() != heightDifference) {
                    contentView.setPadding(0, 0, 0, heightDifference);
                }
            }
        };
    }

    /**
     * Loads a stored property and fills both the visible fields and the fields postSubmit reads:
     * region ids, room counts and addressLibraryId. A missing key throws JSONException, and
     * filling stops at that point.
     */
    private void postInfo(String propertyId) {
        showDialog();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("propertyId", propertyId);
        HttpRequest.getRequest("https://app-service.example/api/property/detail", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String errorMsg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject object = jsonObject.getJSONObject("data");
                        String province = object.getString("province");
                        String city = object.getString("city");
                        String district = object.getString("district");
                        // Region names are joined without separators, the same way the address
                        // picker writes them.
                        houseAddress.setText(province + city + district);

                        String community = object.getString("community");
                        String gate = object.getString("gate");
                        houseEstate.setText(community + gate);

                        int libraryId = object.getInt("addressLibraryId");

                        addressLibraryId = libraryId;
                        String area = object.getString("area");

                        int bedroom = object.getInt("bedroom");

                        style_shi = bedroom;
                        int livingRoom = object.getInt("livingRoom");

                        style_ting = livingRoom;
                        int kitchen = object.getInt("kitchen");

                        style_chu = kitchen;
                        int bathroom = object.getInt("bathroom");

                        style_wei = bathroom;

                        houseArea.setText(area);
                        houseShi.setText(bedroom + "室");
                        houseTing.setText(livingRoom + "厅");
                        houseChu.setText(kitchen + "厨");
                        houseWei.setText(bathroom + "卫");
                        int provinceCode = object.getInt("provinceCode");

                        address_sheng_id = provinceCode;
                        int cityCode = object.getInt("cityCode");

                        address_shi_id = cityCode;
                        int districtCode = object.getInt("districtCode");

                        address_qu_id = districtCode;
                        String decoration = object.getString("decoration");
                        houseDecorate.setText(decoration);


                        String certification = object.getString("certification");
                        compressPath = certification;

                        // Keeps only the text after the last slash; with no slash lastIndexOf
                        // returns -1 and the whole string is kept. A certification of a/b/c.jpg
                        // becomes the key certification/c.jpg.
                        String substring = certification.substring(certification.lastIndexOf("/") + 1);
                        KLog.e(substring);
                        KLog.e(renterType + "---");
                        // Each renterType from 1 to 4 sets its own ownership label and document
                        // caption, points compressPath at the stored object and fetches a read
                        // token to show the image; any other value sets none of these.
                        if (renterType == 1) {
                            houseRole.setText("我是业主(自然人业主)");
                            houseLl.setVisibility(View.VISIBLE);
                            houseTv.setText("房\t\t产\t证：");
                            compressPath = "certification/" + substring;
                            oss_type = "read";
                            postPicToken();
                        } else if (renterType == 2) {
                            houseRole.setText("我不是业主(自然人运营)");
                            houseLl.setVisibility(View.VISIBLE);
                            houseTv.setText("租赁合同：");
                            compressPath = "certification/" + substring;
                            oss_type = "read";
                            postPicToken();
                        } else if (renterType == 3) {
                            houseRole.setText("我是业主(企业业主)");
                            houseLl.setVisibility(View.VISIBLE);
                            houseTv.setText("运\t\t营\t证：");
                            compressPath = "certification/" + substring;
                            oss_type = "read";
                            postPicToken();
                        } else if (renterType == 4) {
                            houseRole.setText("我不是业主(企业运营)");
                            houseLl.setVisibility(View.VISIBLE);
                            houseTv.setText("租赁合同：");
                            compressPath = "certification/" + substring;
                            oss_type = "read";
                            postPicToken();
                        }
                        // Stores the zero-based index, so renterType 1 gives 0; submit adds the
                        // one back.
                        select_role = renterType - 1;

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 12 is how SeekAddressActivity returns a community. Only a result whose type
        // extra is room is applied, and its name_id must parse as an int.
        if (resultCode == 12) {
            String type = data.getStringExtra("type");
            if (type.equals("room")) {
                houseEstate.setText(data.getStringExtra("name"));
                addressLibraryId = Integer.parseInt(data.getStringExtra("name_id"));
            }
        }

        File bitmapFile = null;

        // Image results are handled only for RESULT_OK, so a cancelled capture or pick changes
        // nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // camera capture
                    case 11:
                        try {

                            // Decodes the file the camera wrote, scales it with ResizeBitmap at
                            // 1024, shows the scaled copy and saves it under a timestamp name;
                            // compressPath then points at the saved file.
                            Bitmap bitmap = BitmapFactory.decodeFile(file_camera.getPath());
                            Bitmap bitmap2 = ComDataUtil.ResizeBitmap(bitmap, 1024);
                            housePic.setImageBitmap(bitmap2);
                            // The full-size decode is recycled after scaling; only bitmap2 is used
                            // from here on.
                            bitmap.recycle();
                            file = ComDataUtil.saveFile(context, bitmap2, System.currentTimeMillis() + ".jpg");
                            compressPath = file.getPath();
                        } catch (Exception e) {
                            showToast("拍照失败，请重试！");
                        }
                        break;
                    case IMAGE_REQUEST_CODE:
                        try {
                            Uri uri_data = data.getData();
                            if (uri_data == null) {
                                showToast("图片选择失误，请重新操作！");
                                return;
                            }
                            String path = "";
                            // Up to API 28 the image is read from a file path resolved from the
                            // Uri, and the compressed copy goes to a fixed folder on shared
                            // storage. From API 29 the stream is read through the content resolver
                            // and saved as qie.png, and the copy goes to the app's own Pictures
                            // directory.
                            if (Build.VERSION.SDK_INT <= 28) {
                                path = ComDataUtil.getRealPathFromUri(context, uri_data);
                                bitmapFile = new File("/storage/emulated/0/eWorld/demo/" + System.currentTimeMillis() + ".jpg");
                            } else {
                                Bitmap bitmap = null;
                                // try-with-resources closes the stream even when decoding or
                                // saving throws.
                                try (InputStream in = getContentResolver().openInputStream(uri_data)) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                    path = ComDataUtil.saveFile(context, bitmap, "qie.png").getAbsolutePath();
                                    bitmapFile = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)), System.currentTimeMillis() + ".jpg");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showToast("图片选择失误，请重新操作！");
                                    return;
                                }
                            }
                            // A file for which getFis reports more than 1024 is compressed into
                            // bitmapFile with the HOUSE_MAX_SIZE limit; a smaller one is used as
                            // it is.
                            File file1 = new File(path);
                            int fis = ComDataUtil.getFis(file1);

                            if (fis > 1024) {
                                file = ComDataUtil.compressSample(path, bitmapFile, ComApplication.HOUSE_MAX_SIZE);
                            } else {
                                file = file1;
                            }
                            compressPath = file.getPath();
                            Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                            housePic.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            KLog.e("Exception--Uri:" + e.toString());
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }

    @OnClick({R.id.title_left, R.id.title_right_tv, R.id.house_address, R.id.house_estate, R.id.house_shi, R.id.house_ting, R.id.house_chu, R.id.house_wei, R.id.house_decorate, R.id.house_role, R.id.house_pic})
    public void onViewClicked(View view) {
        // Every text field is read up front on each click, though only submit and the community
        // row use them.
        String address = houseAddress.getText().toString().trim(), estate = houseEstate.getText().toString().trim(), area = houseArea.getText().toString().trim(), decorate = houseDecorate.getText().toString().trim(), role = houseRole.getText().toString().trim(), da = houseDa.getText().toString().trim(), xiao = houseXiao.getText().toString().trim();
        switch (view.getId()) {
            case R.id.title_left:
                FinishActivityManager.getManager().finishActivity(this);
                this.finish();
                break;
            // Submit hides the keyboard, drops repeated fast clicks, validates the form and then
            // starts the plan lookup.
            case R.id.title_right_tv:
                ComDataUtil.hideKeyboard(this);
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                // The form checks run only for a new or edited property; an existing one
                // (houseaddress set) goes straight to the device count check.
                if (null == houseaddress || houseaddress.equals("")) {

                    if (null == address || address.isEmpty()) {
                        showToast("请选择地址");
                        return;
                    }
                    // The region levels are checked in order, so the toast names the first level
                    // still missing.
                    if (address_sheng_id == 0) {
                        showToast("请选择所在省");
                        return;
                    }
                    if (address_shi_id == 0) {
                        showToast("请选择所在市");
                        return;
                    }
                    if (address_qu_id == 0) {
                        showToast("请选择所在区");
                        return;
                    }
                    if (addressLibraryId == -1) {
                        showToast("请选择小区名称");
                        return;
                    }
                    if (null == area || area.isEmpty()) {
                        showToast("请输入房产面积");
                        return;
                    }
                    // A layout with every count at 0 counts as not chosen; any single non-zero
                    // count passes.
                    if (style_shi == 0 && style_ting == 0 && style_chu == 0 && style_wei == 0) {
                        showToast("请选择房产户型");
                        return;
                    }

                    if (null == decorate || decorate.isEmpty()) {
                        showToast("请选择装修水平");
                        return;
                    }
                    if (null == role || role.isEmpty()) {
                        showToast("请选择房产权属");
                        return;
                    }
                    if (null == compressPath || compressPath.isEmpty()) {
                        showToast("请上传相关文件照片");
                        return;
                    }

                    // Turns the option index into the renterType sent later; this is skipped for
                    // an existing property, which does not send renterType.
                    select_role_into = select_role + 1;
                }

                // Sums every device type's num; for example, counts of 2, 0 and 1 give 3. A total
                // of 0 stops the submit.
                int lock_n = 0;

                for (int i = 0; i < deviceList.size(); i++) {
                    lock_n += deviceList.get(i).num;
                }

                if (lock_n == 0) {
                    showToast("您暂未输入锁的数量，请重新输入！");
                    return;
                }

                lock_num = lock_n;

                // Builds one JSON string per device type, zero counts included, such as
                // {"id":3,"num":2}. postSubmit sends the list's toString, which wraps them in
                // brackets separated by a comma and a space.
                jsonList = new ArrayList<>();
                for (int i = 0; i < deviceList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", deviceList.get(i).id);
                        jsonObject.put("num", deviceList.get(i).num);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonList.add(jsonObject.toString());
                }

                KLog.e("json:" + jsonList.toString());

                // A fresh plan list and adapter on each submit, so plans from an earlier submit do
                // not pile up in the popup.
                infos = new ArrayList<>();
                packageAdapter = new PackageAdapter(infos, context);

                postPackge();

                break;
            // Reopening the address picker first clears every level's id and title and the address
            // text, so an unfinished pick leaves no stale ids.
            case R.id.house_address:
                ComDataUtil.hideKeyboard(this);
                address_sheng_title = "";
                address_shi_title = "";
                address_qu_title = "";
                address_sheng_id = 0;
                address_shi_id = 0;
                address_qu_id = 0;
                parentID = 100000;
                houseAddress.setText("");
                showAddress(new ShowPopupLocation(this, R.layout.popup_address, "BOTTOM_NUM", null));
                break;
            // The community search needs the region text first; it opens SeekAddressActivity with
            // request code 12 and the current community text as title.
            case R.id.house_estate:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (address.isEmpty()) {
                    showToast("请选择地址");
                    return;
                } else {
                    startActivityForResult(new Intent(this, SeekAddressActivity.class).putExtra("title", estate).putExtra("street", "").putExtra("type","estate"), 12);
                }
                break;
            // Each room row opens the same 0 to 6 list; the key passed to postData decides which
            // count the pick sets.
            case R.id.house_shi:
                ComDataUtil.hideKeyboard(this);
                postData(new ShowPopupLocation(this, R.layout.popup_equipment, "BOTTOM_NUM", null), getData(), "shi");
                break;
            case R.id.house_ting:
                ComDataUtil.hideKeyboard(this);
                postData(new ShowPopupLocation(this, R.layout.popup_equipment, "BOTTOM_NUM", null), getData(), "ting");
                break;
            case R.id.house_chu:
                ComDataUtil.hideKeyboard(this);
                postData(new ShowPopupLocation(this, R.layout.popup_equipment, "BOTTOM_NUM", null), getData(), "chu");
                break;
            case R.id.house_wei:
                ComDataUtil.hideKeyboard(this);
                postData(new ShowPopupLocation(this, R.layout.popup_equipment, "BOTTOM_NUM", null), getData(), "wei");
                break;
            case R.id.house_decorate:
                ComDataUtil.hideKeyboard(this);
                postData(new ShowPopupLocation(this, R.layout.popup_equipment, "BOTTOM", null), getDecorate(), "decorate");
                break;
            case R.id.house_role:
                ComDataUtil.hideKeyboard(this);
                postData(new ShowPopupLocation(this, R.layout.popup_equipment, "BOTTOM", null), getRole(), "role");
                break;
            // On Android 6 and later, with a target of at least 6, the permission request through
            // PermissionInit runs before the picture choice opens; otherwise the choice opens at
            // once.
            case R.id.house_pic:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    PermissionInit.getPermission(AddHouseActivity.this, true, 0,new BasePermission() {
                        @Override
                        public void initPermission() {
                            showPIC();
                        }
                    });
                } else {
                    showPIC();
                }
                break;
        }
    }


    /**
     * Opens the choice between camera and gallery in a bottom popup.
     */
    private void showPIC() {
        shCamera(new ShowPopupLocation(this, R.layout.popup_picture, "BOTTOM", null));
    }

    /**
     * Fetches the device plans into infos and opens the plan popup only when at least one plan
     * comes back.
     */
    private void postPackge() {
        HttpRequest.postRequest(this, null, null, "GET", "https://app-service.example/api/device/plan", new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String errorMsg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            List<AllTenantsInfo> list = gson.fromJson(String.valueOf(jsonArray), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            infos.addAll(list);

                            postPackage(new ShowPopupLocation(AddHouseActivity.this, R.layout.popup_equipment, "BOTTOM", null));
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

    /**
     * Shows the plans. Choosing one multiplies lock_num by that plan's price and asks for
     * confirmation before postSubmit runs with the plan's id and planType.
     */
    private void postPackage(final ShowPopupLocation showPopupLocation) {
        ListView equipment_lv = (ListView) showPopupLocation.view.findViewById(R.id.equipment_lv);
        TextView textView = (TextView) showPopupLocation.view.findViewById(R.id.popup_title);
        textView.setText("请选择套餐类型");

        equipment_lv.setAdapter(packageAdapter);
        packageAdapter.notifyDataSetChanged();

        equipment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPopupLocation.mPopWindow.dismiss();

                Integer num = Integer.valueOf(lock_num);
                BigDecimal bigDecimal1 = new BigDecimal(num.intValue());
                // The price goes through its string form, so the BigDecimal keeps its written
                // digits: 3 locks at a price written 0.1 give exactly 0.3, which doubleValue then
                // shows in the dialog.
                BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(infos.get((int) id).price));
                BigDecimal bigDecimal = bigDecimal1.multiply(bigDecimal2);
                double doubleValue = bigDecimal.doubleValue();

                BaseActivity.getDialog(AddHouseActivity.this, "提示", "您一共安装" + lock_num + "把锁，即将支付￥" + doubleValue, new BaseActivity.OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        // planType is kept in the field because postBundle reads it later for the
                        // contract screen.
                        planType = infos.get((int) id).planType;
                        KLog.e("planType:" + planType);
                        postSubmit(infos.get((int) id).id, planType);
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * Wires the two popup options: the camera option stores the file from intentCarema in
     * file_camera for the result handler, and the gallery option calls openAlbum. Each option
     * dismisses the popup first.
     */
    private void shCamera(final ShowPopupLocation showPopupLocation) {
        TextView take_camera = (TextView) showPopupLocation.view.findViewById(R.id.take_camera);
        TextView take_pic = (TextView) showPopupLocation.view.findViewById(R.id.take_pic);

        take_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                file_camera = ComDataUtil.intentCarema(AddHouseActivity.this);
            }
        });

        take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                openAlbum();
            }
        });
    }

    /**
     * Starts the system picker on external images; the chosen Uri arrives in onActivityResult
     * under IMAGE_REQUEST_CODE.
     */
    public void openAlbum() {
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    /**
     * Starts a fresh parameter map with the device counts and plan id. An existing property adds
     * only propertyId and goes straight to postBundle. Otherwise every form value is added, and
     * the image upload in postPicToken decides the next screen.
     */
    private void postSubmit(int id, int planType) {
        showDialog();
        map = new HashMap<>();
        map.put("typeNum", jsonList.toString());
        map.put("devicePlanId", id + "");

        if (null != houseaddress && !houseaddress.equals("")) {
            map.put("propertyId", propertyId + "");
            postBundle();
        } else {
            map.put("area", houseArea.getText().toString().trim());
            map.put("bedroom", style_shi + "");
            map.put("livingRoom", style_ting + "");
            map.put("kitchen", style_chu + "");
            map.put("bathroom", style_wei + "");
            map.put("province", address_sheng_id + "");
            map.put("city", address_shi_id + "");
            map.put("district", address_qu_id + "");
            map.put("block", houseEstate.getText().toString().trim());
            map.put("decoration", houseDecorate.getText().toString().trim());
            map.put("room", "");
            // The one-based role computed on submit.
            map.put("renterType", select_role_into + "");
            map.put("addressLibraryId", addressLibraryId + "");

            oss_type = "write";
            postPicToken();
        }
    }

    /**
     * Packs the address, plan type, the stored user name and the parameter map into a BundleInfo
     * and opens ContractActivity with it under the key appointment. houseState tells that screen
     * whether the property already existed, and compressPath is passed only for a new one.
     */
    private void postBundle() {
        // Closes the dialog postSubmit opened, since the existing-property path reaches this point
        // without a network callback.
        disDialog();
        Bundle bundle = new Bundle();
        BundleInfo bundleInfo = new BundleInfo();

        if (null != houseaddress && !houseaddress.equals("")) {
            bundleInfo.address = houseaddress;
            bundleInfo.houseState = true;
        } else {
            HOUSE_ADDRESS = houseAddress.getText().toString().trim() + houseEstate.getText().toString();
            bundleInfo.address = HOUSE_ADDRESS;
            bundleInfo.houseState = false;
            bundleInfo.compressPath = compressPath;
        }
        bundleInfo.planType = planType;
        bundleInfo.name = PreUtils.getString(context, "userName");
        bundleInfo.setNewsItems(map);
        bundle.putSerializable("appointment", bundleInfo);
        jumpActivity(ContractActivity.class, bundle);
    }

    /**
     * Asks the server for temporary OSS credentials of the kind named in oss_type, then either
     * shows the stored image or uploads the local one.
     */
    public void postPicToken() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", oss_type);
        HttpRequest.getRequest("https://app-service.example/api/image/token", this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String errorMsg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String accessKeyId = jsonObject.getJSONObject("data").getString("AccessKeyId");
                        String accessKeySecret = jsonObject.getJSONObject("data").getString("AccessKeySecret");
                        String securityToken = jsonObject.getJSONObject("data").getString("SecurityToken");
                        KLog.e("ID--" + accessKeyId);

                        // For read, signs a URL for the object key in compressPath in the
                        // demo-images bucket, valid for 60 seconds, and lets Glide load it into
                        // the picture view.
                        if (oss_type.equals("read")) {
                            UploadHelper helper = new UploadHelper();
                            OSS ossClient = helper.getOSSClient(accessKeyId, accessKeySecret, securityToken);

                            try {
                                String signUrl = ossClient.presignConstrainedObjectURL("demo-images", compressPath, 60);
                                KLog.e("ossClient--" + signUrl);
                                Glide.with(AddHouseActivity.this).load(signUrl).into(housePic);

                            } catch (ClientException e) {
                                KLog.e("ossClient--" + e.toString());
                                e.printStackTrace();
                            }
                        } else if (oss_type.equals("write")) {

                            UploadHelper helper = new UploadHelper();
                            // For write, uploads the file at compressPath with the temporary
                            // credentials through UploadHelper, which returns the stored image
                            // URL.
                            String url = helper.uploadPortrait(compressPath, accessKeyId, accessKeySecret, securityToken);
                            KLog.e("oss--url:" + url);

                            // If the upload returns no URL, the failure is told and nothing is sent.
                            if (null == url) {
                                showToast("图片上传失败，请稍后重试");
                                return;
                            }

                            // In edit mode the property id and the image URL are added and the
                            // edit is posted; a new property carries the URL on to the contract
                            // screen.
                            if (ISchange.equals("edit")) {
                                map.put("id", propertyId + "");
                                map.put("certification", url);

                                postEdit("https://app-service.example/api/property/edit", map);
                            } else {
                                map.put("certification", url);
                                postBundle();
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

    /**
     * Posts the edit with the stored token as Authorization and the stored default role id (9 when
     * absent) as headers. On a 200 reply it opens PayDepositActivity with the returned order
     * number and amount, then closes this screen.
     */
    private void postEdit(String url, Map<String, String> maps) {
        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("Authorization", PreUtils.getString(context, "token"));
        map1.put("currentRoleId", PreUtils.getInt(context, "defaultRole", 9) + "");

        HttpRequest.postRequest(this, map1, maps, "POST", url, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String errorMsg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String orderSn = jsonObject.getJSONObject("data").getString("orderSn");
                        String amount = jsonObject.getJSONObject("data").getString("amount");

                        Bundle bundle = new Bundle();
                        // The payment screen gets houseaddress when it is set, otherwise
                        // HOUSE_ADDRESS.
                        bundle.putString("address", (null != houseaddress && !houseaddress.equals("")) ? houseaddress : HOUSE_ADDRESS);
                        bundle.putString("orderSn", orderSn);
                        bundle.putString("amount", amount);
                        bundle.putString("activity", "");
                        jumpActivity(PayDepositActivity.class, bundle);
                        FinishActivityManager.getManager().finishActivity(AddHouseActivity.this);
                        finish();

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

    /**
     * Builds the three-level region picker: tabs for province, city and district, a list that
     * postAddress fills, and listeners that move down one level after each pick.
     */
    private void showAddress(ShowPopupLocation showPopupLocation) {
        ListView address_lv = (ListView) showPopupLocation.view.findViewById(R.id.address_lv);
        TabLayout address_tab = (TabLayout) showPopupLocation.view.findViewById(R.id.address_tab);
        // The first tab added becomes selected before the tab listener is attached, so the
        // province list comes from the explicit postAddress call below rather than from
        // onTabSelected.
        address_tab.addTab(address_tab.newTab().setText("请选择省"));
        address_tab.addTab(address_tab.newTab().setText("请选择市"));
        address_tab.addTab(address_tab.newTab().setText("请选择区"));
        // Each popup gets a new list and adapter; postAddress appends to dataBeans, so each tab
        // change clears the list before loading.
        dataBeans = new ArrayList<>();
        addressAdapter = new AddressAdapter(dataBeans, this);
        address_lv.setAdapter(addressAdapter);

        postAddress(parentID);


        address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province pick stores its id and title, renames tab 0 and selects tab 1, whose
                // listener loads the cities for that id. City picks move to tab 2 the same way,
                // and a district pick writes the joined titles and closes the popup.
                if (address_select.equals("sheng")) {
                    address_sheng_id = dataBeans.get((int) id).id;
                    parentID = address_sheng_id;

                    address_sheng_title = dataBeans.get((int) id).name + "";

                    address_tab.getTabAt(0).setText(address_sheng_title);
                    address_tab.getTabAt(1).select();
                } else if (address_select.equals("shi")) {
                    // A pick at a lower level is refused until the level above has a title.
                    if (null == address_sheng_title || address_sheng_title.isEmpty()) {
                        showToast("请选择省");
                        return;
                    }
                    address_shi_id = dataBeans.get((int) id).id;
                    parentID = address_shi_id;

                    address_shi_title = dataBeans.get((int) id).name + "";

                    address_tab.getTabAt(1).setText(address_shi_title);
                    address_tab.getTabAt(2).select();
                } else if (address_select.equals("qu")) {
                    if (null == address_shi_title || address_shi_title.isEmpty()) {
                        showToast("请选择市");
                        return;
                    }
                    address_qu_id = dataBeans.get((int) id).id;
                    parentID = address_qu_id;

                    address_qu_title = dataBeans.get((int) id).name + "";

                    address_tab.getTabAt(2).setText(address_qu_title);
                    houseAddress.setText(address_sheng_title + address_shi_title + address_qu_title);
                    showPopupLocation.mPopWindow.dismiss();
                }
            }
        });


        address_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab sets the level, clears the list and loads the children of the
                // level above. Tabs 1 and 2 load only once that level has been picked; otherwise a
                // toast shows and the list is left as it was.
                switch (tab.getPosition()) {
                    case 0:
                        address_select = "sheng";
                        parentID = 100000;
                        if (dataBeans != null && dataBeans.size() > 0) {
                            dataBeans.clear();
                            addressAdapter.notifyDataSetChanged();
                        }
                        postAddress(parentID);

                        break;
                    case 1:
                        address_select = "shi";
                        if (null == address_sheng_title || address_sheng_title.isEmpty()) {
                            showToast("请选择省");
                        } else {
                            if (dataBeans != null && dataBeans.size() > 0) {
                                dataBeans.clear();
                                addressAdapter.notifyDataSetChanged();
                            }
                            postAddress(address_sheng_id);
                        }
                        break;
                    case 2:
                        address_select = "qu";
                        if (null == address_shi_title || address_shi_title.isEmpty()) {
                            showToast("请选择市");
                        } else {
                            if (dataBeans != null && dataBeans.size() > 0) {
                                dataBeans.clear();
                                addressAdapter.notifyDataSetChanged();
                            }
                            postAddress(address_shi_id);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // On dismiss the level and parent id return to the province start, and the background
        // alpha is set back to 1.
        showPopupLocation.mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                address_select = "sheng";
                parentID = 100000;
                showPopupLocation.backgroundAlpha(1.0f, AddHouseActivity.this);
            }
        });
    }

    /**
     * Requests the child regions of the given parent id and appends them to dataBeans; when the
     * data list is empty or missing, the adapter is only refreshed.
     */
    private void postAddress(int id) {
        showDialog();

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("parentId", id + "");
        HttpRequest.getRequest("https://app-service.example/api/region", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String errorMsg) {
                disDialog();
                if (code == 200) {
                    Gson gson = new Gson();
                    AddressInfo addressInfo = gson.fromJson(response, AddressInfo.class);
                    if (null != addressInfo.data && addressInfo.data.size() > 0) {
                        dataBeans.addAll(addressInfo.data);
                    }
                    addressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });


    }

    /**
     * Fills the shared single-choice popup with the given strings. select_popup names the target
     * (shi, ting, chu, wei, decorate or role) and decides both the title and which field the
     * picked row sets.
     */
    private void postData(final ShowPopupLocation showPopupLocation, String[] data, final String select_popup) {
        ListView equipment_lv = (ListView) showPopupLocation.view.findViewById(R.id.equipment_lv);
        TextView textView = (TextView) showPopupLocation.view.findViewById(R.id.popup_title);

        if (select_popup.equals("shi") || select_popup.equals("ting") || select_popup.equals("chu") || select_popup.equals("wei")) {
            textView.setText("请选择房产户型");
        } else if (select_popup.equals("decorate")) {
            textView.setText("请选择装修水平");
        } else if (select_popup.equals("role")) {
            textView.setText("请选择房产权属");
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AddHouseActivity.this, android.R.layout.simple_expandable_list_item_1, data);
        equipment_lv.setAdapter(arrayAdapter);

        equipment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (select_popup.equals("shi")) {
                    // Room rows are the numeric strings from getData, so parseInt yields a value
                    // from 0 to 6.
                    style_shi = Integer.parseInt((String) parent.getItemAtPosition((int) id));
                    houseShi.setText(style_shi + "室");
                }
                if (select_popup.equals("ting")) {
                    style_ting = Integer.parseInt((String) parent.getItemAtPosition((int) id));
                    houseTing.setText(style_ting + "厅");
                }
                if (select_popup.equals("chu")) {
                    style_chu = Integer.parseInt((String) parent.getItemAtPosition((int) id));
                    houseChu.setText(style_chu + "厨");
                }
                if (select_popup.equals("wei")) {
                    style_wei = Integer.parseInt((String) parent.getItemAtPosition((int) id));
                    houseWei.setText(style_wei + "卫");
                }
                if (select_popup.equals("decorate")) {

                    decorate = (String) parent.getItemAtPosition((int) id);
                    houseDecorate.setText((String) parent.getItemAtPosition((int) id));
                }
                if (select_popup.equals("role")) {
                    // Role picks are checked against the stored userType: indexes 0 and 1 are
                    // refused when it is 2, and any other index when it is 1. A refused pick
                    // returns before the dismiss, so the popup stays open.
                    int index = (int) id;

                    role = (String) parent.getItemAtPosition((int) id);
                    if (index == 0 || index == 1) {
                        if (PreUtils.getInt(context, "userType", 9) == 2) {
                            showToast("企业注册无权限操作");
                            return;
                        }
                    } else {
                        if (PreUtils.getInt(context, "userType", 9) == 1) {
                            showToast("个人注册无权限操作");
                            return;
                        }
                    }

                    houseRole.setText(role);
                    select_role = index;

                    // Indexes 0 and 2 get a certificate caption and any other index gets the lease
                    // caption; the image row becomes visible in every case.
                    if (select_role == 0 || select_role == 2) {
                        houseLl.setVisibility(View.VISIBLE);
                        if (select_role == 0) {
                            houseTv.setText("房\t\t产\t证：");
                        } else if (select_role == 2) {
                            houseTv.setText("运\t\t营\t证：");
                        }
                    } else {
                        houseLl.setVisibility(View.VISIBLE);
                        houseTv.setText("租赁合同：");
                    }
                }
                showPopupLocation.mPopWindow.dismiss();
            }
        });
    }

    /**
     * Room count options 0 to 6 as strings, parsed back to ints in postData.
     */
    private String[] getData() {
        return new String[]{"0", "1", "2", "3", "4", "5", "6"};
    }

    private String[] getDecorate() {
        return new String[]{"毛坯", "简装", "中装", "精装"};
    }

    /**
     * Ownership options in index order; the index plus one becomes renterType.
     */
    private String[] getRole() {
        return new String[]{"我是业主(自然人业主)", "我不是业主(自然人运营)"};
    }

    /**
     * Back also unregisters from FinishActivityManager before the default finish.
     */
    @Override
    public void onBackPressed() {
        FinishActivityManager.getManager().finishActivity(this);
        super.onBackPressed();
    }
}
