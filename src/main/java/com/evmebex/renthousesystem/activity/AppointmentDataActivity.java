/*
 * Shows a scrollable grid of reservations for one property, with one row per lock and one column
 * per day, and lets the user add, inspect, advance or cancel tenant reservations from its cells.
 * Each onResume and each pull-to-refresh clears the shared lists and calls postData. postData
 * fetches the reservations, fills lockList and dataList, and passes them to generateTestData,
 * which builds the row, column and cell data for the panel adapter. Cell taps come back through
 * the adapter's inner click listener with a row index into lockList and a column index into that
 * lock's dayList, and then open ShowPopupLocation popups or start other activities. After a
 * reservation is advanced or cancelled, the same clear-then-postData sequence reloads the grid.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.AppointDateAdapter;
import com.evmebex.renthousesystem.adapter.ScrollablePanelAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.bean.AppointmentInfo;
import com.evmebex.renthousesystem.bean.DateInfo;
import com.evmebex.renthousesystem.bean.OrderInfo;
import com.evmebex.renthousesystem.bean.RoomInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.view.panel.ScrollablePanel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约管理
 **/

public class AppointmentDataActivity extends BaseActivity {
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    /**
     * Pull-to-refresh container around the grid; loading more is turned off in initRefresh.
     */
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * Lock entries from the last response, in server order. A row index from the panel is an index
     * into this list, and it must be cleared before each reload because postData only appends to
     * it.
     */
    private List<AppointmentInfo.DataBean> lockList;//锁
    /**
     * Day entries copied from the first lock's dayList. They supply the column dates, so the code
     * expects every lock to report the same days in the same order.
     */
    private List<AppointmentInfo.DataBean.DayListBean> dataList;//时间线
    /**
     * Created once in onCreate and reused across reloads; generateTestData hands it fresh room,
     * date and order lists each time.
     */
    private ScrollablePanelAdapter scrollablePanelAdapter;

    /**
     * Sent as the only parameter of the reservation request and passed on to the lock details
     * screen.
     */
    private String propertyId;//楼盘ID
    private String community;//小区
    private String gate;//门牌
    private String address;
    /**
     * Read from the intent extras and only passed on to the lock details screen.
     */
    private int renterType;
    /**
     * Read from the intent extras and passed on unchanged each time AddTenantsActivity is started.
     */
    private int deviceRentType;

