/*
 * Shows one lock device and its member lists, and sends the HTTP requests that manage managers,
 * tenants, visitors and service staff on it. Each onResume runs a fixed chain of requests:
 * postPsw, then postInfo, then postLockDetail, then postManager. postPsw stores the auth-password
 * switch. postInfo loads the device's id, model and rent type, postLockDetail loads battery and
 * signal, and postManager loads the list for the current tab. Later requests read fields set by
 * earlier ones (lock_id, subTypeId, deviceRentType, tenantCount), so the order matters. One
 * ListView swaps between three adapters according to the type field. The select_* fields carry the
 * batch-selection state between row taps, the select-all bar and submit.
 */
package com.evmebex.renthousesystem.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.LockAdapter;
import com.evmebex.renthousesystem.adapter.TenantsAdapter;
import com.evmebex.renthousesystem.adapter.VisitorAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.view.FullListView;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member list is fetched again after a change succeeds rather than patched locally, so the
 * server stays the source of each row's state.
 */
public class LockDetailsActivity extends BaseActivity {

    /**
     * A single list whose adapter is swapped between lockAdapter, tenantsAdapter and
     * visitorAdapter; the type field must name the same list, or taps and reloads touch the wrong
     * data.
     */
    @BindView(R.id.lock_type_lv)
    FullListView lockTypeLv;
    @BindView(R.id.title_name)
    TextView titleName;

    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.add_people)
    TextView addPeople;
    @BindView(R.id.batch_tenants)
    TextView batchTenants;
    @BindView(R.id.select_all)
    RelativeLayout selectAll;
    @BindView(R.id.lock_visitor)
    TextView lockVisitor;
    @BindView(R.id.lock_imei)
    TextView lockImei;
    @BindView(R.id.lock_name)
    TextView lockName;
    @BindView(R.id.lock_tenant)
    TextView lockTenant;
    @BindView(R.id.lock_locker)
    TextView lockLocker;
    @BindView(R.id.select_check)
    TextView selectCheck;
    @BindView(R.id.select_submit)
    TextView selectSubmit;
    /**
     * Rebuilt from scratch by LLaddView each time the tenant count or the loaded tenant rows
     * change.
     */
    @BindView(R.id.lock_num)
    LinearLayout lockNum;
    @BindView(R.id.lock_status)
    TextView lockStatus;
    @BindView(R.id.lock_add)
    ImageView lockAdd;
    @BindView(R.id.lock_wifi)
    ImageView lockWifi;
    /**
     * Holds the battery percentage text, or the placeholder text when the device reports no
     * battery value.
     */
    @BindView(R.id.lock_dian)
    TextView lockDian;
    /**
     * Battery bar whose width postLockDetail sets in proportion to the battery value; it needs
     * RelativeLayout.LayoutParams, which the cast there expects.
     */
    @BindView(R.id.lock_dian_chi)
    TextView lockDianChi;
    @BindView(R.id.uncheck_iv)
    ImageView uncheckIv;
    @BindView(R.id.dian_iv)
    ImageView dianIv;
    @BindView(R.id.lock_edit)
    TextView lockEdit;
    @BindView(R.id.lock_change)
    TextView lockChange;
    @BindView(R.id.lock_del)
    TextView lockDel;
    @BindView(R.id.lock_zhiwen)
    TextView lockZhiwen;
    @BindView(R.id.lock_psw)
    TextView lockPsw;
    @BindView(R.id.lock_isPAY)
    LinearLayout lockIsPAY;
    @BindView(R.id.lock_mDong)
    TextView lockMDong;
    @BindView(R.id.title_left)
    ImageView titleLeft;

    /**
     * Pull-to-refresh container set up in initRefresh; a refresh re-runs postInfo and the requests
     * that follow it.
     */
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Serves both the manager tab (type 1) and the service-staff tab (type 4), which share
     * unlockerListBeans.
     */
    private LockAdapter lockAdapter;  //管理员适配器
    private TenantsAdapter tenantsAdapter; //租户适配器
    /**
     * Used only when deviceRentType is 1; for other rent types the third tab reuses lockAdapter
     * with type 4.
     */
    private VisitorAdapter visitorAdapter;  //访客适配器(服务人员)
    String deviceName;
    /**
     * Filled from postInfo's response; it picks the third tab's label and adapter and several
     * add-button visibility rules, and is copied into each tenant row.
     */
    int deviceRentType = 0; //1显示访客列表，2、3显示服务人员
    String community, address, gate, serialNum, subTypeName;
    String lock_add_click = "";  //是否点击了添加设备
    /**
     * Starts from the intent's "tenantsType" extra. It is forced to 2 for tenant users, and
     * changeTab turns 3 into 4 when the device is not rent type 1. postManager sends it as the
     * list type.
     */
    int type = 1;      //列表类型：1管理员，2租客，3访客，4服务人员
    /**
     * Tenant count taken from postInfo; it gates the batch button and the add button and drives
     * the tenant icons drawn by LLaddView.
     */
    int tenantCount = 0;
    /**
     * Id sent to the property device-info request; the device id used by all later requests
     * (lock_id) comes back in that response.
     */
    int lockPosi = 0;
    /**
     * Defaults to -2 when the intent lacks it; only the value 5 is checked, and it hides the
     * manager tab and the add button.
     */
    int renterType = -2;//5租户的身份
    /**
     * String flag, "1" while every unfrozen tenant is selected and "0" otherwise; it decides which
     * select-all drawable is shown.
     */
    public String all_select = "0";//租户是否全选
    public String select_toS = "";//租户选中的用户id
    /**
     * Batch button state: "manager" means the next tap opens the batch menu, "cancel" means the
     * next tap leaves batch mode and clears the selection.
     */
    public String select_pi = "manager";   //租户管理
    /**
     * Starts true, so the password and fingerprint buttons act as frozen until postInfo replaces
     * it with the device's frozen flag.
     */
    public boolean user_frozen = true;//当前用户在设备上的冻结状态
    private boolean manager_frozen = false;
    /**
     * Ids of unfrozen tenants, rebuilt on each tenant load; the row tap handler compares its size
     * with select_id to detect a full selection.
     */
    public List<String> select_frozen = new ArrayList<>();     //未冻结租户的id
    /**
     * Single-tenant action code "1" to "4" set by intiDialog; showLV resets it to "", which tells
     * postSubmit to use select_style instead.
     */
    public String style = "0";  //请求变量
    /**
     * Ids picked in batch mode; select_submit joins them with commas into select_toS for the
     * request or the renewal screen.
     */
    public List<String> select_id = new ArrayList<>();    //多选时租户的id集合
    /**
     * End times of picked tenants; only the maximum is read at submit, so order and duplicates do
     * not affect the result.
     */
    public List<Long> select_time = new ArrayList<>();//多选时租户的end集合（续租）
    /**
     * Start times of picked tenants; only the minimum is read at submit.
     */
    public List<Long> select_start_time = new ArrayList<>();//多选时租户的start集合（续租）
    public List<String> frozen_name = new ArrayList<>(); //已冻结租户的名字
    /**
     * Batch action chosen in the popup menu: "freeze", "without" (withdraw rent) or "renewal", or
     * "" when no batch action is active.
     */
    public String select_style = "";      //请求变量
    public String change_name = "";      //设备名称
    public String http_type = "";
    String propertyId;

    private List<AllTenantsInfo> unlockerListBeans; //管理员数据
    private List<AllTenantsInfo> tenantsListBeans;  //租户数据
    private List<AllTenantsInfo> lockDetilListBeans;  //锁的详情
    private List<AllTenantsInfo> visitorListBeans;//访客(服务人员)数据
    /**
     * Device id from postInfo; it stays 0 until that response arrives, and every member, password
     * and edit request sends it.
     */
    int lock_id;
    /**
     * Latest end and earliest start across the selection, computed at submit and passed to the
     * renewal screen as the batch lease range.
     */
    private Long xu_time, xu_start_time;//续租的时间
    /**
     * Most recently created popup; postTemporary dismisses it on success if it is still showing.
     */
    public ShowPopupLocation showPopupLocation;
    /**
     * Device model id from postInfo; the value 4 switches password and unlock actions to the
     * Bluetooth flow, which uses serialNum as the device MAC.
     */
    private int subTypeId;//设备型号ID
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, because it looks the bound views up in
        // that layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_details);
        ButterKnife.bind(this);
        titleName.setText("门锁管理");
        titleRightTv.setVisibility(View.VISIBLE);
        titleRightTv.setText("分期详情");
        lockAdd.setVisibility(View.GONE);

        // Without extras every field keeps its default, so type stays 1 and renterType stays -2.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            propertyId = bundle.getString("propertyId");
            community = bundle.getString("community");
            gate = bundle.getString("gate");
            address = bundle.getString("address");
            lockPosi = bundle.getInt("lockPosi");
            renterType = bundle.getInt("renterType");
            type = bundle.getInt("tenantsType");
            KLog.e("VISIBLE---" + renterType + "--" + lockPosi + "--" + type);
        }


        // These lists are only ever changed in place (clear, addAll) and never reassigned; each
        // change is followed by notifyDataSetChanged on the adapter built from that list.
        lockDetilListBeans = new ArrayList<>();
        unlockerListBeans = new ArrayList<>();
        tenantsListBeans = new ArrayList<>();
        visitorListBeans = new ArrayList<>();
        lockAdapter = new LockAdapter(unlockerListBeans, context);
        tenantsAdapter = new TenantsAdapter(tenantsListBeans, context);
        visitorAdapter = new VisitorAdapter(visitorListBeans, context);

        // A tenant user sees only the tenant list: the manager tab is hidden, the tenant tab is
        // highlighted and type is forced to 2, whatever the intent said.
        if (renterType == 5){//用户是租客身份，只显示租客列表
            lockLocker.setVisibility(View.GONE);
            lockTenant.setBackgroundResource(R.drawable.back_blue_50);
            lockTenant.setTextColor(ContextCompat.getColor(context, R.color.white));
            lockTenant.setPadding(30, 10, 30, 10);
            type = 2;
            lockTypeLv.setAdapter(tenantsAdapter);
        } else {
            lockLocker.setVisibility(View.VISIBLE);
            // Only types 1 and 2 get an adapter here; any other incoming type leaves the list
            // without an adapter until a tab is tapped.
            if (type == 1) {
                lockTypeLv.setAdapter(lockAdapter);
            } else if (type == 2) {
                lockTenant.setTextColor(ContextCompat.getColor(context, R.color.white));
                lockTenant.setBackgroundResource(R.drawable.back_blue_50);
                lockTenant.setPadding(30, 10, 30, 10);
                lockLocker.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
                lockLocker.setBackgroundResource(0);
                lockLocker.setPadding(0, 0, 0, 0);
                lockTypeLv.setAdapter(tenantsAdapter);
            }
        }

        // The pull-to-refresh handlers set up here read type and the lists, so they work on
        // whichever tab is current when the user pulls.
        initRefresh();
        // Row taps only toggle the selection of a tenant whose checkbox shows (batch mode, not
        // frozen). The row id is cast and used as an index into tenantsListBeans, so the tenant
        // adapter's row ids must equal list positions.
        lockTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps unless the tenant tab is active, batch mode has shown the row's
                // checkbox (isCheck "1") and the tenant is not frozen.
                if (type != 2 || !tenantsListBeans.get((int) id).isCheck.equals("1") || tenantsListBeans.get((int) id).frozen)
                    return;
                CheckBox checkBox = view.findViewById(R.id.tenants_check);
                // Toggles the row checkbox and mirrors the change in the three selection lists;
                // remove drops the first equal value only.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    select_id.remove(tenantsListBeans.get((int) id).id + "");
                    select_time.remove(tenantsListBeans.get((int) id).endTime);
                    select_start_time.remove(tenantsListBeans.get((int) id).startTime);
                } else {
                    checkBox.setChecked(true);
                    select_id.add(tenantsListBeans.get((int) id).id + "");
                    select_time.add(tenantsListBeans.get((int) id).endTime);
                    select_start_time.add(tenantsListBeans.get((int) id).startTime);
                }
                //id去重复
                for (int i = 0; i < select_id.size(); i++) {
                    // Walks j from the end down to i + 1 and removes later copies, keeping the
                    // first: ["7","9","7"] becomes ["7","9"] when i = 0, j = 2.
                    for (int j = select_id.size() - 1; j > i; j--) {
                        if (select_id.get(i).equals(select_id.get(j))) {
                            select_id.remove(j);
                        }
                    }
                }
                //end去重复
                for (int i = 0; i < select_time.size(); i++) {
                    // Collapsing repeated end times does not change the selection's result,
                    // because only the largest value is used at submit.
                    for (int j = select_time.size() - 1; j > i; j--) {
                        if (select_time.get(i) == select_time.get(j)) {
                            select_time.remove(j);
                        }
                    }
                }
                //start去重复
                for (int i = 0; i < select_start_time.size(); i++) {
                    // Collapsing repeated start times does not change the selection's result,
                    // because only the smallest value is used at submit.
                    for (int j = select_start_time.size() - 1; j > i; j--) {
                        if (select_start_time.get(i) == select_start_time.get(j)) {
                            select_start_time.remove(j);
                        }
                    }
                }
                // A full selection is detected by count alone: with 3 unfrozen tenants and 3 ids
                // selected, the checked drawable shows and all_select becomes "1".
                if (checkBox.isChecked()) {
                    if (select_id.size() == select_frozen.size()) {
                        changeDrawable(R.drawable.service_check);
                        all_select = "1";
                    } else {
                        changeDrawable(R.drawable.service_uncheck);
                        all_select = "0";
                    }
                } else {
                    // Unchecking only clears the select-all flag once fewer ids than unfrozen
                    // tenants remain; in every other case the flag is left as it was.
                    if (select_id.size() < select_frozen.size()) {
                        changeDrawable(R.drawable.service_uncheck);
                        all_select = "0";
                    }
                }
            }
        });
        // Row actions for the manager list and for the service-staff list, since both show
        // unlockerListBeans through this adapter.
        lockAdapter.setOnInnerClickListener(new LockAdapter.onInnerClickListener() {
            @Override
            public void onDel(int position) {
                // The member is deleted only after the user confirms; the position is read again
                // inside the callback to get the id.
                getDialog(LockDetailsActivity.this, "提醒", "请确认是否删除该人员!", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        postDel(unlockerListBeans.get(position).id);
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onBin(int position) {
                // The confirm text and the target state follow the row's frozen flag: a frozen
                // member is unfrozen (false) and an active one is frozen (true).
                if (unlockerListBeans.get(position).frozen) {
                    getDialog(LockDetailsActivity.this, "提醒", "请确认是否解冻该人员!", new OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialog) {
                            // manager_frozen carries the target state into postFrozen, which sends
                            // it as the "type" parameter, "true" or "false".
                            manager_frozen = false;
                            postFrozen(manager_frozen, unlockerListBeans.get(position).id);

                        }

                        @Override
                        public void onDiacancle(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (!unlockerListBeans.get(position).frozen) {
                    getDialog(LockDetailsActivity.this, "提醒", "请确认是否冻结该人员!", new OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialog) {
                            manager_frozen = true;
                            postFrozen(manager_frozen, unlockerListBeans.get(position).id);
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }


            // Issues a temporary password for the row member unless they are frozen or the tap
            // comes too fast.
            @Override
            public void onTemporary(int position) {
                if (unlockerListBeans.get(position).frozen) {
                    showToast("该人员已被冻结，需解冻后才能操作！");
                } else {
                    // When ComDataUtil.isFastClick() returns true the tap is dropped with a toast
                    // before any popup or request is made.
                    if (ComDataUtil.isFastClick()) {
                        showToast("点击过快,请稍后点击哦~");
                        return;
                    }
                    // "switch" holds the authStatus that postPsw stored as "true" or "false". When
                    // it is "true", the user must type the authorization password in a popup
                    // before anything is sent.
                    if (PreUtils.getString(context, "switch").equals("true")) {
                        showPopupLocation = new ShowPopupLocation(LockDetailsActivity.this, R.layout.popup_psw, "CENTER", null);
                        showPsw("1", showPopupLocation, unlockerListBeans.get(position).id);
                    } else {
                        // With no auth password, Bluetooth models (subTypeId 4) fetch a temporary
                        // password by MAC address, and other models post one for the selected
                        // member.
                        if (subTypeId ==4 ){
                            postBluetoothPsw("");
                        }else {
                            postTemporary("1", unlockerListBeans.get(position).id, "");
                        }
                    }
                }
            }

            @Override
            public void onCode(int position) {
                if (unlockerListBeans.get(position).frozen) {
                    showToast("该人员已被冻结，需解冻后才能操作！");
                } else {
                    // Fingerprint issue needs the row member's real-name authentication; without
                    // it only a toast is shown.
                    boolean authorizationStatus = unlockerListBeans.get(position).authenticationStatus;
                    KLog.e("authorizationStatus---" + authorizationStatus);
                    if (authorizationStatus == false) {
                        showToast("该人员暂未实名认证，需进入其账户进行实名认证后才可操作!");
                    } else {
                        if (ComDataUtil.isFastClick()) {
                            showToast("点击过快,请稍后点击哦~");
                            return;
                        }
                        // Without the auth-password switch this branch posts the fingerprint
                        // request (style "2") whatever the model; the Bluetooth branch for "2"
                        // exists only inside showPsw.
                        if (PreUtils.getString(context, "switch").equals("true")) {
                            showPopupLocation = new ShowPopupLocation(LockDetailsActivity.this, R.layout.popup_psw, "CENTER", null);
                            showPsw("2", showPopupLocation, unlockerListBeans.get(position).id);
                        } else {
                            postTemporary("2", unlockerListBeans.get(position).id, "");
                        }
                    }
                }
            }
        });
        // Visitor rows offer only delete and temporary password; unlike manager rows, the password
        // path has no frozen check.
        visitorAdapter.setOnInnerClickListener(new VisitorAdapter.onInnerClickListener() {
            @Override
            public void onDel(int position) {
                getDialog(LockDetailsActivity.this, "提醒", "请确认是否删除该访客!", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        postDel(visitorListBeans.get(position).id);
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }


            @Override
            public void onTemporary(int position) {
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                // Same routing as the manager temporary-password action: popup when the switch is
                // on, Bluetooth fetch for subTypeId 4, server post otherwise.
                if (PreUtils.getString(context, "switch").equals("true")) {
                    showPopupLocation = new ShowPopupLocation(LockDetailsActivity.this, R.layout.popup_psw, "CENTER", null);
                    showPsw("1", showPopupLocation, visitorListBeans.get(position).id);
                } else {
                    if (subTypeId == 4) {
                        postBluetoothPsw("");
                    } else {
                        postTemporary("1", visitorListBeans.get(position).id, "");
                    }
                }
            }
        });
        // Each tenant action opens a confirm dialog through intiDialog with a code: 1 withdraw
        // rent, 2 freeze, 3 renew, 4 unfreeze, 5 temporary password, 6 fingerprint.
        tenantsAdapter.setOnInnerClickListener(new TenantsAdapter.onInnerClickListener() {
            // Withdrawing rent and renewing are refused for frozen tenants; freeze, unfreeze,
            // password and fingerprint are not checked here.
            @Override
            public void onService(int position) {
                if (tenantsListBeans.get(position).frozen) {
                    showToast("该租客已被冻结，需解冻后才能操作");
                } else {
                    String f_name = getTelName(position);
                    intiDialog("1", "请确认该租客（" + f_name + "）是否退租?", position);
                }
            }

            // Offered without a frozen check, so whether to show it is left to the adapter's row
            // layout.
            @Override
            public void onLock(int position) {
                String f_name = getTelName(position);
                intiDialog("2", "是否冻结该租客（" + f_name + "）?", position);
            }

            @Override
            public void onTenants(int position) {
                if (tenantsListBeans.get(position).frozen) {
                    showToast("该租客已被冻结，需解冻后才能操作");
                } else {
                    String f_name = getTelName(position);
                    intiDialog("3", "请确认该租客（" + f_name + "）是否续租?", position);
                }
            }

            @Override
            public void onThaw(int position) {
                String f_name = getTelName(position);
                intiDialog("4", "是否将该租客（" + f_name + "）解冻?", position);
            }

            // Codes 5 and 6 skip the auth-password popup and go straight to postSend once
            // confirmed.
            @Override
            public void onTemporary(int position) {
                String f_name = getTelName(position);
                intiDialog("5", "请确认是否对该租客（" + f_name + "）下发临时密码？", position);
            }

            @Override
            public void onFingerprint(int position) {
                String f_name = getTelName(position);
                intiDialog("6", "请确认是否对该租客（" + f_name + "）下发指纹验证码？", position);
            }
        });
    }

    /**
     * Label for dialogs: the tenant's name if it is non-empty, otherwise the phone number,
     * otherwise the fixed anonymous text.
     */
    private String getTelName(int position) {
        String a_r = "";
        if (tenantsListBeans.get(position).name != null && !tenantsListBeans.get(position).name.isEmpty()) {
            a_r = tenantsListBeans.get(position).name;
        } else {
            if (tenantsListBeans.get(position).phoneNum != null && !tenantsListBeans.get(position).phoneNum.isEmpty()) {
                a_r = tenantsListBeans.get(position).phoneNum;
            } else {
                a_r = "匿名";
            }
        }
        return a_r;
    }

    /**
     * Fills the auth-password popup: types "1" means issue a password, and "2" means fingerprint,
     * or Bluetooth unlock on subTypeId 4. del_id is the member the request is for.
     */
    private void showPsw(String types, ShowPopupLocation showPopupLocation, int del_id) {
        TextView psw_tel = showPopupLocation.view.findViewById(R.id.psw_tel);
        VerifyCodeView code = showPopupLocation.view.findViewById(R.id.psw_code);
        TextView psw_submit = showPopupLocation.view.findViewById(R.id.psw_submit);
        // Other type values leave the prompt text as the popup layout defines it.
        if (types.equals("1")) {
            psw_tel.setText("下发密码时需要输入授权密码");
        } else if (types.equals("2")) {
            if (subTypeId == 4 ){
                psw_tel.setText("蓝牙开锁时需要输入授权密码");
            }else {
                psw_tel.setText("授权指纹时需要输入授权密码");
            }
        }
        psw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code keeps the popup open with a toast; a non-empty one closes it
                // before the request, so a failed request has to be started again.
                if (code.getEditContent() != null && !code.getEditContent().equals("")) {
                    showPopupLocation.mPopWindow.dismiss();
                    // On Bluetooth models the code goes either to the temporary-password fetch
                    // (type "1", del_id unused) or to OpenHouseActivity along with the shown lock
                    // name and serialNum as the MAC.
                    if (subTypeId ==4 ){
                        if (types.equals("1")){
                            postBluetoothPsw(code.getEditContent());
                        }else {
                            Bundle b = new Bundle();
                            b.putString("address",lockName.getText().toString().trim());
                            b.putString("macAddress",serialNum);
                            b.putString("codePsw",code.getEditContent());
                            jumpActivity(OpenHouseActivity.class,b);
                        }
                    }else {
                        postTemporary(types, del_id, code.getEditContent());
                    }
                } else {
                    showToast("请输入授权密码");
                }
            }
        });
    }

    //改变全选
    private void changeDrawable(int a) {
        // Swaps the select-all icon shown left of selectCheck; the argument is a drawable resource
        // id.
        Drawable drawable = getResources().getDrawable(a);
        // setCompoundDrawables draws with the drawable's existing bounds, so without this
        // setBounds call the icon would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectCheck.setCompoundDrawables(drawable, null, null,
                null);
    }

    /**
     * Confirm dialog for one tenant action; the position is read inside the callback to fetch that
     * tenant's id and data.
     */
    private void intiDialog(String styleCode, String message, int position) {
        getDialog(LockDetailsActivity.this, "提示", message, new OnDialogEventListener() {
            @Override
            public void onDialog(DialogInterface dialog) {
                // Password and fingerprint codes bypass style, so a pending batch action in
                // select_style is not disturbed by them.
                if (styleCode.equals("5") || styleCode.equals("6")) {
                    postSend(styleCode, tenantsListBeans.get(position).id,
                            lock_id + "");
                } else {
                    // style must be set before postSubmit, which picks its endpoint from it and
                    // reads it again in its success handler.
                    style = styleCode;
                    int id = tenantsListBeans.get(position).id;
                    // Renewal sends no request here: it opens RenewalActivity with the single
                    // tenant marked "one", their lease dates and the lock id under the
                    // "propertyId" key.
                    if (style.equals("3")) {
                        Bundle b = new Bundle();
                        b.putString("all_select", id + "");
                        b.putString("propertyId", lock_id + "");
                        b.putString("renewal_style", "one");
                        b.putString("tenant_tel", tenantsListBeans.get(position).phoneNum);
                        b.putString("tenant_name", tenantsListBeans.get(position).name);
                        b.putString("tenant_address", address + community + gate);
                        b.putLong("tenant_start_data", tenantsListBeans.get(position).startTime);
                        b.putLong("tenant_end_data", tenantsListBeans.get(position).endTime);
                        b.putInt("deviceRentType", tenantsListBeans.get(position).deviceRentType);
                        jumpActivity(RenewalActivity.class, b);
                    } else {
                        // Codes 1, 2 and 4 reach postSubmit with one id; codes 5 and 6 never get
                        // here.
                        postSubmit(lock_id, id + "");
                    }
                }

            }

            @Override
            public void onDiacancle(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /*
     * 下发临时密码、指纹
     * */
    private void postSend(String style, int deleteId, String device_id) {
        // Posts a temporary-password or fingerprint grant for one tenant, with an empty password.
        showDialog();
        Map<String, String> params = new ArrayMap<>();
        params.put("deviceId", device_id + "");
        params.put("userId", deleteId + "");
        // Tenant grants never go through the auth-password popup, so the password field is always
        // sent empty.
        params.put("password", "");
        Log.e("HashMap--", params.toString());
        String url = "";
        // "5" picks the temporary-password endpoint and "6" the fingerprint one; intiDialog calls
        // this only with those two codes.
        if (style.equals("5")) {
            url = "https://app-service.lock-service.example/api/temporaryPassword";
        } else if (style.equals("6")) {
            url = "https://app-service.lock-service.example/api/fingerprintEntry";
        }
        // Only code 200 shows the success toast; other codes just close the dialog without a
        // message.
        HttpRequest.postRequest(LockDetailsActivity.this, null, params, "POST", url, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String msg) {
                disDialog();
                if (code == 200) {
                    showToast("授权成功");
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /*
     * 冻结、解冻、退租
     * */
    private void postSubmit(int deviceId, String userId) {
        // Freezes, unfreezes or withdraws rent for one tenant or a comma-joined batch of ids
        // (select_toS), with style deciding for single actions and select_style for batches.
        showDialog();
        Map<String, String> map = new ArrayMap<>();
        // The concatenation runs first and trim applies only to the empty literal, so the value is
        // just the number as text, for example "42".
        map.put("deviceId", deviceId + "".trim());
        map.put("userId", userId + "".trim());
        String url = "";
        // Freeze is style "2" or a batch with select_style "freeze"; both send type "true" to the
        // frozen endpoint. Unfreeze ("4") sends "false" to the same endpoint.
        if (style.equals("2") || (style.isEmpty() && select_style.equals("freeze"))) {
            map.put("type", "true" + "".trim());
            url = "https://app-service.lock-service.example/api/property/user/frozen";
        } else if (style.equals("4")) {
            map.put("type", "false" + "".trim());
            url = "https://app-service.lock-service.example/api/property/user/frozen";
        } else if (style.equals("1") || (style.isEmpty() && select_style.equals("without"))) {
            url = "https://app-service.lock-service.example/api/property/withdrawRent";
        }
        // The request goes out with method "PUT" for every case, including withdraw rent.
        HttpRequest.postRequest(LockDetailsActivity.this, null, map, "PUT", url, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String msg) {
                disDialog();
                if (code == 200) {
                    // On success it leaves batch mode and empties the tenant list, so the reload
                    // below fills a clean list.
                    selectAll.setVisibility(View.GONE);
                    select_pi = "manager";
                    batchTenants.setText("批量管理");
                    tenantsListBeans.clear();
                    tenantsAdapter.notifyDataSetChanged();
                    //退租或者冻结
                    if (style.equals("1") || select_style.equals("without")) {
                        // A withdrawal changes the tenant count, so the whole header is reloaded
                        // through postInfo (which goes on to postLockDetail and postManager); a
                        // freeze change only needs the member list.
                        postInfo(); //请求住房信息
                    } else {
                        postManager(lock_id, type); //请求全部成员信息
                    }
                    // select_style is read by the withdraw check above before being cleared here.
                    // selectSuccess runs only for batches, where style is empty; single actions
                    // keep their style code.
                    if (!select_style.isEmpty()) {
                        select_style = "";
                        if (style.isEmpty())
                            selectSuccess();
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    //租户操作完成后，数据归位初始化
    private void selectSuccess() {
        // Resets every piece of batch state once a batch request succeeds.
        select_id.clear();
        select_time.clear();
        select_start_time.clear();
        xu_time = null;
        xu_start_time = null;
        select_toS = "";
        select_pi = "manager";
        batchTenants.setText("批量管理");
        select_style = "";
        if (all_select.equals("1")) {
            changeDrawable(R.drawable.service_uncheck);
            all_select = "0";
        }
        // Unchecks whatever rows are in the list at this moment; isCheck is left as it is.
        for (int t = 0; t < tenantsListBeans.size(); t++) {
            tenantsListBeans.get(t).checked = "0";
        }
        tenantsAdapter.notifyDataSetChanged();
    }

    /*
     * 删除成员或租客、访客
     * */
    private void postDel(int deleteId) {
        // Deletes a manager, service-staff member or visitor from the device by user id.
        http_type = "lockDel";
        showDialog();
        Map<String, String> params = new ArrayMap<>();
        // The device id is the lock_id field, so this must not run before postInfo has set it.
        params.put("deviceId", lock_id + "");
        params.put("userId", deleteId + "");
        HttpRequest.postRequest(LockDetailsActivity.this, null, params, "DEL",
                "https://app-service.lock-service.example/api/user/unlocker",
                new BeanRequest() {
                    @Override
                    public void onSucess(String response, int code, String msg) {
                        disDialog();
                        if (code == 200) {
                            // Clears only the list for the current type before the reload; tenant
                            // rows are not removed through this path.
                            if (type == 1 || type == 4) {
                                unlockerListBeans.clear();
                                lockAdapter.notifyDataSetChanged();
                            } else if (type == 3) {
                                visitorListBeans.clear();
                                visitorAdapter.notifyDataSetChanged();
                            }
                            postManager(lock_id, type); //请求全部成员信息
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                    }
                });
    }

    /*
     *管理人员冻结、解冻
     * */
    private void postFrozen(Boolean is_freeze, int userId) {
        // Freezes or unfreezes a manager or service-staff member, then reloads unlockerListBeans.
        showDialog();
        Map<String, String> params = new ArrayMap<>();
        params.put("deviceId", "" + lock_id);
        // Concatenating the Boolean gives "true" or "false"; the trailing trim acts only on the
        // empty literal.
        params.put("type", is_freeze + "".trim());
        params.put("userId", userId + "".trim());
        HttpRequest.postRequest(LockDetailsActivity.this, null, params, "PUT",
                "https://app-service.lock-service.example/api/property/user/frozen",
                new BeanRequest() {
                    @Override
                    public void onSucess(String response, int code, String msg) {
                        disDialog();
                        if (code == 200) {
                            unlockerListBeans.clear();
                            lockAdapter.notifyDataSetChanged();
                            postManager(lock_id, type); //请求全部成员信息
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                    }
                });
    }

    /*
     *下发临时密码、指纹授权
     * */
    private void postTemporary(String style, int userId, String auth_password) {
        // Posts a temporary password (style "1") or fingerprint grant (style "2") for a manager,
        // staff member or visitor on this device.
        showDialog();
        Map<String, String> params = new ArrayMap<>();
        params.put("deviceId", lock_id + "");
        params.put("userId", userId + "");
        // Holds the popup code when the auth-password switch is on and "" otherwise.
        params.put("password", auth_password);
        String url = "";
        if (style.equals("1")) {
            url = "https://app-service.lock-service.example/api/temporaryPassword";
        } else if (style.equals("2")) {
            url = "https://app-service.lock-service.example/api/fingerprintEntry";
        }
        HttpRequest.postRequest(LockDetailsActivity.this, null, params, "POST", url, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String msg) {
                disDialog();
                if (code == 200) {
                    // The popup is closed only if it is still showing, since showPsw already
                    // dismisses it before calling here.
                    if (showPopupLocation != null && showPopupLocation.mPopWindow.isShowing()) {
                        showPopupLocation.mPopWindow.dismiss();
                    }
                    showToast("授权成功！");
                } else if (code == 4013) {
                    showToast("您已被冻结，无法操作！");
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /*
     *请求成员列表：1管理员，2租客，3访客，4服务人员
     * */
    private void postManager(int lock_id, int type) {
        // Loads the members of one list type for the device and merges in local fields; its
        // parameters shadow the lock_id and type fields.
        Map<String, String> params = new ArrayMap<>();
        params.put("deviceId", lock_id + "");
        params.put("type", type + "");
        HttpRequest.getRequest("https://app-service.lock-service.example/api/device/userAll",
                LockDetailsActivity.this, null, params,
                new BeanRequest() {
                    @Override
                    public void onSucess(String response, int code, String msg) {
                        disDialog();
                        if (code == 200) {
                            try {
                                //获取json对象里data对应的json数组
                                JSONObject jsonObject = new JSONObject(response);
                                // The list is under "data"; getJSONArray throws JSONException if
                                // the key is missing, and the catch below then skips the update.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                //没有数据
                                if (jsonArray == null || jsonArray.length() <= 0) {
                                    // An empty array leaves the current list as it was, so rows
                                    // only disappear when the caller cleared them first.
                                    batchTenants.setVisibility(View.GONE);
                                } else {
                                    // Gson turns the array into AllTenantsInfo objects; the branch
                                    // below copies them into the list for the requested type.
                                    List<AllTenantsInfo> list = new Gson().fromJson(String.valueOf(jsonArray),
                                            new TypeToken<List<AllTenantsInfo>>() {
                                            }.getType());
                                    // Managers and service staff share unlockerListBeans and
                                    // lockAdapter, so both types decorate their rows the same way.
                                    if (type == 1 || type == 4) {
                                        unlockerListBeans.clear();
                                        unlockerListBeans.addAll(list);
                                        if (unlockerListBeans != null && unlockerListBeans.size() > 0) {
                                            for (int i = 0; i < unlockerListBeans.size(); i++) {
                                                // Rows are marked for the detail layout, flagged as
                                                // Bluetooth when subTypeId is 4, and flagged as the
                                                // current user's own entry by matching the stored
                                                // "userId".
                                                unlockerListBeans.get(i).detail_style = "1";
                                                if (subTypeId == 4){
                                                    unlockerListBeans.get(i).isBluetooth=1;
                                                } else {
                                                    unlockerListBeans.get(i).isBluetooth=0;
                                                }
                                                int userId = PreUtils.getInt(context, "userId", 0);
                                                // With no stored userId the default 0 is compared,
                                                // so no row with a positive id is marked as the
                                                // owner.
                                                if (unlockerListBeans.get(i).id == userId) {
                                                    unlockerListBeans.get(i).isOwner = "1";
                                                } else {
                                                    unlockerListBeans.get(i).isOwner = "0";
                                                }
                                            }
                                        }
                                        lockAdapter.notifyDataSetChanged();
                                        batchTenants.setVisibility(View.GONE);
                                    } else if (type == 2) {
                                        // select_frozen is rebuilt with each tenant load, so the
                                        // select-all count always matches the rows just received.
                                        tenantsListBeans.clear();
                                        if (select_frozen != null && select_frozen.size() > 0)
                                            select_frozen.clear();
                                        tenantsListBeans.addAll(list);
                                        if (tenantsListBeans != null && tenantsListBeans.size() > 0) {
                                            for (int i = 0; i < tenantsListBeans.size(); i++) {
                                                tenantsListBeans.get(i).address = address;
                                                tenantsListBeans.get(i).community = community;
                                                tenantsListBeans.get(i).gate = gate;
                                                tenantsListBeans.get(i).deviceRentType = deviceRentType;
                                                // Only unfrozen tenants count toward a full
                                                // selection, matching the row tap and select-all
                                                // rules.
                                                if (!tenantsListBeans.get(i).frozen) {
                                                    select_frozen.add(tenantsListBeans.get(i).id + "");
                                                }
                                                tenantsListBeans.get(i).deviceSubTypeId = subTypeId;
                                            }
                                        }
                                        tenantsAdapter.notifyDataSetChanged();
                                        // Batch management needs at least one tenant according to
                                        // postInfo's count, not the number of rows just loaded.
                                        if (tenantCount > 0) {
                                            batchTenants.setVisibility(View.VISIBLE);
                                        } else {
                                            batchTenants.setVisibility(View.GONE);
                                        }
                                        // Redraws the tenant icons when postInfo's count differs
                                        // from the rows received; for example, a count of 3 with 2
                                        // rows gives two icons.
                                        if (tenantCount != tenantsListBeans.size()) {
                                            LLaddView(tenantsListBeans.size());
                                        }
                                    } else if (type == 3) {
                                        // Visitor rows only get the Bluetooth flag from subTypeId.
                                        visitorListBeans.clear();
                                        visitorListBeans.addAll(list);
                                        if (visitorListBeans != null && visitorListBeans.size() > 0) {
                                            for (int i = 0; i < visitorListBeans.size(); i++) {
                                                if (subTypeId == 4){
                                                    visitorListBeans.get(i).isBluetooth=1;
                                                } else {
                                                    visitorListBeans.get(i).isBluetooth=0;
                                                }
                                            }
                                        }
                                        visitorAdapter.notifyDataSetChanged();
                                        batchTenants.setVisibility(View.GONE);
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
     * Shows the tenant count in lockNum: the no-tenants text for 0, one icon per tenant up to 10,
     * and a "N人" label above 10 (12 gives "12人").
     */
    private void LLaddView(int size) {
        lockNum.removeAllViews();
        // The old views were removed above, so the container reflects only this call's size.
        if (size == 0) {
            TextView textView = new TextView(context);
            textView.setText("暂无租客");
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            textView.setTextSize(14);
            lockNum.addView(textView);
        } else if (size <= 10) {
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.mipmap.lock_ren);
                imageView.setPadding(0, 0, 10, 0);
                lockNum.addView(imageView);
            }
        } else {
            TextView textView = new TextView(context);
            textView.setText(size + "人");
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            textView.setTextSize(14);
            lockNum.addView(textView);
        }
    }

    /*
     *获取锁的详情
     * */
    private void postLockDetail(int lock_id) {
        // Loads battery, signal and fee-stage data for the device, then requests the member list.
        Map<String, String> params = new ArrayMap<>();
        params.put("deviceId", lock_id + "");
        HttpRequest.getRequest("https://app-service.lock-service.example/api/device/info",
                LockDetailsActivity.this, null, params,
                new BeanRequest() {
                    @Override
                    public void onSucess(String response, int code, String msg) {
                        if (code == 200) {
                            try {
                                //获取json对象里data对应的json数组
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.getJSONObject("data");
                                UserInfo userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
                                // The fee-stage button in the title bar shows only when the device
                                // has fee-stage detail.
                                if (userInfo.feeStageDetail != null && !userInfo.feeStageDetail.isEmpty()) {
                                    titleRightTv.setVisibility(View.VISIBLE);
                                } else {
                                    titleRightTv.setVisibility(View.GONE);
                                }
                                // battery is a Double and may be null; a null value shows the
                                // placeholder and leaves the bar as it is.
                                Double battery = userInfo.battery;
                                if (battery != null && !battery.equals("")) {
                                    lockDian.setText(battery + "%");
                                } else {
                                    lockDian.setText("--%");
                                }
                                KLog.e("屏幕宽度：" + getScreenWidth(context));
                                // The bar scales from dianIv's current pixel width, so it depends
                                // on that view having been laid out.
                                int dian_w = dianIv.getWidth();
                                KLog.e("控件宽度：" + dian_w);
                                double a_w = 0.01;
                                // One percent of the track width: with dianIv 200 px wide, con_w
                                // is 2.0, and a battery of 45 gives a bar 90 px wide.
                                double con_w = dian_w * a_w;
                                //没有电量时不改变电量条
                                if (battery != null) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lockDianChi.getLayoutParams();
                                    layoutParams.width = (int) (con_w * battery);
                                    lockDianChi.setLayoutParams(layoutParams);
                                }
                                // A null signal shows the no-signal icon.
                                Double signal = userInfo.signal;
                                if (signal != null && !signal.equals("")) {
                                    // (100 / signal) * signal gives about 100 for a nonzero value;
                                    // for example, 20 gives 5.0 * 20 = 100 and the strong icon.
                                    // For 0.0 it gives Infinity * 0 = NaN, which casts to 0 and
                                    // selects the no-signal icon.
                                    double signalValue = 100 / signal;
                                    int signalLevel = (int) (signalValue * signal);
                                    if (signalLevel == 0) {
                                        lockWifi.setImageResource(R.mipmap.lock_wu);
                                    } else if (signalLevel > 0 && signalLevel < 50) {
                                        lockWifi.setImageResource(R.mipmap.lock_you_xiao);
                                    } else if (signalLevel == 50 || signalLevel > 50) {
                                        lockWifi.setImageResource(R.mipmap.lock_you);
                                    }
                                } else {
                                    lockWifi.setImageResource(R.mipmap.lock_wu);
                                }
                                // Runs only after a 200 response parses, so member lists load
                                // after the device header is filled; postManager's callbacks close
                                // the dialog.
                                postManager(lock_id, type); //请求全部成员信息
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
     * 获取屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        // Reads the width from the application context's display metrics; here it is used only for
        // a log line.
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        return width;
    }

    /**
     * Runs on first show and on every return from the add, renewal and other screens opened here,
     * so all data is reloaded each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Any batch mode left open is cancelled before the reload, because the reload replaces the
        // rows the selection referred to.
        selectAll.setVisibility(View.GONE);
        select_pi = "manager";
        batchTenants.setText("批量管理");
        select_style = "";
        changeDrawable(R.drawable.service_uncheck);
        // Starts the request chain: profile, then device info, then lock detail, then members.
        postPsw();
    }

    /**
     * Reads the user profile only to store authStatus, which decides whether password actions ask
     * for an auth password first.
     */
    private void postPsw() {
        showDialog();
        HttpRequest.postRequest(LockDetailsActivity.this, null, null, "GET",
                "https://app-service.lock-service.example/api/user/profile", new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String msg) {
                if (code == 200) {
                    try {
                        //获取json对象里data对应的json数组
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        boolean authStatus = data.getBoolean("authStatus");
                        // Stored as the string "true" or "false"; the action handlers compare it
                        // with "true".
                        PreUtils.putString(context, "switch", authStatus + "");
                        // The next request runs only after a 200 that parses; on any other result
                        // the dialog is closed and the chain stops.
                        postInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        disDialog();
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

    /**
     * 获取住房信息
     */
    private void postInfo() {
        // Loads the device behind lockPosi and fills most header fields that later requests and
        // handlers depend on.
        Map<String, String> params = new ArrayMap<>();
        // lockPosi is sent as the device id here; the id this returns (lock_id) is what all other
        // requests use.
        params.put("deviceId", lockPosi + "");
        HttpRequest.getRequest("https://app-service.lock-service.example/api/property/device/info",
                LockDetailsActivity.this, null, params,
                new BeanRequest() {
                    @Override
                    public void onSucess(String response, int code, String msg) {
                        if (code == 200) {
                            try {
                                //获取json对象里data对应的json数组
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.getJSONObject("data");
                                // An empty data object stops the chain here: no header update,
                                // lock detail or member reload.
                                if (data != null && data.length() > 0) {
                                    AllTenantsInfo allTenantsInfo = new Gson().fromJson(data.toString(),
                                            AllTenantsInfo.class);
                                    // These fields feed every later request and rule: lock_id for
                                    // requests, subTypeId for Bluetooth, deviceRentType for tabs
                                    // and tenantCount for buttons.
                                    lock_id = allTenantsInfo.id;
                                    user_frozen = allTenantsInfo.frozen;
                                    subTypeId = allTenantsInfo.subTypeId;
                                    deviceName = allTenantsInfo.deviceName;
                                    subTypeName = allTenantsInfo.subTypeName;
                                    serialNum = allTenantsInfo.serialNum;
                                    deviceRentType = allTenantsInfo.deviceRentType;
                                    KLog.e("deviceRentType:" + deviceRentType);
                                    // Rent types 2 and 3 label the third tab as service staff and
                                    // type 1 as visitors; any other value leaves the tab as the
                                    // layout has it.
                                    if (deviceRentType == 2) {
                                        lockVisitor.setText("服务人员");
                                        lockVisitor.setVisibility(View.VISIBLE);
                                    } else if (deviceRentType == 1) {
                                        lockVisitor.setText("访客列表");
                                        lockVisitor.setVisibility(View.VISIBLE);
                                    } else if (deviceRentType == 3) {
                                        lockVisitor.setText("服务人员");
                                        lockVisitor.setVisibility(View.VISIBLE);
                                    }
                                    lockImei.setText(serialNum);
                                    String lock_name_text;  //显示门锁名称
                                    // The name is the community and gate, with the device name in
                                    // brackets when it is set.
                                    if (deviceName != null && !deviceName.isEmpty()) {
                                        lock_name_text = community + gate + "(" + deviceName + ")";
                                    } else {
                                        lock_name_text = community + gate;
                                    }
                                    lockName.setText(lock_name_text);
                                    tenantCount = allTenantsInfo.tenantCount;
                                    Long feeStartTime = allTenantsInfo.feeStartTime;
                                    Long feeEndTime = allTenantsInfo.feeEndTime;
                                    String late_stage;//分期状态
                                    // The fee period shows as "start至end" in yyyy/MM/dd only when
                                    // both timestamps are present; otherwise the not-yet-opened
                                    // text is shown.
                                    if (feeStartTime != null && feeEndTime != null) {
                                        String start_s = ComDataUtil.stampToDate("yyyy/MM/dd",
                                                feeStartTime) + "至";
                                        String end_s = ComDataUtil.stampToDate("yyyy/MM/dd", feeEndTime);
                                        late_stage = start_s + end_s;
                                    } else {
                                        late_stage = "暂未开启";
                                    }
                                    lockStatus.setText(late_stage);
                                    lockEdit.setVisibility(View.VISIBLE);
                                    KLog.e(user_frozen);
                                    // A frozen user loses the password and fingerprint buttons and
                                    // sees a notice. The add button is hidden for tenant users,
                                    // shown on the manager tab, and otherwise left unchanged.
                                    if (user_frozen) {
                                        if (renterType == 5){
                                            addPeople.setVisibility(View.GONE);
                                        }else if (type == 1) {
                                            addPeople.setVisibility(View.VISIBLE);
                                        }
                                        lockZhiwen.setVisibility(View.GONE);
                                        lockPsw.setVisibility(View.GONE);
                                        lockMDong.setVisibility(View.VISIBLE);
                                        if (renterType == 5){
                                            lockMDong.setText("（您已被冻结，需通知业主解冻！)");
                                        }
                                        // This check runs after the tenant-user text, so on a
                                        // rent-type-1 device with tenants its message replaces the
                                        // earlier one.
                                        if (deviceRentType == 1 && tenantCount > 0) {
                                            lockMDong.setText("（当前房产已有租客，您已无权操作设备锁！）");
                                        }
                                    } else {
                                        lockZhiwen.setVisibility(View.VISIBLE);
                                        lockPsw.setVisibility(View.VISIBLE);
                                        lockMDong.setVisibility(View.GONE);
                                        // The same button means Bluetooth unlock on subTypeId 4
                                        // and fingerprint grant on other models.
                                        if (subTypeId == 4){
                                            lockZhiwen.setText("蓝牙开锁");
                                        } else {
                                            lockZhiwen.setText("指纹授权");
                                        }
                                        // On the tenant tab, adding is allowed when there are no
                                        // tenants yet, or always on rent type 3; every other tab
                                        // shows the add button.
                                        if (type == 2) {
                                            if (tenantCount > 0) {
                                                if (deviceRentType == 3) {
                                                    addPeople.setVisibility(View.VISIBLE);
                                                    addPeople.setText("+\t\t添加租客");
                                                } else {
                                                    addPeople.setVisibility(View.GONE);
                                                }
                                            } else {
                                                addPeople.setText("+\t\t添加租客");
                                                addPeople.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            addPeople.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Draws icons from the server count before the tenant rows
                                    // arrive; postManager redraws them if the counts differ.
                                    LLaddView(tenantCount);//租客个数
                                    // lock_id was set above from this response, so the detail
                                    // request uses the right device.
                                    postLockDetail(lock_id); //请求锁详情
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
     * One ButterKnife handler for all header, tab, batch and title-bar clicks, dispatched by view
     * id.
     */
    @OnClick({R.id.add_people, R.id
            .batch_tenants, R.id.lock_locker, R.id.lock_visitor, R.id.lock_tenant,
            R.id.lock_add, R.id.lock_edit, R.id.lock_change, R.id.lock_del, R.id.lock_zhiwen, R.id
            .lock_psw, R.id.select_check,
            R.id.select_submit, R.id.title_left, R.id.title_right_tv})
    public void onViewClicked(View view) {
        Bundle b;
        switch (view.getId()) {
            // The add screen depends on the tab: managers and visitors share AddLockerActivity
            // with different roles, tenants go to AddTenantsActivity and service staff to
            // AddServerActivity.
            case R.id.add_people:
                KLog.e(user_frozen + "--" + type + "--" + deviceRentType);

                b = new Bundle();
                b.putString("lock_id", lock_id + "");
                if (type == 1) {
                    b.putString("add_role", "manager");
                    jumpActivity(AddLockerActivity.class, b);
                } else if (type == 2) {
                    b.putString("address", lockName.getText().toString().trim());
                    b.putInt("deviceRentType", deviceRentType);
                    jumpActivity(AddTenantsActivity.class, b);
                } else if (type == 3) {
                    //添加访客(服务人员)
                    b.putString("add_role", "visitor");
                    jumpActivity(AddLockerActivity.class, b);
                } else if (type ==4){
                    jumpActivity(AddServerActivity.class, b);
                }
                break;
            // The batch button toggles between opening the three-item batch menu and leaving batch
            // mode.
            case R.id.batch_tenants:
                if (select_pi.equals("manager")) {
                    select_pi = "cancel";
                    batchTenants.setText("退出管理");
                    //弹出PopWindow
                    showPopupLocation = new ShowPopupLocation(LockDetailsActivity.this, R.layout.popup_all, "BOTTOM", null);
                    showLV(showPopupLocation);
                } else if (select_pi.equals("cancel")) {
                    select_pi = "manager";
                    batchTenants.setText("批量管理");
                    selectAll.setVisibility(View.GONE);
                    select_style = "";
                    if (all_select.equals("1")) {
                        changeDrawable(R.drawable.service_uncheck);
                        all_select = "0";
                    }
                    if (select_id != null && select_id.size() > 0)
                        select_id.clear();
                    if (select_time != null && select_time.size() > 0)
                        select_time.clear();
                    if (select_start_time != null && select_start_time.size() > 0)
                        select_start_time.clear();
                    for (int i = 0; i < tenantsListBeans.size(); i++) {
                        tenantsListBeans.get(i).isCheck = "0";
                        tenantsListBeans.get(i).checked = "0";
                    }
                    tenantsAdapter.notifyDataSetChanged();
                }
                break;
            // Switching tabs sets the matching adapter first; changeTab then updates type, clears
            // the list and requests it.
            case R.id.lock_locker:
                lockTypeLv.setAdapter(lockAdapter);
                changeTab(lockLocker, lockTenant, lockVisitor, "+\t\t添加管理员", 1);
                break;
            case R.id.lock_tenant:
                lockTypeLv.setAdapter(tenantsAdapter);
                changeTab(lockTenant, lockLocker, lockVisitor, "+\t\t添加租客", 2);
                break;
            case R.id.lock_visitor:
                String busz = "";
                // Only rent type 1 has a visitor list; otherwise the tab shows service staff
                // through lockAdapter, and changeTab turns type 3 into 4.
                if (deviceRentType == 1 ){
                    lockTypeLv.setAdapter(visitorAdapter);
                    busz = "+\t\t添加访客";
                }else {
                    lockTypeLv.setAdapter(lockAdapter);
                    busz = "+\t\t添加服务员";
                }
                changeTab(lockVisitor, lockLocker, lockTenant, busz, 3);
                break;
            // Opens the add-equipment screen with the property id and an empty equipment id.
            case R.id.lock_add:
                lock_add_click = "yes";
                Bundle bundle = new Bundle();
                bundle.putString("property_id", propertyId);
                bundle.putString("equipment_id", "");
                jumpActivity(addEquipmentActivity.class, bundle);
                break;
            case R.id.lock_edit:
                showPopupLocation = new ShowPopupLocation(LockDetailsActivity.this,
                        R.layout.popup_lock_edit, "CENTER", null);
                showLock(showPopupLocation);
                break;
            case R.id.lock_change:
                getDialog(LockDetailsActivity.this, "提示", "门锁若想更换，请联系" + getResources().getString(R.string.manager_service) + "！", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.lock_del:
                getDialog(LockDetailsActivity.this, "提示", "门锁若想要删除，请联系" + getResources().getString(R.string.manager_service) + "！", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.lock_zhiwen:
                //指纹授权或蓝牙开锁
                if (user_frozen) {
                    // This checks the current user's own frozen state from postInfo, not a row
                    // member's.
                    showToast("该管理员已被冻结，需解冻后才能操作！");
                } else {
                    // The real-name check uses the stored "authenticationStatus" preference, which
                    // defaults to false.
                    boolean authorizationStatus = PreUtils.getBoolean(context, "authenticationStatus",
                            false);
                    KLog.e("authorizationStatus---" + authorizationStatus);
                    if (authorizationStatus == false) {
                        showToast("该管理员暂未实名认证，需进入其账户进行实名认证后才可操作!");
                    } else {
                        if (ComDataUtil.isFastClick()) {
                            showToast("点击过快,请稍后点击哦~");
                            return;
                        }
                        // With the switch on, the popup collects the auth password and showPsw
                        // picks the Bluetooth or fingerprint path. Without it, Bluetooth models
                        // open OpenHouseActivity with an empty code and others post a fingerprint
                        // grant for the current user.
                        if (PreUtils.getString(context, "switch").equals("true")) {
                            showPopupLocation = new ShowPopupLocation(LockDetailsActivity.this, R.layout.popup_psw, "CENTER", null);
                            showPsw("2", showPopupLocation, PreUtils.getInt(context, "userId", 0));
                        } else {
                            if (subTypeId == 4){
                                Bundle b1 = new Bundle();
                                b1.putString("address",lockName.getText().toString().trim());
                                b1.putString("macAddress",serialNum);
                                b1.putString("codePsw","");
                                jumpActivity(OpenHouseActivity.class,b1);
                            }else {
                                postTemporary("2", PreUtils.getInt(context, "userId", 0), "");
                            }
                        }
                    }
                }
                break;
                // Issues a temporary password for the current user, with the same frozen and
                // fast-click guards and the same switch and Bluetooth routing as the row actions.
                case R.id.lock_psw:
                if (user_frozen) {
            showToast("该管理员已被冻结，需解冻后才能操作！");
        } else {
            if (ComDataUtil.isFastClick()) {
                showToast("点击过快,请稍后点击哦~");
                return;
            }
            if (PreUtils.getString(context, "switch").equals("true")) {
                showPopupLocation = new ShowPopupLocation(LockDetailsActivity.this, R.layout.popup_psw, "CENTER", null);
                showPsw("1", showPopupLocation, PreUtils.getInt(context, "userId", 0));
            } else {
                if (subTypeId == 4 ){
                    postBluetoothPsw("");
                }else {
                    postTemporary("1", PreUtils.getInt(context, "userId", 0), "");
                }
            }
        }

                break;
            // The selection lists are emptied first, so select-all rebuilds them from the rows
            // instead of adding to an older selection.
            case R.id.select_check:
                if (select_id != null && select_id.size() > 0)
                    select_id.clear();
                if (select_time != null && select_time.size() > 0)
                    select_time.clear();
                if (select_start_time != null && select_start_time.size() > 0)
                    select_start_time.clear();
                // Selecting all skips frozen tenants: their checked flag is set to "0" and their
                // ids and times stay out of the lists.
                if (all_select.equals("0")) {
                    changeDrawable(R.drawable.service_check);
                    for (int x = 0; x < tenantsListBeans.size(); x++) {
                        if (!tenantsListBeans.get(x).frozen) {
                            tenantsListBeans.get(x).checked = "1";
                            select_id.add(tenantsListBeans.get(x).id + "");
                            select_time.add(tenantsListBeans.get(x).endTime);
                            select_start_time.add(tenantsListBeans.get(x).startTime);
                        } else {
                            tenantsListBeans.get(x).checked = "0";
                        }
                    }
                    all_select = "1";
                } else if (all_select.equals("1")) {
                    changeDrawable(R.drawable.service_uncheck);
                    for (int x = 0; x < tenantsListBeans.size(); x++) {
                        tenantsListBeans.get(x).checked = "0";
                        select_id.remove(tenantsListBeans.get(x).id + "");
                        select_time.remove(tenantsListBeans.get(x).endTime);
                        select_start_time.remove(tenantsListBeans.get(x).startTime);
                    }
                    all_select = "0";
                }
                tenantsAdapter.notifyDataSetChanged();
                break;
            // Builds the request data from the selection and either posts a freeze or withdraw
            // batch or opens the renewal screen.
            case R.id.select_submit:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                // With more than one id: duplicates are dropped, the latest end time and earliest
                // start time become the batch lease range, and the ids are joined with commas.
                if (select_id != null && select_id.size() > 1) {
                    //id去重复
                    for (int i = 0; i < select_id.size(); i++) {
                        // Keeps the first copy of each id so the comma-joined string names each
                        // tenant once.
                        for (int j = select_id.size() - 1; j > i; j--) {
                            if (select_id.get(i).equals(select_id.get(j))) {
                                select_id.remove(j);
                            }
                        }
                    }
                    //end比较大小
                    xu_time = Collections.max(select_time);
                    //start比较大小
                    xu_start_time = Collections.min(select_start_time);
                    select_toS = "";
                    // The comma goes after every id except the last; for example, ["12","15"]
                    // gives "12,15".
                    for (int i = 0; i < select_id.size(); i++) {
                        if (i == select_id.size() - 1) {
                            select_toS = select_toS + select_id.get(i);
                        } else {
                            select_toS = select_toS + select_id.get(i) + ",";
                        }
                    }
                    KLog.e("select_toS--" + select_toS);
                } else if (select_id != null && select_id.size() > 0) {
                    // A single selection uses its own id and lease times as they are.
                    select_toS = select_id.get(0);
                    xu_time = select_time.get(0);
                    xu_start_time = select_start_time.get(0);
                } else {
                    showToast("您还未选择用户");
                    return;
                }
                KLog.e("select_id--" + select_id.toString());
                KLog.e("select_time--" + select_time.toString());
                KLog.e("select_start_time--" + select_start_time.toString());
                KLog.e("xu_time--" + xu_time);
                KLog.e("xu_start_time--" + xu_start_time);
                KLog.e("select_toS--" + select_toS);
                // style is "" in batch mode, so postSubmit picks its endpoint from select_style.
                if (select_style.equals("freeze") || select_style.equals("without")) {
                    postSubmit(lock_id, select_toS);
                } else if (select_style.equals("renewal")) { //跳转到续租界面，包含了id和租约时间
                    // Renewal leaves select mode and clears the selection right after handing the
                    // joined ids and range to RenewalActivity with the "all" marker.
                    changeDrawable(R.drawable.service_uncheck);
                    all_select = "0";
                    selectAll.setVisibility(View.GONE);
                    b = new Bundle();
                    b.putString("all_select", select_toS);
                    b.putString("propertyId", lock_id + "");
                    b.putString("renewal_style", "all");
                    b.putString("tenant_address", address + community + gate);
                    b.putLong("tenant_end_data", xu_time);
                    b.putLong("tenant_start_data", xu_start_time);
                    b.putInt("deviceRentType", deviceRentType);
                    jumpActivity(RenewalActivity.class, b);
                    xu_time = null;
                    xu_start_time = null;
                    select_toS = "";
                    select_time.clear();
                    select_start_time.clear();
                    select_id.clear();
                }
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_tv:
                // Opens the fee-rule screen for this device with zero start and end times.
                b = new Bundle();
                b.putString("deviceId", lock_id + "");
                b.putLong("endTime", 0);
                b.putLong("startTime", 0);
                jumpActivity(PayRuleActivity.class, b);
                break;
        }
    }
    //蓝牙开锁临时密码
    private void postBluetoothPsw(String pwd) {
        // Fetches a temporary password for a Bluetooth lock by MAC (serialNum), sending the auth
        // password or "" when the switch is off.
        Map<String,String> p = new ArrayMap<>();
        p.put("authPassword",pwd);
        p.put("deviceMac",serialNum);
        // The "type" value "1" is sent unchanged on every call.
        p.put("type","1");
        HttpRequest.getRequest("https://app-service.lock-service.example/api/ble/getTempPassword",
                LockDetailsActivity.this, null, p,
                new BeanRequest() {
                    @Override
                    public void onSucess(String response, int code, String msg) {
                        // On 200 the "data" string is shown in its own popup; any other code shows
                        // the server message as a toast.
                        if (code == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String data = jsonObject.getString("data");
                                ShowPopupLocation mShowPopupLocation = new ShowPopupLocation(LockDetailsActivity.this,
                                        R.layout.popup_bluetooth_psw, "CENTER", null);
                                showBluetoothPsw(mShowPopupLocation,data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                    }
                });
    }
    /**
     * Shows a fetched Bluetooth password in a popup that only its button closes, and copies the
     * password on tap.
     */
    private void showBluetoothPsw(ShowPopupLocation showPopupLocation, String data) {
        TextView psw_psw = showPopupLocation.view.findViewById(R.id.psw_psw);
        TextView psw_submit = showPopupLocation.view.findViewById(R.id.psw_submit);
        // Making the popup non-focusable and ignoring outside touches means a tap elsewhere does
        // not close it; update applies the change to the popup already shown.
        showPopupLocation.mPopWindow.setFocusable(false); //设置不可获取焦点
        showPopupLocation.mPopWindow.setOutsideTouchable(false); //设置外部不可点击
        showPopupLocation.mPopWindow.update();//刷新
        StringBuffer  stringBuffer = new StringBuffer();
        // Two spaces follow each character for readability: "1234" becomes "1  2  3  4  ".
        for (int a = 0 ; a < data.length(); a++){
            stringBuffer.append(data.charAt(a)).append("  ");
        }
        psw_psw.setText(stringBuffer);
        psw_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is the shown text trimmed, so the inner spaces stay: "1234" is
                // copied as "1  2  3  4".
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(psw_psw.getText().toString().trim()); //公共的粘贴板
                showToast("复制成功");
            }
        });
        psw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
            }
        });
    }
    /*
     *弹出LV
     * */
    private void showLV(ShowPopupLocation showPopupLocation) {
        // Shows the three batch actions from getData in the bottom popup; row ids 0, 1 and 2
        // follow that array's order.
        ListView set_lv = showPopupLocation.view.findViewById(R.id.set_lv);
        set_lv.setAdapter(new ArrayAdapter<String>(LockDetailsActivity.this, android.R.layout.simple_expandable_list_item_1, getData()));
        // The dismiss listener restores the window's alpha and resets the batch button to
        // "manager", which is right when the menu is closed without a choice.
        showPopupLocation.mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showPopupLocation.backgroundAlpha(1f, LockDetailsActivity.this);
                select_pi = "manager";
                batchTenants.setText("批量管理");
            }
        });
        set_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss() runs the listener above, so select_pi and the button label are set
                // back to cancel mode afterwards; reversing the order would leave batch mode
                // showing as off.
                showPopupLocation.mPopWindow.dismiss();
                select_pi = "cancel";
                batchTenants.setText("退出管理");
                // Clearing style makes postSubmit follow select_style, the batch choice set below.
                style = "";
                frozen_name.clear();
                for (int i = 0; i < tenantsListBeans.size(); i++) {
                    if (tenantsListBeans.get(i).frozen) {
                        frozen_name.add(tenantsListBeans.get(i).name);
                    }
                }
                if (id == 0) {
                    // When every tenant is frozen there is nothing to select, so only a toast
                    // shows; with an empty list both counts are 0 and this branch runs too.
                    if (frozen_name.size() == tenantsListBeans.size()) {
                        showToast("您所有的租客已全部冻结，需一一解冻才可操作");
                        selectAll.setVisibility(View.GONE);
                    } else {
                        selectAll.setVisibility(View.VISIBLE);
                        selectSubmit.setText("冻结");
                        select_style = "freeze";
                    }
                } else if (id == 1) {
                    if (frozen_name.size() == tenantsListBeans.size()) {
                        showToast("您所有的租客已全部冻结，需一一解冻才可操作");
                        selectAll.setVisibility(View.GONE);
                    } else {
                        selectAll.setVisibility(View.VISIBLE);
                        selectSubmit.setText("退租");
                        select_style = "without";
                    }
                } else if (id == 2) {
                    if (frozen_name.size() == tenantsListBeans.size()) {
                        showToast("您所有的租客已全部冻结，需一一解冻才可操作");
                        selectAll.setVisibility(View.GONE);
                    } else {
                        selectAll.setVisibility(View.VISIBLE);
                        selectSubmit.setText("续租");
                        select_style = "renewal";
                    }
                }
                // Every row's checkbox is shown, frozen ones included; the row tap handler and
                // select-all skip frozen tenants.
                for (int o = 0; o < tenantsListBeans.size(); o++) {
                    tenantsListBeans.get(o).isCheck = "1";
                }
                tenantsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The order must match the id checks in showLV: 0 freeze, 1 withdraw rent, 2 renew.
     */
    private String[] getData() {
        return new String[]{"批量冻结", "批量退租", "批量续租"};
    }

    /*
     *修改设备名称弹窗
     * */
    private void showLock(ShowPopupLocation showPopupLocation) {
        // Fills the edit popup with the device model and IMEI from postInfo; only the name field
        // is editable.
        TextView equipment_type = showPopupLocation.view.findViewById(R.id.lock_type);//设备型号
        TextView equipment_IMEI = showPopupLocation.view.findViewById(R.id.lock_IMIE); //设备IMEI
        TextView equipment_edit = showPopupLocation.view.findViewById(R.id.equipment_edit);//修改设备名称
        EditText equipment_name = showPopupLocation.view.findViewById(R.id.lock_name);//设备名称

        equipment_type.setText("当前设备型号：" + subTypeName);
        equipment_IMEI.setText("当前设备IMEI：" + serialNum);

        equipment_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = equipment_name.getText().toString().trim();  //设备名称
                // A blank name keeps the popup open with a toast; a valid name is stored in
                // change_name, which postEdit sends and then shows.
                if (name == null || name.isEmpty()) {
                    showToast("请输入设备名称");
                } else {
                    showPopupLocation.mPopWindow.dismiss();
                    change_name = name;
                    postEdit();
                }
            }
        });
    }

    /*
     *修改设备名称
     * */
    private void postEdit() {
        // Renames the device and, on 200, rebuilds the header name from community, gate and the
        // new name in brackets.
        showDialog();
        Map<String, String> params = new ArrayMap<>();
        params.put("deviceName", "" + change_name);
        params.put("deviceId", lock_id + "");
        HttpRequest.postRequest(LockDetailsActivity.this, null, params, "PUT",
                "https://app-service.lock-service.example/api/property/device/name",
                new BeanRequest() {
                    @Override
                    public void onSucess(String response, int code, String msg) {
                        disDialog();
                        if (code == 200) {
                            String lock_name_text = community + gate + "(" + change_name + "）";  //显示门锁名称
                            lockName.setText(lock_name_text);
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                    }
                });
    }

    /*
     *删除设备
     * */
    private void postPropertyDel() {
        // Deletes the device from the property and closes this screen when the server answers 200.
        showDialog();
        Map<String, String> params = new ArrayMap<>();
        params.put("deviceId", lock_id + "");
        HttpRequest.postRequest(LockDetailsActivity.this, null, params, "DEL",
                "https://app-service.lock-service.example/api/property/device",
                new BeanRequest() {
                    @Override
                    public void onSucess(String response, int code, String msg) {
                        disDialog();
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

    /*
     *点击切换
     * */
    private void changeTab(TextView lockTenant, TextView lockLocker, TextView lockVisitor, String addPeople,
                           int type) {
        // Switches tabs: the first TextView parameter is highlighted, the other two are dimmed,
        // and the string parameter becomes the add button's label. These parameters shadow the
        // fields of the same names.
        select_pi = "manager";
        batchTenants.setText("批量管理");
        selectAll.setVisibility(View.GONE);
        select_style = "";
        this.addPeople.setText(addPeople);
        // type is set before the rules below, which read both this parameter and the field.
        this.type = type;
        lockTenant.setTextColor(ContextCompat.getColor(context, R.color.white));
        lockTenant.setBackgroundResource(R.drawable.back_blue_50);
        lockTenant.setPadding(30, 10, 30, 10);
        lockLocker.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
        lockLocker.setBackgroundResource(0);
        lockLocker.setPadding(0, 0, 0, 0);
        lockVisitor.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
        lockVisitor.setBackgroundResource(0);
        lockVisitor.setPadding(0, 0, 0, 0);
        // With tenants present: rent type 1 allows adding only on the manager tab, rent type 3 on
        // every tab, and other types on every tab except tenants. Without tenants, adding is
        // always shown and batch is hidden.
        if (tenantCount > 0) {
            if (type == 2)
                batchTenants.setVisibility(View.VISIBLE);
            if (deviceRentType == 1){
                if (type == 1) {
                    this.addPeople.setVisibility(View.VISIBLE);
                } else {
                    this.addPeople.setVisibility(View.GONE);
                }
            }else if (deviceRentType == 3){
                this.addPeople.setVisibility(View.VISIBLE);
            }else {
                if (type == 2) {
                    this.addPeople.setVisibility(View.GONE);
                } else {
                    this.addPeople.setVisibility(View.VISIBLE);
                }
            }
        } else {
            this.addPeople.setVisibility(View.VISIBLE);
            batchTenants.setVisibility(View.GONE);

        }
        // The target list is emptied before the request, so the new tab never shows the previous
        // rows for that list.
        if (type == 1) {
            if (unlockerListBeans != null && unlockerListBeans.size() > 0) {
                unlockerListBeans.clear();
            }
            lockAdapter.notifyDataSetChanged();
        } else if (type == 2) {
            if (tenantsListBeans != null && tenantsListBeans.size() > 0) {
                tenantsListBeans.clear();
            }
            tenantsAdapter.notifyDataSetChanged();
        } else if (type == 3) {
            if (deviceRentType == 1) {
                if (visitorListBeans != null && visitorListBeans.size() > 0) {
                    visitorListBeans.clear();
                }
                visitorAdapter.notifyDataSetChanged();
            } else {
                // On non-visitor devices the third tab uses type 4 for the request, and that type
                // sends further actions through the manager-list code paths.
                this.type = 4;
                if (unlockerListBeans != null && unlockerListBeans.size() > 0) {
                    unlockerListBeans.clear();
                }
                lockAdapter.notifyDataSetChanged();
            }
        }

        // This showDialog is matched by disDialog in postManager's callbacks.
        showDialog();
        postManager(lock_id, this.type); //请求全部成员信息
    }

    //刷新相关
    private void initRefresh() {
        // Material-style header for pull-to-refresh and a classic footer for load-more.
        srl.setRefreshHeader(new MaterialHeader(this));

        srl.setRefreshFooter(new ClassicsFooter(this));

        // 刷新
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation ends after one second whether or not the requests have
                // finished.
                srl.finishRefresh(1000);
                if (type == 1||type == 4) {
                    if (unlockerListBeans != null && unlockerListBeans.size() > 0) {
                        unlockerListBeans.clear();
                    }
                    lockAdapter.notifyDataSetChanged();
                } else if (type == 2) {
                    if (tenantsListBeans != null && tenantsListBeans.size() > 0) {
                        tenantsListBeans.clear();
                    }
                    tenantsAdapter.notifyDataSetChanged();
                } else if (type == 3) {
                    if (visitorListBeans != null && visitorListBeans.size() > 0) {
                        visitorListBeans.clear();
                    }
                    visitorAdapter.notifyDataSetChanged();
                }
                showDialog();
                // Re-runs the chain from postInfo; postPsw is skipped, so the stored auth-password
                // switch keeps its last value.
                postInfo();
            }
        });
        // 加载更多
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The lists are not paged, so load-more only ends its animation after one second.
                srl.finishLoadMore(1000);
            }
        });
    }
}
