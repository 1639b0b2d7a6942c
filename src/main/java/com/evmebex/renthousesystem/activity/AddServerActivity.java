/*
 * Screen that gives another user access to a lock, identified by the lock_id extra, either by
 * typing that user's code or phone number or by picking someone from the friend list. On start it
 * fetches the friend list into memberList for the adapter, and deleting a friend clears that list
 * and fetches it again. Typing in serverTel is debounced through mHandler: input of a valid length
 * schedules a name lookup 500 ms later, and only a non-empty name enables the add button. Both
 * paths end in postSubmit, which sends the addAllProperty flag held in a field and kept in step
 * with the two check boxes.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.MemberAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ShowPopupLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加服务员
 **/
public class AddServerActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    /**
     * Read from the "lock_id" extra and sent as deviceId; it stays null if the activity was
     * started without extras.
     */
    private String lock_id;
    /**
     * Only "0" or "1" are assigned. The check box listeners keep it in step with serverCheckAll,
     * and showMember overrides it for a single submit and then restores it.
     */
    private String addAllProperty = "0";//是否添加到所有房产下 0-否 1-是
    private List<AllTenantsInfo> memberList;
    private MemberAdapter memberAdapter;
    @BindView(R.id.server_tel)
    EditText serverTel;
    @BindView(R.id.server_sos)
    TextView serverSos;
    @BindView(R.id.server_add)
    TextView serverAdd;
    @BindView(R.id.server_tv)
    TextView serverTv;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.server_check_current)
    CheckBox serverCheckCurrent;
    @BindView(R.id.server_check_all)
    CheckBox serverCheckAll;

    /**
     * Runs on the main thread; message 1001 carries the typed code and fires the delayed name
     * lookup queued in afterTextChanged.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String code = (String) msg.obj;
                    postName(code);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_server);
        ButterKnife.bind(this);
        titleName.setText("添加服务员");
        titleRightTv.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lock_id = bundle.getString("lock_id");
        }
        // The add button starts disabled and is enabled only in postName, after a lookup returns a
        // non-empty account name.
        serverAdd.setFocusable(false);
        serverAdd.setEnabled(false);
        serverAdd.setClickable(false);
        memberList = new ArrayList<>();
        memberAdapter = new MemberAdapter(memberList, context);
        listView.setAdapter(memberAdapter);
        postFriend();
        // The two check boxes behave as a pair of radio buttons. Checking All sets "1" and
        // unchecks Current; Current's listener then sets "1" again and calls setChecked(true) on
        // All, which is already checked, so the back-and-forth ends there.
        serverCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addAllProperty = "1";//是否添加到所有房产下 0-否 1-是
                    serverCheckCurrent.setChecked(false);
                } else {
                    addAllProperty = "0";//是否添加到所有房产下 0-否 1-是
                    serverCheckCurrent.setChecked(true);
                }
            }
        });

        // Mirror of the listener above. Checking Current sets "0" and unchecks All, whose listener
        // sets "0" and leaves Current checked, so both listeners always agree on the final value.
        serverCheckCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addAllProperty = "0";//是否添加到所有房产下 0-否 1-是
                    serverCheckAll.setChecked(false);
                } else {
                    addAllProperty = "1";//是否添加到所有房产下 0-否 1-是
                    serverCheckAll.setChecked(true);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowPopupLocation popupWindow = new ShowPopupLocation(AddServerActivity.this, R.layout.popup_member, "BOTTOM", null);
                // memberList is indexed by the row id the adapter reports, and the popup then
                // offers the two ways of assigning that member.
                showMember(popupWindow, memberList.get((int) id).name, memberList.get((int) id).id);

            }
        });

        memberAdapter.setOnInnerClickListener(new MemberAdapter.onInnerClickListener() {
            @Override
            public void onDel(final int i) {
                // The list index i is read again inside the confirm callback, so the id sent is
                // that of the row at i when the user confirms.
                BaseActivity.getDialog(AddServerActivity.this, "提醒", "请确认是否删除好友" + memberList.get(i).name + "!", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dia) {
                        dia.dismiss();
                        postDel(memberList.get(i).id);
                    }

                    @Override
                    public void onDiacancle(DialogInterface dia) {
                        dia.dismiss();
                    }
                }).show();
            }
        });

        serverTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                // The hint line is shown on every edit. It is overwritten here with an error when
                // the length is invalid, or later by postName.
                serverSos.setVisibility(View.VISIBLE);
                // Only 6 or 11 characters count as a possible code or phone number. Any other
                // length drops a queued lookup, so a 6-character prefix of an 11-digit number is
                // not looked up once a 7th character is typed within 500 ms.
                if (code.length() != 6 && code.length() != 11) {
                    mHandler.removeMessages(1001);
                    serverAdd.setBackgroundResource(R.drawable.back_hui_10);
                    serverAdd.setFocusable(false);
                    serverAdd.setEnabled(false);
                    serverAdd.setClickable(false);
                    serverSos.setText("无效输入,请重新输入");
                    serverSos.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    Drawable mDrawable = context.getResources().getDrawable(R.mipmap.server_x);
                    mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                    serverSos.setCompoundDrawables(mDrawable, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();

                // For valid lengths the queued lookup is replaced, which restarts the 500 ms
                // delay. For example, typing the 11th digit 200 ms after the 10th queues one
                // lookup, and it runs 500 ms after that last keystroke.
                if (code.length() == 6 || code.length() == 11) {
                    if (mHandler.hasMessages(1001)) {

                        mHandler.removeMessages(1001);
                    }
                    //延迟发送
                    Message obtain = new Message();
                    obtain.what = 1001;
                    obtain.obj = s.toString();
                    mHandler.sendMessageDelayed(obtain, 500);
                }

            }
        });

    }

    private void postFriend() {
        // The loading dialog shown here is closed in both callbacks, on a response of any status
        // and on failure.
        showDialog();
        HttpRequest.postRequest(this, null, null, "GET", "https://app-service.example/api/user/friend", new BeanRequest() {
            @Override
            public void onSucess(String obj, int code, String msg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONArray array = new JSONObject(obj).getJSONArray("data");
                        // An empty data array hides both the list and its heading; a non-empty one
                        // makes them visible and appends the parsed members.
                        if (array != null && array.length() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            serverTv.setVisibility(View.VISIBLE);
                            Type listType = new TypeToken<List<AllTenantsInfo>>() {
                            }.getType();
                            List<AllTenantsInfo> members = new Gson().fromJson(String.valueOf(array), listType);
                            // Items are appended and never replaced here, so a caller that fetches
                            // again must clear memberList first, as postDel does.
                            memberList.addAll(members);
                            memberAdapter.notifyDataSetChanged();
                        } else {
                            listView.setVisibility(View.GONE);
                            serverTv.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFaild(Exception obj) {
                disDialog();
            }
        });
    }

    private void postDel(int id) {
        showDialog();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("id", "" + id);
        // The request method string is "DEL" with the friend's id as the only parameter.
        HttpRequest.postRequest(this, null, map, "DEL", "https://app-service.example/api/user/friend", new BeanRequest() {
            @Override
            public void onSucess(String obj, int code, String msg) {
                disDialog();
                if (code == 200) {
                    // Clearing before fetching again stops postFriend from appending a second copy
                    // of the friends who remain.
                    memberList.clear();
                    memberAdapter.notifyDataSetChanged();
                    postFriend();
                }
            }

            @Override
            public void onFaild(Exception obj) {
                disDialog();
            }
        });
    }

    private void showMember(ShowPopupLocation popupWindow, String memberName, final int id) {
        TextView p_member_all = popupWindow.view.findViewById(R.id.p_member_all);
        TextView p_member_current = popupWindow.view.findViewById(R.id.p_member_current);
        TextView member_title = popupWindow.view.findViewById(R.id.member_title);
        // changeColor:重点字段设置为红色
        String title = "选择指派" + memberName + "的房产";
        // Highlights the member's name: the prefix "选择指派" is 4 characters and the suffix "的房产" is
        // 3, so the span from 4 to length minus 3 covers exactly memberName, whatever its length.
        changeColor(title, 4, title.length() - 3, null, member_title);
        // The span from 4 to 8 (end excluded) of this 9-character string covers "当前房产".
        changeColor("仅添加到当前房产下", 4, 8, null, p_member_current);
        // The span from 3 to 7 (end excluded) of this 8-character string covers "所有房产".
        changeColor("添加到所有房产下", 3, 7, null, p_member_all);

        p_member_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.mPopWindow.dismiss();
                BaseActivity.getDialog(AddServerActivity.this, "提醒", "请确认是否选择当前房产!", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dia) {
                        dia.dismiss();
                        // postSubmit copies addAllProperty into its request map before it returns.
                        // The value can therefore be forced to "0" for this one request and then
                        // set back from serverCheckAll on the next line without affecting what is
                        // sent.
                        addAllProperty = "0";//是否添加到所有房产下 0-否 1-是
                        postSubmit(String.valueOf(id), "");
                        addAllProperty = serverCheckAll.isChecked() ? "1" : "0";//是否添加到所有房产下 0-否 1-是
                    }

                    @Override
                    public void onDiacancle(DialogInterface dia) {
                        dia.dismiss();
                    }
                }).show();
            }
        });
        p_member_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.mPopWindow.dismiss();
                BaseActivity.getDialog(AddServerActivity.this, "提醒", "请确认是否选择所有房产!", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dia) {
                        dia.dismiss();
                        // Forces "1" for this submit only; the following line restores the value
                        // shown by the check boxes, as in the current-property branch above.
                        addAllProperty = "1";//是否添加到所有房产下 0-否 1-是
                        postSubmit(String.valueOf(id), "");
                        addAllProperty = serverCheckAll.isChecked() ? "1" : "0";//是否添加到所有房产下 0-否 1-是
                    }

                    @Override
                    public void onDiacancle(DialogInterface dia) {
                        dia.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * 改变指定字体颜色
     **/
    private void changeColor(String subject, int start, int end, CheckBox checkBox, TextView textView) {
        // The text is set on checkBox when one is given, and on textView otherwise; every call in
        // this class passes null for checkBox. The start and end indices must lie within subject,
        // with end excluded.
        Spannable spanText = null;
        spanText = new SpannableString(subject);
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (checkBox != null) {
            checkBox.setText(spanText);
        } else {
            textView.setText(spanText);
        }

    }

    @OnClick({R.id.title_left, R.id.server_add})
    public void onViewClicked(View view) {
        // The trimmed text is read for every click, though only the server_add branch uses it.
        String code = serverTel.getText().toString().trim();
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.server_add:
                if (!TextUtils.isEmpty(code)) {
                    // The typed path sends an empty friendId together with the code, while the
                    // friend-list path sends the friend's id with an empty code. Either way
                    // postSubmit adds deviceId and addAllProperty.
                    postSubmit("", code);
                } else {
                    showToast("请输入电话号码");
                }
                break;
        }
    }

    private void postName(String code) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("code", code);
        // Called only from the handler, 500 ms after the last edit that left a 6- or 11-character
        // input.
        HttpRequest.getRequest("https://app-service.example/api/user/name", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String obj, int code, String msg) {
                disDialog();
                if (code == 200) {
                    try {
                        String name = new JSONObject(obj).getString("data");
                        // A non-empty name enables the add button and shows the account holder. An
                        // empty name keeps the button disabled and asks for the user to register
                        // or complete real-name verification first.
                        if (!TextUtils.isEmpty(name)) {
                            serverAdd.setBackgroundResource(R.drawable.back_liu_blue);
                            serverAdd.setFocusable(true);
                            serverAdd.setEnabled(true);
                            serverAdd.setClickable(true);
                            serverSos.setText("账户人：" + name);
                            serverSos.setTextColor(ContextCompat.getColor(context, R.color.color7a));
                            Drawable mDrawable = context.getResources().getDrawable(R.mipmap.server_gou);
                            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                            serverSos.setCompoundDrawables(mDrawable, null, null, null);
                        } else {
                            serverAdd.setBackgroundResource(R.drawable.back_hui_10);
                            serverAdd.setFocusable(false);
                            serverAdd.setEnabled(false);
                            serverAdd.setClickable(false);
                            serverSos.setText("该用户还未在APP进行注册或实名认证\n请完成后再添加");
                            serverSos.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            Drawable mDrawable = context.getResources().getDrawable(R.mipmap.server_x);
                            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                            serverSos.setCompoundDrawables(mDrawable, null, null, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFaild(Exception obj) {
                disDialog();
            }
        });
    }

    private void postSubmit(String friendId, String code) {
        showDialog();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("code", code);
        map.put("deviceId", lock_id);
        map.put("addAllProperty", addAllProperty);
        map.put("friendId", friendId);
        // The method string "POST" goes through the same postRequest helper used for the friend
        // list and for deletion.
        HttpRequest.postRequest(this, null, map, "POST", "https://app-service.example/api/property/user/server", new BeanRequest() {
            @Override
            public void onSucess(String obj, int code, String msg) {
                disDialog();
                // The screen closes only on status 200. Any other status or a failure just closes
                // the dialog and leaves the form as it was, so the user can try again.
                if (code == 200) {
                    finish();
                }
            }

            @Override
            public void onFaild(Exception obj) {
                disDialog();
            }
        });
    }
}