    /**
     * Two-way scrolling table that is fed by scrollablePanelAdapter.
     */
    @BindView(R.id.scrollable_panel)
    ScrollablePanel scrollablePanel;
    /**
     * Shown in place of the empty text when the response has at least one lock, and hidden
     * otherwise.
     */
    @BindView(R.id.ll_ScrollablePanel)
    LinearLayout llScrollablePanel;
    @BindView(R.id.empty)
    TextView empty;
    /**
     * Row headers built by generateTestData, one per lock in lockList order.
     */
    List<RoomInfo> roomInfoList;
    /**
     * Column headers, one per entry in dataList.
     */
    List<DateInfo> dateInfoList;
    /**
     * Cell data: one inner list per lock, holding one OrderInfo per day of that lock's dayList.
     */
    List<List<OrderInfo>> ordersList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_data);
        ButterKnife.bind(this);
        titleRightTv.setVisibility(View.GONE);
        // Extras are optional; without them the string fields stay null, the int fields stay zero
        // and the title is left unset.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            propertyId = bundle.getString("propertyId");
            community = bundle.getString("community");
            gate = bundle.getString("gate");
            address = bundle.getString("address");
            renterType = bundle.getInt("renterType");
            deviceRentType = bundle.getInt("deviceRentType");
            titleName.setText(community + gate);
        }
        lockList = new ArrayList<>();
        dataList = new ArrayList<>();
        scrollablePanelAdapter = new ScrollablePanelAdapter();
        initRefresh();//刷新
        // In each callback the first index is the lock row in lockList and the second is the day
        // column in that lock's dayList.
        scrollablePanelAdapter.setOnInnerClickListener(new ScrollablePanelAdapter.onInnerClickListener() {
            @Override
            public void onLook(int position) {
                // Opens the lock details with tenantsType 1, the value used only by this look
                // action.
                jumDetail(position, 1);
            }

            @Override
            public void onAdd(int position, int real) {

                // With exactly one tenant on the day, the loop runs once. If that tenant's end
                // timestamp, formatted as yyyy-MM-dd, equals the cell's date, the user is asked
                // whether to renew or to book a new tenant. If the dates differ, no popup or
                // screen is opened.
                if (lockList.get(position).dayList.get(real).tenantList.size() == 1) {
                    for (int i = 0; i < lockList.get(position).dayList.get(real).tenantList.size(); i++) {
                        String endTiem = ComDataUtil.stampToDate("yyyy-MM-dd", lockList.get(position).dayList.get(real).tenantList.get(i).endTime);
                        if (lockList.get(position).dayList.get(real).date.equals(endTiem)) {
                            // 退租当天
                            String name = TextUtils.isEmpty(lockList.get(position).dayList.get(real).tenantList.get(i).name) ?
                                    lockList.get(position).dayList.get(real).tenantList.get(i).phoneNum : lockList.get(position).dayList.get(real).tenantList.get(i).name;
                            // Only the clock time of the end timestamp goes into the prompt, so a
                            // checkout at 18:30 for a tenant named Li yields "Li 18:30".
                            String timeStr = ComDataUtil.stampToDate("HH:mm", lockList.get(position).dayList.get(real).tenantList.get(i).endTime);
                            ShowPopupLocation showPopupLocation = new ShowPopupLocation(AppointmentDataActivity.this, R.layout.popup_button, "BOTTOM", null);
                            showXu(showPopupLocation, position, real, name + " " + timeStr);
                        }
                    }
                } else {
                    // Any other tenant count goes straight to adding a tenant for this lock on the
                    // column's date.
                    Bundle bundle = new Bundle();
                    bundle.putString("lock_id", lockList.get(position).deviceId + "");
                    bundle.putString("currentTime", dataList.get(real).date);
                    // The address is address, community and gate joined without separators,
                    // followed by a space and the room name when the lock has one.
                    bundle.putString("address", TextUtils.isEmpty(lockList.get(position).roomName) ? address + community + gate : address + community + gate + " " + lockList.get(position).roomName);
                    bundle.putInt("deviceRentType", deviceRentType);
                    jumpActivity(AddTenantsActivity.class, bundle);
                }
            }

            @Override
            public void onDetail(int position, int real) {
                // Opens the lock details with tenantsType 2, the same value used by the renew
                // button and by non-reserve picks in showAllAppoint.
                jumDetail(position, 2);
            }

            @Override
            public void onDel(int row, int column) {
                // When several tenants share the day, each is copied into an OrderInfo so the user
                // can pick one. The reserve flag becomes "2" for true and "1" for false, the same
                // mapping that generateTestData uses.
                if (lockList.get(row).dayList.get(column).tenantList.size() > 1) {
                    List<OrderInfo> ALLname = new ArrayList<>();
                    for (int i = 0; i < lockList.get(row).dayList.get(column).tenantList.size(); i++) {
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setReserveId(lockList.get(row).dayList.get(column).tenantList.get(i).reserveId);
                        orderInfo.setGuestName(lockList.get(row).dayList.get(column).tenantList.get(i).name);
                        orderInfo.setPhoneNum(lockList.get(row).dayList.get(column).tenantList.get(i).phoneNum);
                        orderInfo.setReserve(lockList.get(row).dayList.get(column).tenantList.get(i).reserve ? "2" : "1");
                        orderInfo.setId(lockList.get(row).dayList.get(column).tenantList.get(i).userId);
                        orderInfo.setEndTime(lockList.get(row).dayList.get(column).tenantList.get(i).endTime);
                        orderInfo.setStartTime(lockList.get(row).dayList.get(column).tenantList.get(i).startTime);
                        ALLname.add(orderInfo);
                    }
                    ShowPopupLocation showPopupLocation = new ShowPopupLocation(AppointmentDataActivity.this, R.layout.popup_equipment, "BOTTOM", null);
                    showAllAppoint(showPopupLocation, row, column, ALLname);

                } else {
                    // Otherwise the action popup is shown for the tenant at index 0 of that day.
                    ShowPopupLocation showPopupLocation = new ShowPopupLocation(AppointmentDataActivity.this, R.layout.popup_button, "BOTTOM", null);
                    showButton(showPopupLocation, row, column, 0);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lockList != null && lockList.size() > 0) {
            lockList.clear();
        }
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        if (ordersList != null && ordersList.size() > 0) {
            ordersList.clear();
        }
        postData();
    }

    /**
     * 同一天有多个预约时，选择要操作的预约订单
     */
    private void showAllAppoint(final ShowPopupLocation showPopupLocation, final int row, final int real, List<OrderInfo> ALLname) {
        // The popup lists the orders in the day's tenantList order, so a picked item maps back to
        // the same tenant index that showButton reads.
        TextView title = (TextView) showPopupLocation.view.findViewById(R.id.popup_title);
        ListView listView = (ListView) showPopupLocation.view.findViewById(R.id.equipment_lv);
        title.setText("请选择要操作的预约订单");
        listView.setAdapter(new AppointDateAdapter(ALLname, context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPopupLocation.mPopWindow.dismiss();
                // The clicked item's id serves both as the index into ALLname and as the tenant
                // index, so the adapter's ids must equal list positions. A reserve value of "2"
                // opens the action popup for that tenant; any other value opens the lock details.
                if (ALLname.get((int) id).getReserve().equals("2")) {
                    ShowPopupLocation showPopupLocation = new ShowPopupLocation(AppointmentDataActivity.this, R.layout.popup_button, "BOTTOM", null);
                    showButton(showPopupLocation, row, real, (int) id);
                } else {
                    //查看详情
                    jumDetail(row, 2);

                }
            }
        });
    }


    /**
     * 续租
     */
    private void showXu(ShowPopupLocation showPopupLocation, int position, int real, String name) {
        TextView view_white = (TextView) showPopupLocation.view.findViewById(R.id.button_time);
        TextView lock_pwd = (TextView) showPopupLocation.view.findViewById(R.id.button_appoint);
        TextView lock_over = (TextView) showPopupLocation.view.findViewById(R.id.button_renewal);
        // The name begins at character 9, right after the eight leading characters and the
        // full-width bracket, so the red span covers exactly the name. For "Li 18:30", which has
        // length 8, the span runs from 9 to 17.
        String text = "发现当日您有租客（" + name + "）退租，\n是续租还是预约新租客？";
        int p = name.length();
        Spannable wordtoSpan = new SpannableString(text);
        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), 9, 9 + p, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view_white.setText(wordtoSpan);
        lock_pwd.setVisibility(View.VISIBLE);
        lock_over.setVisibility(View.VISIBLE);
        // The appoint button books a new tenant on this lock for the column date, with the same
        // extras as the direct add path in onAdd.
        lock_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("lock_id", lockList.get(position).deviceId + "");
                bundle.putString("currentTime", dataList.get(real).date);
                bundle.putString("address", TextUtils.isEmpty(lockList.get(position).roomName) ? address + community + gate : address + community + gate + " " + lockList.get(position).roomName);
                bundle.putInt("deviceRentType", deviceRentType);
                jumpActivity(AddTenantsActivity.class, bundle);
            }
        });
        // The renew button opens the lock details with tenantsType 2 rather than a separate
        // renewal screen.
        lock_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                //查看详情
                jumDetail(position, 2);
            }
        });
    }

    /**
     * Builds the extras for every path to LockDetailsActivity. lockPosi carries the lock's
     * deviceId rather than its row index, while lockCount is the current number of rows.
     */
    private void jumDetail(int position, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("propertyId", propertyId);
        bundle.putString("community", community);
        bundle.putString("gate", gate);
        bundle.putString("address", address);
        bundle.putInt("lockCount", lockList.size());
        bundle.putInt("lockPosi", lockList.get(position).deviceId);
        bundle.putInt("renterType", renterType);
        bundle.putInt("tenantsType", type);
        jumpActivity(LockDetailsActivity.class, bundle);
    }

    /**
     * 跳到锁界面
     */
    private void postInfo(int deviceId, Bundle bundle) {
        ArrayMap<String, String> body = new ArrayMap<>();
        body.put("deviceId", deviceId + "");
        HttpRequest.getRequest("https://app-service.rental.example/api/property/device/info", this, null, body, new BeanRequest() {
            @Override
            public void onSucess(String s, int code, String msg) {
                if (code == 200) {
                    try {
                        JSONObject jsUser = (new JSONObject(s)).getJSONObject("data");
                        if (jsUser != null && jsUser.length() > 0) {
                            AllTenantsInfo bean = new Gson().fromJson(jsUser.toString(), AllTenantsInfo.class);
                            if (bean.subTypeId == 4) {
                                bundle.putString("macAddress", bean.serialNum);
                                bundle.putString("codePsw", "");
                                bundle.putString("serverlock", "open");
                                jumpActivity(OpenHouseActivity.class, bundle);
                            } else {
                                jumpActivity(ServerOpenLockActivity.class, bundle);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {

            }
        });

    }

    /**
     * 刷新
     */
    private void initRefresh() {
        srl.setEnableLoadMore(false);//是否启用上拉加载功能
        srl.setRefreshHeader(new MaterialHeader(AppointmentDataActivity.this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after a 500 ms delay whether or not the reload below has
                // finished; the loading dialog from postData still covers the request.
                srl.finishRefresh(500);
                if (lockList != null && lockList.size() > 0) {
                    lockList.clear();
                }
                if (dataList != null && dataList.size() > 0) {
                    dataList.clear();
                }
                // ordersList stays null until the first successful load, which is why it is
                // null-checked.
                if (ordersList != null && ordersList.size() > 0) {
                    ordersList.clear();
                }
                postData();
            }

        });
    }

    /**
     * 显示租客的预约时间段及操作按钮
     */
    private void showButton(final ShowPopupLocation showPopupLocation, final int x, int y, final int real) {
        // x is the lock row, y is the day column and real is the tenant index within that day's
        // tenantList.
        KLog.e(x + "-" + y + "-" + real);
        TextView group_member = (TextView) showPopupLocation.view.findViewById(R.id.button_time);
        TextView delete = (TextView) showPopupLocation.view.findViewById(R.id.button_stay);
        TextView update_group = (TextView) showPopupLocation.view.findViewById(R.id.button_cancle);
        TextView lock_pwd = (TextView) showPopupLocation.view.findViewById(R.id.button_appoint);
        delete.setVisibility(View.VISIBLE);
        update_group.setVisibility(View.VISIBLE);
        // The appoint button appears only when the column date is the tenant's end date, so a new
        // booking can follow the checkout on the same day.
        String endTime = ComDataUtil.stampToDate("yyyy-MM-dd", lockList.get(x).dayList.get(y).tenantList.get(real).endTime);
        if (dataList.get(y).date.equals(endTime)) {
            lock_pwd.setVisibility(View.VISIBLE);
        } else {
            lock_pwd.setVisibility(View.GONE);
        }
        // Shows the name, or the phone number when the name is empty, followed by the start and
        // end timestamps formatted to the minute.
        group_member.setText("租客" + (TextUtils.isEmpty(lockList.get(x).dayList.get(y).tenantList.get(real).name) ? lockList.get(x).dayList.get(y).tenantList.get(real).phoneNum : lockList.get(x).dayList.get(y).tenantList.get(real).name) + "的预约时间段：" + "\n"
                + ComDataUtil.stampToDate("yyyy-MM-dd HH:mm", lockList.get(x).dayList.get(y).tenantList.get(real).startTime) + "至" + ComDataUtil.stampToDate("yyyy-MM-dd HH:mm", lockList.get(x).dayList.get(y).tenantList.get(real).endTime));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances the reservation by its reserveId. On code 200 the popup closes and the
                // grid reloads; for any other code only the dialog is dismissed and the popup
                // stays open.
                showDialog();
                ArrayMap<String, String> body = new ArrayMap<>();
                body.put("id", "" + lockList.get(x).dayList.get(y).tenantList.get(real).reserveId);
                HttpRequest.postRequest(AppointmentDataActivity.this, null, body, "POST", "https://app-service.rental.example/api/tenant/reserve/advance", new BeanRequest() {
                    @Override
                    public void onSucess(String s, int code, String msg) {
                        disDialog();
                        if (code == 200) {
                            showPopupLocation.mPopWindow.dismiss();
                            if (lockList != null && lockList.size() > 0) {
                                lockList.clear();
                            }
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                            }
                            if (ordersList != null && ordersList.size() > 0) {
                                ordersList.clear();
                            }
                            postData();
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                    }
                });
            }
        });
        update_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                ArrayMap<String, String> body = new ArrayMap<>();
                // Cancelling sends the lock's deviceId together with the reserveId using the DEL
                // method; a successful response is handled the same way as for the advance button.
                body.put("deviceId", "" + lockList.get(x).deviceId);
                body.put("id", "" + lockList.get(x).dayList.get(y).tenantList.get(real).reserveId);
                HttpRequest.postRequest(AppointmentDataActivity.this, null, body, "DEL", "https://app-service.rental.example/api/tenant/reserve", new BeanRequest() {
                    @Override
                    public void onSucess(String s, int code, String msg) {
                        disDialog();
                        if (code == 200) {
                            showPopupLocation.mPopWindow.dismiss();
                            if (lockList != null && lockList.size() > 0) {
                                lockList.clear();
                            }
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                            }
                            if (ordersList != null && ordersList.size() > 0) {
                                ordersList.clear();
                            }
                            postData();
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();

                    }
                });

            }
        });
        lock_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("lock_id", lockList.get(x).deviceId + "");
                bundle.putString("currentTime", dataList.get(y).date);
                bundle.putString("address", TextUtils.isEmpty(lockList.get(x).roomName) ? address + community + gate : address + community + gate + " " + lockList.get(x).roomName);
                // The endTime extra is read from the first tenant of the lock's first listed day,
                // and it is left out when that day has no tenants.
                if (lockList.get(x).dayList.get(0).tenantList.size() > 0) {
                    bundle.putLong("endTime", lockList.get(x).dayList.get(0).tenantList.get(0).endTime);
                }
                bundle.putInt("deviceRentType", deviceRentType);
                jumpActivity(AddTenantsActivity.class, bundle);
            }
        });

    }


    /**
     * Fetches all reservations for propertyId and rebuilds the grid. Callers must clear lockList
     * and dataList first, because the results are appended to them.
     */
    private void postData() {
        showDialog();
        ArrayMap<String, String> body = new ArrayMap<>();
        body.put("propertyId", propertyId);
        HttpRequest.getRequest("https://app-service.rental.example/api/tenant/reserve", this, null, body, new BeanRequest() {
            @Override
            public void onSucess(String s, int code, String msg) {
                disDialog();
                // Non-200 codes and failures change nothing on screen except closing the dialog.
                if (code == 200) {
                    AppointmentInfo bean = new Gson().fromJson(s, AppointmentInfo.class);
                    if (bean.data != null && bean.data.size() > 0) {
                        llScrollablePanel.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                        lockList.addAll(bean.data);
                        // The column dates come from the first lock alone.
                        dataList.addAll(bean.data.get(0).dayList);
                        generateTestData(scrollablePanelAdapter);
                        // The adapter is attached again after its lists are replaced, so the panel
                        // draws the new data.
                        scrollablePanel.setPanelAdapter(scrollablePanelAdapter);
                    } else {
                        // An empty or missing data list hides the panel and shows the empty text
                        // instead.
                        empty.setVisibility(View.VISIBLE);
                        llScrollablePanel.setVisibility(View.GONE);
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
     * 根据锁和日期生成表格的房间、日期及订单数据
     */
    private void generateTestData(ScrollablePanelAdapter scrollablePanelAdapter) {
        roomInfoList = new ArrayList<>();
        for (int i = 0; i < lockList.size(); i++) {
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.setRoomType(community);
            roomInfo.setRoomId(lockList.get(i).deviceId);
            // Row names fall back to the lock's gate when roomName is null or empty.
            roomInfo.setRoomName(lockList.get(i).roomName == null || lockList.get(i).roomName.equals("") ? lockList.get(i).gate : lockList.get(i).roomName);
            roomInfoList.add(roomInfo);
        }

        scrollablePanelAdapter.setRoomInfoList(roomInfoList);
        dateInfoList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DateInfo dateInfo = new DateInfo();
            dateInfo.setDate(dataList.get(i).date);
            dateInfo.setWeek(dataList.get(i).week);
            dateInfoList.add(dateInfo);

        }

        scrollablePanelAdapter.setDateInfoList(dateInfoList);
        // Each lock gets exactly one OrderInfo per entry of its own dayList, left empty when no
        // tenant qualifies. Rows line up with the columns only when each lock has as many days as
        // dataList.
        ordersList = new ArrayList<>();
        for (int i = 0; i < lockList.size(); i++) {
            List<OrderInfo> orderInfoList = new ArrayList<>();
            for (int j = 0; j < lockList.get(i).dayList.size(); j++) {
                // One fresh OrderInfo per day. When several tenants qualify on the same day, each
                // one overwrites the previous, so the last qualifying tenant in tenantList is the
                // one shown, while num holds the day's full tenant count.
                OrderInfo orderInfo = new OrderInfo();
                if (lockList.get(i).dayList.get(j).tenantList != null && lockList.get(i).dayList.get(j).tenantList.size() > 0) {
                    for (int k = 0; k < lockList.get(i).dayList.get(j).tenantList.size(); k++) {
                        int num = lockList.get(i).dayList.get(j).tenantList.size();
                        int reserveId = lockList.get(i).dayList.get(j).tenantList.get(k).reserveId;
                        String name = lockList.get(i).dayList.get(j).tenantList.get(k).name == null
                                || lockList.get(i).dayList.get(j).tenantList.get(k).name.isEmpty() ?
                                lockList.get(i).dayList.get(j).tenantList.get(k).phoneNum : lockList.get(i).dayList.get(j).tenantList.get(k).name;
                        boolean reserve = lockList.get(i).dayList.get(j).tenantList.get(k).reserve;
                        int userId = lockList.get(i).dayList.get(j).tenantList.get(k).userId;
                        long endTime = lockList.get(i).dayList.get(j).tenantList.get(k).endTime;
                        long startTime = lockList.get(i).dayList.get(j).tenantList.get(k).startTime;
                        String reserveV = reserve ? "2" : "1";
                        String endTiem = ComDataUtil.stampToDate("yyyy-MM-dd", endTime);
                        // A tenant fills the cell on any day other than its end date. On its end
                        // date it fills the cell only when reserve is true ("2"), so an ordinary
                        // tenant's fields are not set on its checkout day.
                        if (!lockList.get(i).dayList.get(j).date.equals(endTiem)) {
                            orderInfo.setReserveId(reserveId);
                            orderInfo.setGuestName(name);
                            orderInfo.setBegin(true);
                            orderInfo.setReserve(reserveV);
                            orderInfo.setId(userId);
                            orderInfo.setEndTime(endTime);
                            orderInfo.setStartTime(startTime);
                            orderInfo.setNum(num);
                        } else {
                            if (reserveV.equals("2")) {
                                orderInfo.setReserveId(reserveId);
                                orderInfo.setGuestName(name);
                                orderInfo.setBegin(true);
                                orderInfo.setReserve(reserveV);
                                orderInfo.setId(userId);
                                orderInfo.setEndTime(endTime);
                                orderInfo.setStartTime(startTime);
                                orderInfo.setNum(num);
                            }
                        }
                    }
                    // If the previous day's cell in the row has the same user id, this cell
                    // becomes a continuation: begin is false, the name is empty, and the reserve
                    // id, flag, count and times are copied from the previous cell. This way a stay
                    // is labelled only on its first day; for example, user 7 booked across columns
                    // 3 and 4 gives a named cell at 3 and an unnamed cell at 4. The check runs
                    // only for days that have tenants.
                    if (orderInfoList.size() > 0) {
                        OrderInfo last = orderInfoList.get(orderInfoList.size() - 1);
                        if (orderInfo.getId() == last.getId()) {
                            orderInfo.setReserveId(last.getReserveId());
                            orderInfo.setBegin(false);
                            orderInfo.setGuestName("");
                            orderInfo.setReserve(last.getReserve());
                            orderInfo.setId(last.getId());
                            orderInfo.setEndTime(last.getEndTime());
                            orderInfo.setStartTime(last.getStartTime());
                            orderInfo.setNum(last.getNum());
                        }
                    }
                }
                orderInfoList.add(orderInfo);


            }

            // Rows are added in lockList order, the same order as roomInfoList.
            ordersList.add(orderInfoList);

        }
        scrollablePanelAdapter.setOrdersList(ordersList);


    }


    /**
     * The back arrow in the title bar closes the screen.
     */
    @OnClick(R.id.title_left)
    public void onViewClicked() {
        this.finish();
    }
}
