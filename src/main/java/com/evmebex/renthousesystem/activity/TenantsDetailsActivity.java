/*
 * Shows the occupants registered on one property device and lets the current user add, delete,
 * freeze or unfreeze them, and grant them a temporary password or fingerprint access. onCreate
 * reads the device id, address, stay dates, unit subtype and rent type from the intent extras,
 * then picks one of two list adapters over a single shared list field. Every reload path clears
 * that list, notifies the active adapter, then calls postInfo. postInfo refills the list, marks
 * the entry matching the stored user id as the current user, and chains postDeviIN to show battery
 * and signal. Delete and freeze requests reload the list on code 200, while grant requests only
 * show a toast.
 */
package com.evmebex.renthousesystem.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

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
import com.evmebex.renthousesystem.adapter.BluetoothDetailAdapter;
import com.evmebex.renthousesystem.adapter.LockAdapter;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited context, loading dialog (showDialog/disDialog), confirmation dialog
 * (getDialog), toasts and jumpActivity navigation.
 */
public class TenantsDetailsActivity extends BaseActivity {

    @BindView(R.id.bgabanner)
    BGABanner bgabanner;
    @BindView(R.id.equipment_dian)
    TextView equipmentDian;
    @BindView(R.id.equipment_wifi)
    ImageView equipmentWifi;
    @BindView(R.id.equipment_sign)
    ImageView equipmentSign;
    @BindView(R.id.tenants_de_name)
    TextView tenantsDeName;
    @BindView(R.id.tenants_de_add)
    TextView tenantsDeAdd;
    @BindView(R.id.tenants_de_sos)
    TextView tenantsDeSos;
    @BindView(R.id.tenants_de_address)
    TextView tenantsDeAddress;
    @BindView(R.id.tenants_de_data)
    TextView tenantsDeData;
    @BindView(R.id.locker_lv)
    FullListView lockerLv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Device id taken from the extras; it is sent as deviceId in every request this screen makes.
     */
    private String propertyId;
    /**
     * The one list instance that both adapters are built over. It is cleared and refilled in
     * place, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<AllTenantsInfo> unlockerListBeans;
    public int page = 1;
    private LockAdapter lockAdapter;
    private BluetoothDetailAdapter bluetoothAdapter;
    /**
     * Value 4 selects BluetoothDetailAdapter, any other value selects LockAdapter. Only the chosen
     * adapter is ever created, so every notify call repeats this same test.
     */
    private int subTypeId;//单元类型
    /**
     * Refreshed by postInfo from the current user's own entry. While true, both grant actions are
     * refused with a toast.
     */
    private boolean owner_frozen=false;//本人是否已被冻结
    private  String http_type="";
    /**
     * Holds the freeze flag of the last postFrozen call, so its success callback can tell whether
     * the request was an unfreeze.
     */
    private boolean user_manager=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenants_details);
        ButterKnife.bind(this);
        // Without extras, propertyId stays null and subTypeId stays 0, so the LockAdapter branch
        // is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            propertyId = extras.getString("propertyId");
            KLog.e("propertyId:" + propertyId);
            String address = extras.getString("address");
            String start_time = extras.getString("startTime");
            String end_time = extras.getString("endTime");
            subTypeId = extras.getInt("subTypeId");
            int deviceRentType = extras.getInt("deviceRentType");
            // Rent type 3 hides the add button and shows the sos text instead; every other type
            // does the reverse.
            if (deviceRentType == 3) {
                tenantsDeAdd.setVisibility(View.GONE);
                tenantsDeSos.setVisibility(View.VISIBLE);
            } else {
                tenantsDeAdd.setVisibility(View.VISIBLE);
                tenantsDeSos.setVisibility(View.GONE);
            }

            tenantsDeAddress.setText(address);
            // Start and end are joined as received, so a missing extra prints as "null".
            tenantsDeData.setText("居住日期：" + start_time + "--" + end_time);
        }
        // Created before either adapter so the adapter is bound to this exact list.
        unlockerListBeans = new ArrayList<>();
        // On the Bluetooth variant only deletion is wired; its temporary callback does nothing.
        if (subTypeId == 4) {
            bluetoothAdapter = new BluetoothDetailAdapter(unlockerListBeans, context);
            lockerLv.setAdapter(bluetoothAdapter);
            /**
             * 删除
             */
            bluetoothAdapter.setOnInnerClickListener(new BluetoothDetailAdapter.onInnerClickListener() {
                @Override
                public void onDel(final int position) {
                    // The position is captured at click time, but the user id is read only when
                    // the user confirms, from whatever the list holds then.
                    getDialog(TenantsDetailsActivity.this, "提醒", "请确认是否删除该用户!", new BaseActivity.OnDialogEventListener() {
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
                public void onTemporary(int position) {

                }
            });
        } else {
            lockAdapter = new LockAdapter(unlockerListBeans, context);
            lockerLv.setAdapter(lockAdapter);
            /**
             * 删除
             */
            lockAdapter.setOnInnerClickListener(new LockAdapter.onInnerClickListener() {
                @Override
                public void onDel(final int position) {
                    getDialog(TenantsDetailsActivity.this, "提醒", "请确认是否删除该用户!", new BaseActivity.OnDialogEventListener() {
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
                    // Acts as a toggle: a frozen occupant gets an unfreeze prompt (postFrozen with
                    // false), any other gets a freeze prompt (postFrozen with true).
                    if (unlockerListBeans.get(position).frozen){
                        getDialog(TenantsDetailsActivity.this, "提醒", "请确认是否解冻该用户!", new BaseActivity.OnDialogEventListener() {
                            @Override
                            public void onDialog(DialogInterface dialog) {
                                postFrozen(false,unlockerListBeans.get(position).id);
                            }

                            @Override
                            public void onDiacancle(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }else {
                        if (!unlockerListBeans.get(position).frozen){
                            getDialog(TenantsDetailsActivity.this, "提醒", "请确认是否冻结该用户!", new BaseActivity.OnDialogEventListener() {
                                @Override
                                public void onDialog(DialogInterface dialog) {
                                    postFrozen(true,unlockerListBeans.get(position).id);
                                }

                                @Override
                                public void onDiacancle(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }

                }

                @Override
                public void onTemporary(int position) {
                    // Checks run in a fixed order: caller frozen, target frozen, click throttle,
                    // then the stored "switch" preference. A value of "true" means an
                    // authorization password popup must collect the password before the request.
                    if (owner_frozen){
                        showToast("您本人已被冻结，需业主解冻后才能操作！");
                    }else {
                        if (unlockerListBeans.get(position).frozen){
                            showToast("该入住人已被冻结，需解冻后才能操作！");
                        }else {
                            if (ComDataUtil.isFastClick()) {
                                showToast("点击过快,请稍后点击哦~");
                            } else {
                                String str = PreUtils.getString(context, "switch");
                                if (str.equals("true")) {
                                    showPsw("1", new ShowPopupLocation(TenantsDetailsActivity.this, R.layout.popup_psw, "CENTER", null), unlockerListBeans.get(position).id);
                                } else {
                                    // With the preference off, the request goes out with an empty
                                    // password.
                                    postTemporary("1", unlockerListBeans.get(position).id, "");
                                }

                            }
                        }
                    }

                }

                @Override
                public void onCode(int position) {
                    if (owner_frozen){
                        showToast("您本人已被冻结，需业主解冻后才能操作！");
                    }else {
                        if (unlockerListBeans.get(position).frozen){
                            showToast("该入住人已被冻结，需解冻后才能操作！");
                        }else {
                            if (!unlockerListBeans.get(position).authenticationStatus){
                                showToast("该入住人暂未实名认证！\n需进入其账户进行实名认证后才可操作");
                            }else {
                                if (ComDataUtil.isFastClick()) {
                                    showToast("点击过快,请稍后点击哦~");
                                } else {
                                    String str = PreUtils.getString(context, "switch");
                                    if (str.equals("true")) {
                                        showPsw("2", new ShowPopupLocation(TenantsDetailsActivity.this, R.layout.popup_psw, "CENTER", null), unlockerListBeans.get(position).id);
                                    } else {
                                        postTemporary("2", unlockerListBeans.get(position).id, "");
                                    }
                                }
                            }
                        }
                    }

                }
            });
        }

        //刷新控件
        initRefresh();

    }

    /**
     * Fills the popup's prompt according to type ("1" password, "2" fingerprint). The submit
     * button sends the request only when the code view holds non-empty text, and otherwise asks
     * for the password.
     */
    private void showPsw(final String type, ShowPopupLocation popupLocation, final int userId) {
        TextView psw_tel = popupLocation.view.findViewById(R.id.psw_tel);
        final VerifyCodeView psw_code = popupLocation.view.findViewById(R.id.psw_code);
        TextView psw_submit = popupLocation.view.findViewById(R.id.psw_submit);
        if (type.equals("1")) {
            psw_tel.setText("下发密码时需要输入授权密码");
        } else if (type.equals("2")) {
            psw_tel.setText("授权指纹时需要输入授权密码");
        }
        psw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (psw_code.getEditContent() != null && !psw_code.getEditContent().equals("")) {
                    postTemporary(type, userId, psw_code.getEditContent());
                } else {
                    showToast("请输入授权密码");
                }
            }
        });
    }

    /**
     * Pull-to-refresh resets and reloads the whole list. Load-more only closes the footer after
     * 1000 ms, because postInfo fetches every occupant in one request and there is no paging here.
     */
    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the header animation after a fixed 1000 ms delay, whether or not the reload
                // has finished.
                srl.finishRefresh(1000);
                page = 1;
                if (unlockerListBeans != null || unlockerListBeans.size() > 0) {
                    unlockerListBeans.clear();
                }
                // Clears the adapter's view before the new request, so stale rows do not stay
                // visible while loading.
                if (subTypeId == 4) {
                    bluetoothAdapter.notifyDataSetChanged();
                } else {
                    lockAdapter.notifyDataSetChanged();
                }
                //重新获取入住人
                postInfo(propertyId);
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //结束加载更多操作
                srl.finishLoadMore(1000);
            }
        });
    }

    /**
     * Type "1" posts to the temporary-password endpoint and "2" to the fingerprint endpoint; any
     * other type leaves the url empty. A toast confirms only on code 200, and a failure only hides
     * the loading dialog.
     */
    private void postTemporary(String type, int userId, String psw) {
        showDialog();

        Map<String, String> map = new ArrayMap<>();
        // Appending "" turns the id into a string, so a null propertyId is sent as the text
        // "null".
        map.put("deviceId", propertyId + "");
        map.put("userId", userId + "");
        map.put("password", psw);
        String url = "";
        if (type.equals("1")) {
            url = "https://app-service.example/api/temporaryPassword";
        } else if (type.equals("2")) {
            url = "https://app-service.example/api/fingerprintEntry";
        }

        HttpRequest.postRequest(TenantsDetailsActivity.this, null, map, "POST", url, new BeanRequest() {
            @Override
            public void onSucess(String data, int code, String msg) {
                disDialog();
                if (code == 200) {
                    showToast("授权成功！");
                }
            }


            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * 删除入住人
     */
    private void postDel(int userId) {
        http_type="del";
        showDialog();
        Map<String, String> map = new ArrayMap<>();
        map.put("deviceId", propertyId);
        map.put("userId", userId + "");
        String url = "https://app-service.example/api/property/withdrawRent";
        HttpRequest.postRequest(TenantsDetailsActivity.this, null, map, "PUT", url, new BeanRequest() {
            @Override
            public void onSucess(String data, int code, String msg) {
                disDialog();
                if (code == 200) {
                    unlockerListBeans.clear();
                    if (subTypeId == 4) {
                        bluetoothAdapter.notifyDataSetChanged();
                    } else {
                        lockAdapter.notifyDataSetChanged();
                    }
                    postInfo(propertyId);
                }
            }


            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * 冻结或解冻入住人
     */
    private void postFrozen(Boolean type, int userId) {
        user_manager=type;
        showDialog();
        Map<String, String> map = new ArrayMap<>();
        map.put("deviceId", propertyId.trim());
        // trim applies only to the empty literal, so the value sent is "true" or "false".
        map.put("type", type+"".trim());
        map.put("userId", userId + "".trim());
        String url = "https://app-service.example/api/property/user/frozen";
        HttpRequest.postRequest(TenantsDetailsActivity.this, null, map, "PUT", url, new BeanRequest() {
            @Override
            public void onSucess(String data, int code, String msg) {
               disDialog();
                if (code == 200) {
                    // The clear is guarded on a non-empty list; postInfo is still called afterward
                    // either way.
                    if (unlockerListBeans != null && unlockerListBeans.size() > 0) {
                        unlockerListBeans.clear();
                        if (subTypeId == 4) {
                            bluetoothAdapter.notifyDataSetChanged();
                        } else {
                            lockAdapter.notifyDataSetChanged();
                        }
                    }
                    // Only an unfreeze gets a confirmation dialog; a successful freeze just
                    // reloads silently.
                    if (!user_manager){
                        getDialog(TenantsDetailsActivity.this, "注意", "解冻成功！", new BaseActivity.OnDialogEventListener() {
                            @Override
                            public void onDialog(DialogInterface dialog) {
                               dialog.dismiss();
                            }

                            @Override
                            public void onDiacancle(DialogInterface dialog) {
                               dialog.dismiss();
                            }
                        }).show();
                    }
                    postInfo(propertyId);
                }
            }


            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * Reloads the occupants every time the screen becomes visible, including on return from
     * AddLockerActivity. The list is cleared first so entries are not doubled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Sets a plain white background on the banner.
        bgabanner.setBackgroundResource(android.R.color.white);
        if (unlockerListBeans != null && unlockerListBeans.size() > 0) {
            unlockerListBeans.clear();
            if (subTypeId == 4) {
                bluetoothAdapter.notifyDataSetChanged();
            } else {
                lockAdapter.notifyDataSetChanged();
            }
        }
        // The loading dialog shown here is dismissed in postInfo's callbacks, on both success and
        // failure.
        showDialog();
        postInfo(propertyId);
    }

    /**
     * Only the add button is bound. It opens AddLockerActivity with this device id and the role
     * "tenant".
     */
    @OnClick(R.id.tenants_de_add)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tenants_de_add://添加
                Bundle bundle = new Bundle();
                bundle.putString("lock_id", propertyId);
                bundle.putString("add_role", "tenant");
                jumpActivity(AddLockerActivity.class, bundle);
                break;
        }
    }



    /**
     * Fetches every occupant of the device with a GET. On code 200 it parses the "data" array with
     * Gson and appends the entries to the shared list. A non-empty array chains postDeviIN; an
     * empty array marks the footer as having no more data. A JSONException is only printed,
     * leaving the list as it was.
     */
    private void postInfo(String deviceId) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("deviceId", deviceId);
        String url = "https://app-service.example/api/device/tenantAll";
        HttpRequest.getRequest(url, TenantsDetailsActivity.this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String data, int code, String msg) {
                disDialog();
                if (code == 200) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<AllTenantsInfo> unLockerBean = gson.fromJson(String.valueOf(jsonArray), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            if (unLockerBean != null && unLockerBean.size() > 0) {
                                // Appends to what is already there. For example, 3 existing rows
                                // plus 3 returned rows gives 6, which is why every caller clears
                                // the list first.
                                unlockerListBeans.addAll(unLockerBean);
                                if (unlockerListBeans != null && unlockerListBeans.size() > 0) {
                                    for (int j = 0; j < unlockerListBeans.size(); j++) {
                                        // Each entry is given detail_style "0" and an isOwner flag
                                        // of "1" or "0" for the adapters to use when drawing the
                                        // row.
                                        unlockerListBeans.get(j).detail_style = "0";
                                        // Stored user id, defaulting to 0 when none has been
                                        // saved.
                                        int userId = PreUtils.getInt(context, "userId", 0);
                                        // The entry whose id matches the stored user id supplies
                                        // the name shown in the header and the value of
                                        // owner_frozen.
                                        if (unlockerListBeans.get(j).id == userId) {
                                            unlockerListBeans.get(j).isOwner = "1";
                                            tenantsDeName.setText(unlockerListBeans.get(j).name);
                                            owner_frozen=unlockerListBeans.get(j).frozen;
                                        } else {
                                            unlockerListBeans.get(j).isOwner = "0";
                                        }
                                    }
                                    if (subTypeId == 4) {
                                        bluetoothAdapter.notifyDataSetChanged();
                                    } else {
                                        lockAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            postDeviIN();
                        } else {
                            srl.finishLoadMoreWithNoMoreData();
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
     * Fetches device status and parses "data" into UserInfo. Battery shows as its value plus "%",
     * or "--" when null. Signal picks one of three icons. A failure or JSON error leaves the
     * previous indicators unchanged.
     */
    private void postDeviIN() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("deviceId", propertyId);
        String url = "https://app-service.example/api/device/info";
        HttpRequest.getRequest(url, TenantsDetailsActivity.this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String data, int code, String msg) {
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        UserInfo deviceBean = gson.fromJson(jsonObject1.toString(), UserInfo.class);
                        Double battery = deviceBean.battery;
                        if (battery != null && !battery.equals("")) {
                            equipmentDian.setText(battery + "%");
                        } else {
                            equipmentDian.setText("--");
                        }
                        Double signal = deviceBean.signal;
                        if (signal != null && !signal.equals("")) {
                            //转化百分比计算信号
                            double d = (100.0 / signal);
                            int wifiNumber = (int) (signal * d);
                            // 0 shows none, 1 to 49 shows weak, and 50 or more shows strong.
                            if (wifiNumber == 0) {//无
                                equipmentSign.setImageResource(R.mipmap.xinhaowu);
                            } else if ((wifiNumber > 0) && (wifiNumber < 50)) {//弱信号
                                equipmentSign.setImageResource(R.mipmap.xinhaoruo);
                            } else if ((wifiNumber == 50) || (wifiNumber > 50)) {//强信号
                                equipmentSign.setImageResource(R.mipmap.xinhaoqiang);
                            }
                        } else {
                            // A null signal also shows the no-signal icon.
                            equipmentSign.setImageResource(R.mipmap.xinhaowu);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }


            // Nothing is done on failure, so the battery text and signal icon keep their last
            // values.
            @Override
            public void onFaild(Exception e) {

            }
        });
    }

}
