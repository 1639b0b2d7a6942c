/*
 * Lets a user add a person to one lock, whose id comes in the "lock_id" extra, as a manager,
 * tenant or visitor, chosen by the "add_role" extra read in onCreate. Manager mode also loads the
 * user's friend list, offers two checkboxes that act as a current-or-all-properties switch held in
 * addAllProperty, and can add or delete a friend through popups and dialogs. The form checks name,
 * ID number, phone and code; for non-visitors without a phone it instead requires a photo, taken
 * by starting FaceLivenessExpActivity for result code 88 and stored as Base64 in faceImageBase64.
 * postAdd builds the request from these fields and picks its endpoint by add_role, so onCreate
 * must have set add_role before any submit.
 */
package com.evmebex.renthousesystem.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.MemberAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.CountDownTimerUtils;
import com.evmebex.renthousesystem.util.ImageBase64;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.view.FullListView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network call shows the progress dialog first and dismisses it in both the success and
 * failure callbacks; keep that pairing when adding requests.
 */
public class AddLockerActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.add_locker_name)
    EditText addLockerName;
    @BindView(R.id.add_locker_ID)
    EditText addLockerID;
    @BindView(R.id.locker_pic)
    ImageView lockerPic;
    @BindView(R.id.add_locker_tel)
    EditText addLockerTel;
    @BindView(R.id.add_locker_getCode)
    TextView addLockerGetCode;//获取验证码
    @BindView(R.id.add_locker_code)
    EditText addLockerCode;
    @BindView(R.id.locker_add)
    TextView lockerAdd;
    @BindView(R.id.add_locker_tv)
    TextView addLockerTv;
    @BindView(R.id.add_locker_check_current)
    CheckBox addLockerCheckCurrent;//当前房屋人员
    @BindView(R.id.add_locker_check_all)
    CheckBox addLockerCheckAll;//所有房屋人员
    @BindView(R.id.certification_sos)
    TextView certificationSos;//照片不合格
    @BindView(R.id.add_locker_tv_01)
    TextView addLockerTv01;
    @BindView(R.id.listView)
    FullListView listView;//好友


    /**
     * After a photo is taken, this holds a Base64 image string. An empty value means no photo yet.
     */
    private String faceImageBase64 = "";
    private static final int TAKE_PICTURE = 11;

    public String http_type = "";

    /**
     * Sent trimmed as "deviceId" in every add request.
     */
    private String lock_id;
    private String name;
    private String ID;
    private String add_role;
    /**
     * Holds whichever popup was created last, either the member-assignment popup or the
     * photo-required popup; it is replaced on each use, so its view must be read right after it is
     * created.
     */
    private ShowPopupLocation showPopupLocation;

    /**
     * Backing list shared by reference with memberAdapter; change it in place and then call
     * notifyDataSetChanged so the ListView follows.
     */
    private List<AllTenantsInfo> memberList;
    private MemberAdapter memberAdapter;
    private String addAllProperty = "0";//是否选中所有房屋,0:不添加,1添加

