/*
 * Lists the user's properties page by page and, once one is picked, either opens AddHouseActivity
 * with it or reuses the same list to show that property's door locks so one can be chosen for a
 * new tenant. The http_type field records which stage the screen is in, and it decides what a row
 * click, pull-to-refresh and load-more do. infos is the single list shared by both stages and the
 * adapter; it is cleared and refilled in place. onResume resets to page 1 of the property stage
 * every time, so coming back to this screen drops any lock list. The "type" extra picks the path:
 * "house" ends at AddHouseActivity, while "tenants" continues to locks and then
 * AddTenantsActivity.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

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
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.HouseAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.FinishActivityManager;
import com.evmebex.renthousesystem.util.PreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择房产页面
 */
public class SelectHouseActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.select_address)
    TextView selectAddress;
    private HouseAdapter houseAdapter;
    /**
     * Backing list handed to houseAdapter. It holds either properties or locks, depending on
     * http_type, and is only mutated in place so the adapter keeps the same instance.
     */
    private List<AllTenantsInfo> infos;
    private String community;
    private String gate;
    private String h_address;
    private int propertyId_ID; //房产ID
    /**
     * Stage marker, "house" or "lock", set at the start of postInfo and postLock. Until the first
     * request it is empty, and row clicks and refresh then match neither branch.
     */
    private String http_type = "";
    /**
     * 1-based pageNum, used for properties only. Load-more increments it, a failed request undoes
     * that increment, and an empty page resets it to 1.
     */
    private int page = 1;
    /**
     * Holds "load_more" while a load-more request is pending, so that an empty reply keeps the
     * existing rows instead of showing the empty message. Each response sets it back to "".
     */
    private String refresh_style = "";
    /**
     * Either "house" or "tenants". It comes from the intent extras, which are read without a null
     * check, so callers must always supply them.
     */
    private String type;
    private int deviceRentType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_house);
        ButterKnife.bind(this);
        titleName.setText("选择房产");
        titleRightTv.setVisibility(View.GONE);

        FinishActivityManager.getManager().addActivity(this);
        // Starting this activity without an extras bundle throws here.
        type = getIntent().getExtras().getString("type");

        infos = new ArrayList<>();
        houseAdapter = new HouseAdapter(infos, context);
        listView.setAdapter(houseAdapter);

        initRefresh();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (http_type.equals("house")) {
                    titleName.setText("选择门锁");
                    propertyId_ID = infos.get((int) id).propertyId;
                    community = infos.get((int) id).community;
                    h_address = infos.get((int) id).address;
                    gate = infos.get((int) id).gate;
                    String house_address;
                    // Builds the display address. With a community:
                    // province+city+district+community, a space, then gate (e.g. community "A",
                    // gate "3" ends in "A 3"). Without one, the street address and gate are joined
                    // with no space between them.
                    if (community != null && !community.isEmpty()) {
                        house_address = infos.get((int) id).province + infos.get((int) id).city + infos.get((int) id).district + community + " " + gate;
                    } else {
                        house_address = infos.get((int) id).province + infos.get((int) id).city + infos.get((int) id).district + h_address + gate;
                    }
                    if (type.equals("tenants")) {
                        selectAddress.setVisibility(View.VISIBLE);
                        selectAddress.setText(house_address);

                        // deviceRentType is kept here because it is passed on later with the
                        // chosen lock. The list is cleared first because postLock appends with
                        // addAll.
                        deviceRentType = infos.get((int) id).deviceRentType;
                        infos.clear();
                        houseAdapter.notifyDataSetChanged();
                        postLock();
                    } else if (type.equals("house")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("address", house_address);
                        bundle.putString("propertyId", propertyId_ID + "");
                        jumpActivity(AddHouseActivity.class, bundle);
                    }
                } else if (http_type.equals("lock")) {
                    // A lock that already has one or more tenants cannot be picked, so the click
                    // stops at a toast.
                    if (infos.get((int) id).tenantCount > 0) {
                        showToast("该门锁下已有租客，不可再次添加");
                        return;
                    }
                    // Takes the address text as displayed in the clicked row, not from the list
                    // entry.
                    TextView address_title = (TextView) view.findViewById(R.id.address_title);
                    Bundle bundle = new Bundle();
                    bundle.putString("lock_id", "" + infos.get((int) id).id);
                    bundle.putString("address", address_title.getText().toString().trim());
                    bundle.putInt("deviceRentType", deviceRentType);
                    jumpActivity(AddTenantsActivity.class, bundle);
                    // Closing here means leaving AddTenantsActivity skips this screen.
                    finish();
                }
            }
        });
    }

    /**
     * 获取房产下面门锁
     */
    private void postLock() {
        // Switching the stage before the request makes a pull-to-refresh re-fetch locks. Only
        // propertyId is sent, with no header and no page number, so load-more does nothing in this
        // stage.
        http_type = "lock";
        refresh_style = "";
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("propertyId", propertyId_ID + "");
        HttpRequest.getRequest("https://api.rentals.example/api/property/deviceAll", SelectHouseActivity.this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String str_code) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONArray jsonArray = json.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<AllTenantsInfo> house = new Gson().fromJson(String.valueOf(jsonArray), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            infos.addAll(house);
                            empty.setVisibility(View.GONE);

                            // Stamps every lock row with the chosen property's address taken from
                            // selectAddress.
                            for (int i = 0; i < infos.size(); i++) {
                                infos.get(i).house_address = selectAddress.getText().toString().trim();
                            }

                            houseAdapter.notifyDataSetChanged();
                        } else {
                            // An empty reply marks the footer as having no more data.
                            srl.finishLoadMoreWithNoMoreData();
                            page = 1;
                            if (!refresh_style.equals("load_more")) {
                                empty.setVisibility(View.VISIBLE);
                                empty.setText("暂无门锁数据！");
                            }
                            refresh_style = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                // A failed lock request only shows a toast; infos stays cleared.
                showToast("网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also performs the initial load, since onResume follows onCreate. Clearing first
        // prevents duplicate rows, because postInfo appends.
        if (infos != null && infos.size() > 0) {
            infos.clear();
            houseAdapter.notifyDataSetChanged();
        }
        page = 1;
        postInfo();
    }

    /**
     * 获取房产
     */
    private void postInfo() {
        showDialog();
        http_type = "house";
        titleName.setText("选择房产");
        // refresh_style is reset only for page 1, so a load-more flag set before this call
        // survives until its reply arrives.
        if (page == 1) {
            refresh_style = "";
        }
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", "0");
        params.put("userType", "0");
        params.put("tenantStatus", "0");
        params.put("pageNum", page + "");
        if (type.equals("house")) {
            params.put("own", "2");
        } else {
            params.put("own", "0");
        }

        ArrayMap<String, String> header = new ArrayMap<>();
        // The auth token and current role come from preferences; the role defaults to 9 when none
        // is stored.
        header.put("Authorization", PreUtils.getString(context, "token"));
        header.put("currentRoleId", PreUtils.getInt(context, "defaultRole", 9) + "");
        HttpRequest.getRequest("https://api.rentals.example/api/property", SelectHouseActivity.this, header, params, new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String str_code) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Rows are read from data.propertyList.content. A missing key throws
                        // JSONException, which is only logged and leaves the list as it was.
                        JSONArray jsonArray = json.getJSONObject("data").getJSONObject("propertyList").getJSONArray("content");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<AllTenantsInfo> house = new Gson().fromJson(String.valueOf(jsonArray), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            infos.addAll(house);
                            empty.setVisibility(View.GONE);
                            refresh_style = "";
                            houseAdapter.notifyDataSetChanged();
                        } else {
                            srl.finishLoadMoreWithNoMoreData();
                            // After an empty page, paging restarts from page 1.
                            page = 1;
                            if (!refresh_style.equals("load_more")) {
                                empty.setVisibility(View.VISIBLE);
                                empty.setText("暂无房产数据！");
                            }
                            refresh_style = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
                // Rolls back the increment made by load-more so the next attempt asks for the same
                // page. Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @OnClick(R.id.title_left)
    public void onViewClicked() {
        FinishActivityManager.getManager().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        FinishActivityManager.getManager().finishActivity(this);
    }

    /**
     * 刷新
     */
    private void initRefresh() {
        //设置 Header 为 Material风格
        srl.setRefreshHeader(new MaterialHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the refresh header after one second, whether or not the request has
                // finished.
                srl.finishRefresh(1000);
                page = 1;
                if (infos != null && infos.size() > 0)
                    infos.clear();
                houseAdapter.notifyDataSetChanged();
                if (http_type.equals("house")) {
                    postInfo();
                } else if (http_type.equals("lock")) {
                    postLock();
                }
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only the property stage pages. In the lock stage the footer simply closes after
                // one second with no request.
                refresh_style = "load_more";
                srl.finishLoadMore(1000);
                if (http_type.equals("house")) {
                    page += 1;
                    postInfo();
                }
            }
        });
    }
}