@Override
protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_locker);
    //绑定
    ButterKnife.bind(this);

    ComDataUtil.expandTouchArea(addLockerGetCode, 100);
    ComDataUtil.expandTouchArea(titleLeft, 100);

    titleRightTv.setVisibility(View.GONE);

    //初始化人脸识别
    initFace();

    Bundle b = getIntent().getExtras();
    if (b != null) {
        lock_id = b.getString("lock_id");
        add_role = b.getString("add_role");
        // Manager mode is the only branch that builds memberList and memberAdapter; in the other
        // roles both stay null, so the friend methods must only run in manager mode.
        if (add_role.equals("manager")) {
            titleName.setText("添加管理员");
            addLockerTv.setVisibility(View.VISIBLE);
            addLockerCheckCurrent.setVisibility(View.VISIBLE);
            addLockerCheckAll.setVisibility(View.VISIBLE);
            addLockerTv01.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

            // Set before the listeners are attached, so no callback fires here and addAllProperty
            // keeps its initial "0", matching the checked current-property box.
            addLockerCheckCurrent.setChecked(true);
            // Colors characters from index 4 up to, but not including, index 8 in red.
            changeColor("仅添加到当前房产下",4,8,addLockerCheckCurrent,null);
            changeColor("添加到所有房产下",3,7, addLockerCheckAll,null);

            memberList = new ArrayList<>();
            memberAdapter = new MemberAdapter(memberList, context);
            listView.setAdapter(memberAdapter);
            postFriend();
            // The two boxes behave like radio buttons. Checking "all" stores "1" and unchecks
            // "current", whose listener stores "1" again and calls setChecked(true) on "all"; that
            // state is already set, so no further callback fires and the chain stops.
            addLockerCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        addAllProperty = "1";
                        addLockerCheckCurrent.setChecked(false);
                    } else {
                        addAllProperty = "0";
                        addLockerCheckCurrent.setChecked(true);
                    }
                }
            });

            addLockerCheckCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        addAllProperty = "0";
                        addLockerCheckAll.setChecked(false);
                    } else {
                        addAllProperty = "1";
                        addLockerCheckAll.setChecked(true);
                    }
                }
            });

            // The row id l, cast to int, is used as the index into memberList; a fresh bottom
            // popup is created before showMember reads views from it.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    showPopupLocation = new ShowPopupLocation(AddLockerActivity.this, R.layout.popup_member, "BOTTOM", null);
                    showMember(memberList.get((int) l).name, memberList.get((int) l).id);
                }
            });

            // Delete asks for confirmation first; only the positive button sends postDel with that
            // member's server id.
            memberAdapter.setOnInnerClickListener(new MemberAdapter.onInnerClickListener() {
                @Override
                public void onDel(final int position) {
                    BaseActivity.getDialog(AddLockerActivity.this, "提醒", "请确认是否删除好友" + memberList.get(position).name + "!",
                            new BaseActivity.OnDialogEventListener() {
                                @Override
                                public void onDialog(DialogInterface dialog) {
                                    dialog.dismiss();
                                    postDel(memberList.get(position).id);

                                }

                                @Override
                                public void onDiacancle(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }).show();

                }
            });

        } else if (add_role.equals("tenant")) {
            titleName.setText("添加入住人");
            addLockerTv.setVisibility(View.VISIBLE);
        } else if (add_role.equals("visitor")) {
            titleName.setText("添加访客");
            addLockerTv.setVisibility(View.GONE);
        }
    }


    // Logs even when no extras arrived, in which case both values are null.
    KLog.e("add_role--" + add_role + "--" + lock_id);

}

    /**
     * Sends a DEL request carrying the friend id. On code 200 the list is cleared before
     * postFriend refetches, because postFriend appends to memberList; without the clear, each
     * remaining friend would be listed twice.
     */
    private void postDel(int delFriendId) {
        showDialog();

        Map<String, String> body = new ArrayMap<>();
        body.put("id", delFriendId + "");
        HttpRequest.postRequest(AddLockerActivity.this, null, body, "DEL",
                "https://app.example/api/user/friend",
                new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                disDialog();
                if (code == 200) {
                    memberList.clear();
                    memberAdapter.notifyDataSetChanged();
                    postFriend();
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * Applies a red ForegroundColorSpan over [start, end) and sets the styled text on checkBox
     * when it is given, otherwise on textView, so at least one of the two must be non-null.
     */
    private void changeColor(String str,int start,int end,CheckBox checkBox,TextView textView) {

        SpannableString builder = new SpannableString(str);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (checkBox!= null) {
            checkBox.setText(builder);
        } else {
            textView.setText(builder);
        }

    }

    /**
     * Reads three views from the popup the caller has just stored in showPopupLocation and wires
     * its two choices to a confirm dialog and then postAdd for the friend id.
     */
    private void showMember(String name,final int id) {
        TextView addAllCurrent = (TextView) showPopupLocation.view.findViewById(R.id.p_member_all);
        TextView addCurrent = (TextView) showPopupLocation.view.findViewById(R.id.p_member_current);
        TextView title = (TextView) showPopupLocation.view.findViewById(R.id.member_title);

        String str = "选择指派" + name + "的房产";
        // The title is a 4-character prefix, the name, then a 3-character suffix, so [4, length-3)
        // covers exactly the name; a 2-character name gives length 9 and span 4..6.
        changeColor(str,4,str.length()-3,null,title);
        changeColor("仅添加到当前房产下",4,8,null,addCurrent);
        changeColor("添加到所有房产下",3,7,null,addAllCurrent);

        addCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupLocation.mPopWindow.dismiss();
                BaseActivity.getDialog(AddLockerActivity.this, "提醒", "请确认是否选择当前房产!",
                        new BaseActivity.OnDialogEventListener() {
                            @Override
                            public void onDialog(DialogInterface dialog) {
                                dialog.dismiss();
                                addAllProperty = "0";
                                // Only friendId is sent, with empty name, ID, phone and code.
                                // addAllProperty is forced to "0" for this request; postAdd copies
                                // it into the body before it returns, so restoring it from the
                                // checkbox on the next line leaves the request intact.
                                postAdd("", "", "", "", Integer.toString(id));
                                addAllProperty = addLockerCheckAll.isChecked() ? "1" : "0";

                            }

                            @Override
                            public void onDiacancle(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        addAllCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupLocation.mPopWindow.dismiss();
                BaseActivity.getDialog(AddLockerActivity.this, "提醒", "请确认是否选择所有房产!",
                        new BaseActivity.OnDialogEventListener() {
                            @Override
                            public void onDialog(DialogInterface dialog) {
                                dialog.dismiss();
                                // Same pattern as the current-property choice, but the request
                                // carries "1" for all properties before the value is restored from
                                // the checkbox.
                                addAllProperty = "1";
                                postAdd("", "", "", "", Integer.toString(id));
                                addAllProperty = addLockerCheckAll.isChecked() ? "1" : "0";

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
     * Fetches the friend list with a GET request and appends the parsed "data" array to
     * memberList. An empty array hides the list and its label. If "data" is missing or not an
     * array, getJSONArray throws, the exception is printed, and the list is left unchanged.
     */
    private void postFriend() {
        showDialog();
        HttpRequest.postRequest(AddLockerActivity.this, null, null, "GET", "https://app.example/api/user/friend",
                new BeanRequest() {
                    @Override
                    public void onSucess(String json, int code, String msg) {
                        disDialog();
                        if (code == 200) {
                            try {

                                JSONObject jsonObject = new JSONObject(json);
                                JSONArray data = jsonObject.getJSONArray("data");

                                if (data != null && data.length() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    addLockerTv01.setVisibility(View.VISIBLE);

                                    Type type = new TypeToken<List<AllTenantsInfo>>() {
                                    }.getType();
                                    // Gson maps each element of the array to an AllTenantsInfo
                                    // through the TypeToken's generic list type.
                                    List<AllTenantsInfo> list = new Gson().fromJson(String.valueOf(data), type);
                                    memberList.addAll(list);
                                    memberAdapter.notifyDataSetChanged();

                                } else {
                                    listView.setVisibility(View.GONE);
                                    addLockerTv01.setVisibility(View.GONE);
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
     * All four inputs are read and trimmed on every click, including the back button; name and ID
     * are kept in fields, while tel and code are local to this call.
     */
    @OnClick({R.id.title_left, R.id.locker_pic, R.id.add_locker_getCode, R.id.locker_add})
    public void onViewClicked(View view) {
        name = addLockerName.getText().toString().trim();
        ID = addLockerID.getText().toString().trim();
        String tel = addLockerTel.getText().toString().trim();
        String code = addLockerCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.locker_pic:
                // On Android 6.0 and later, when the app targets that level, capture starts only
                // after PermissionInit grants the permission in its callback; older setups start
                // it directly. Both paths use request code 88.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    PermissionInit.getPermission(AddLockerActivity.this, true,
                            0, new BasePermission() {
                                @Override
                                public void initPermission() {
                                    setFaceConfig();
                                    Intent intent = new Intent(AddLockerActivity.this, FaceLivenessExpActivity.class);
                                    startActivityForResult(intent, 88);
                                }
                            });

                } else {
                    setFaceConfig();
                    Intent intent = new Intent(AddLockerActivity.this, FaceLivenessExpActivity.class);
                    startActivityForResult(intent, 88);
                }

                break;
            // Submit checks run in this order: click interval, name, ID, then the role-specific
            // phone, code and photo rules; each failure shows a toast and returns without sending
            // anything.
            case R.id.locker_add:
                //防重复点击,利用点击间隔
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (name == null || name.isEmpty()) {
                    showToast("请输入开锁人真实姓名");
                    return;
                }
                if (ID == null || ID.isEmpty()) {
                    showToast("请输入开锁人身份证号");
                    return;
                }
                // Visitors must give both a phone and a code, and no photo is involved.
                if (add_role.equals("visitor")) {//访客
                    if (tel == null || tel.isEmpty()) {
                        showToast("请输入访客手机号");
                        return;
                    }

                    if (code == null || code.isEmpty()) {
                        showToast("请输入验证码");
                        return;
                    }
                    postAdd(name, ID, tel, code, "");
                } else {
                    // For managers and tenants the phone is optional, but the code must be present
                    // exactly when the phone is: a code without a phone, or a phone without a
                    // code, is rejected here.
                    if (tel == null || tel.isEmpty()) {
                        if (!code.isEmpty()) {
                            showToast("无手机号验证码不可填");
                            return;
                        }
                    } else {
                        if (code == null || code.isEmpty()) {
                            showToast("请输入验证码");
                            return;
                        }
                    }
                    // After the checks above, phone and code are either both filled or both empty,
                    // so this branch is taken only when both are filled and the request goes out
                    // without needing a photo.
                    if (tel != null && (!tel.isEmpty() || code != null) && !code.isEmpty()) {
                        postAdd(name, ID, tel, code, "");
                    } else {
                        //隐藏键盘
                        ComDataUtil.hideKeyboard(AddLockerActivity.this);
                        // Without phone and code, a face photo is required. faceImageBase64 stays
                        // empty until onActivityResult has stored an encoded image.
                        if (faceImageBase64 == null || faceImageBase64.isEmpty()) {
                            // When no photo has been taken yet, a centered popup explains that a
                            // photo is required and offers to start capture.
                            showPopupLocation = new ShowPopupLocation(this, R.layout.popup_toast, "CENTER", null);
                            showToastP(showPopupLocation);

                        } else {
                            postAdd(name, ID, tel, code, "");
                        }
                    }
                }
                break;
            case R.id.add_locker_getCode:
                if (tel == null || tel.isEmpty()) {
                    showToast("请输入电话号码");
                } else {
                    postCode(tel);
                }
        }
    }

    /**
     * Fills the photo-required popup and makes its button close the popup, hide the keyboard and
     * run the same permission-then-capture flow as tapping the photo view.
     */
    private void showToastP(ShowPopupLocation showPopupLocation) {

        TextView toast_title = (TextView) showPopupLocation.view.findViewById(R.id.toast_title);
        TextView toast_submit = (TextView) showPopupLocation.view.findViewById(R.id.toast_submit);

        toast_title.setText("未填写手机号需上传其本人照片");
        toast_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupLocation.mPopWindow.dismiss();
                ComDataUtil.hideKeyboard(AddLockerActivity.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    PermissionInit.getPermission(AddLockerActivity.this, true,
                            0, new BasePermission() {
                                @Override
                                public void initPermission() {
                                    setFaceConfig();
                                    Intent intent = new Intent(AddLockerActivity.this, FaceLivenessExpActivity.class);
                                    startActivityForResult(intent, 88);
                                }
                            });

                } else {
                    setFaceConfig();
                    Intent intent = new Intent(AddLockerActivity.this, FaceLivenessExpActivity.class);
                    startActivityForResult(intent, 88);
                }
            }
        });
    }

    /**
     * Every request carries deviceId, name, idCardNum, phoneNum and verifyCode. Managers add the
     * scope flag, friend id and photo; tenants add only the photo; visitors send no photo. If
     * add_role matches none of the three, url stays empty.
     */
    private void postAdd(String name, String ID, String tel, String code, String friendId) {
        showDialog();
        Map<String, String> body = new ArrayMap<>();
        body.put("deviceId", lock_id.trim());
        body.put("name", name);
        body.put("idCardNum", ID);
        body.put("phoneNum", tel);
        body.put("verifyCode", code);
        String url = "";
        if (add_role.equals("manager")) {
            body.put("addAllProperty", addAllProperty);
            body.put("friendId", friendId);
            body.put("faceImageBase64", faceImageBase64);
            url = "https://app.example/api/user/admin";
        } else if (add_role.equals("tenant")) {
            //住户
            body.put("faceImageBase64", faceImageBase64);
            url = "https://app.example/api/user/rentee/add";
        } else if (add_role.equals("visitor")) {
            url = "https://app.example/api/user/unlocker";
        }
        HttpRequest.postRequest(AddLockerActivity.this, null, body, "POST", url, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                disDialog();
                // Code 200 closes the screen. Any other code shows the server's message under the
                // photo, but only when a photo was sent, since the message is treated as a photo
                // rejection.
                if (code == 200) {
                    certificationSos.setVisibility(View.GONE);
                    AddLockerActivity.this.finish();
                } else {
                    if (faceImageBase64 != null && !faceImageBase64.isEmpty()) {
                        certificationSos.setVisibility(View.VISIBLE);
                        certificationSos.setText(msg);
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
     * Requests an SMS code for the phone with type "3". Only on code 200 does it start a 60000 ms
     * countdown with 1000 ms ticks on the get-code view, which gives 60 one-second steps.
     */
    private void postCode(String tel) {
        showDialog();
        ArrayMap<String, String> body = new ArrayMap<>();
        body.put("phoneNum", tel);
        body.put("type", "3");

        HttpRequest.getRequest("https://app.example/api/verifyCode", AddLockerActivity.this, null, body, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                disDialog();
                if (code == 200) {
                    showToast("验证码已发送至手机");
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(1, addLockerGetCode, 60000, 1000);
                    countDownTimerUtils.start();
                }

            }

            @Override
            public void onFaild(Exception e) {
                disDialog();

            }
        });
    }

    /**
     * Matches on resultCode 88, not requestCode, so the capture screen is expected to return 88
     * together with a Base64 "user_image" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 88) {
            // The photo view is made visible before the image is checked, so it also shows when
            // capture returns no image.
            lockerPic.setVisibility(View.VISIBLE);
            String user_image = data.getStringExtra("user_image");
            if (user_image == null || user_image.isEmpty()) {
                showToast("获取头像失败，请重试！");
            } else {
                // The returned Base64 text is decoded to a Bitmap for preview, and that same
                // bitmap is compressed to a file below.
                Bitmap bitmap = ComDataUtil.base64ToBitmap(user_image);
                lockerPic.setImageBitmap(bitmap);
                Date date = new Date(System.currentTimeMillis());
                File file = null;
                String resultPath = "";
                //判断操作系统
                if (Build.VERSION.SDK_INT <= 28) {
                    // On API 28 and below the temporary file goes to the cache dir; on newer
                    // versions it goes to the app's external Pictures dir. Either way it is named
                    // from the current time in milliseconds followed by "locker.jpg".
                    resultPath = date.getTime() + "locker.jpg";
                    file = new File(getCacheDir(), resultPath);
                } else {
                    resultPath = date.getTime() + "locker.jpg";
                    file = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)), resultPath);
                }
                // faceImageBase64 briefly holds the compressed file's path. The next line replaces it
                // with the Base64 text of that file, which is what postAdd sends as
                // faceImageBase64.
                faceImageBase64 = ComDataUtil.compressImage(file, ComApplication.USER_MAX_SIZE, bitmap).getPath();
                //转化为base64
                faceImageBase64 = ImageBase64.getImageStr(faceImageBase64);
                // The temporary file is removed once its Base64 text is in memory, so only
                // faceImageBase64 remains for postAdd.
                file.delete();
                KLog.e("path--" + faceImageBase64);

            }
        }
    }
}
