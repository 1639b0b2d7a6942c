/*
 * Lists properties fetched with the stored token in a paged, pull-to-refresh slide list, and
 * routes a tapped property to a lock, appointment or device screen. postInfo() fetches the page
 * numbered by page and appends it to propertyListBeans, which backs HomeAdapter. onResume,
 * pull-to-refresh and load-more each drive postInfo() after resetting or advancing page, and page
 * is rolled back when a page comes back empty or the request fails. A tapped row with exactly one
 * lock first calls postAll() to fetch the property's devices and picks the target from the first
 * one; other rows navigate directly.
 */
package com.evmebex.renthousesystem.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.zcw.listview.SlideListView;
import com.zcw.listview.SlideMenuItem;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.HomeAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.bean.HomeInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonHouseActivity extends BaseActivity {

    @BindView(R.id.house_lv)
    SlideListView houseLv;

    /**
     * Rows from every page loaded so far, in server order; cleared whenever the list restarts at
     * page 1, and appended to by postInfo().
     */
    private List<HomeInfo.DataBean.PropertyListBean.ContentBean> propertyListBeans;
    private HomeAdapter homeAdapter;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Set to "load_more" when a load-more starts and reset to "" only after a page comes back
     * empty; postInfo() uses it to decide whether an empty page means there is no data at all.
     */
    private String refresh_style = "";
    private String http_type = "";
    /**
     * One-based page number sent as pageNum; raised by load-more, reset to 1 on refresh or resume,
     * and lowered again when a page is empty or the request fails.
     */
    private int page=1;
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_house);
        // Binding must follow setContentView so the field lookups find the layout's views.
        ButterKnife.bind(this);

        titleRightTv.setVisibility(View.GONE);
        titleName.setText("个人房产");
        ComDataUtil.expandTouchArea(titleLeft,100);

        propertyListBeans = new ArrayList<>();
        // Later code mutates propertyListBeans in place and calls notifyDataSetChanged, so it
        // relies on the adapter reading this same list instance.
        homeAdapter = new HomeAdapter(propertyListBeans, context);
        houseLv.setAdapter(homeAdapter);
        // The first page is not requested here; onResume, which follows onCreate, issues that
        // request.
        initRefresh();

        List<SlideMenuItem> menuItems = new ArrayList<>();
        // Only one swipe action exists, so the index switch below handles only 0.
        menuItems.add(new SlideMenuItem("删除",R.color.colorRed));
        houseLv.setSlideMenu(menuItems, new SlideListView.OnSlideMenuItemClickListener() {
                    @Override
                    public void slideMenuItemClick(final int position, SlideMenuItem item, final int index) {
                        switch (index) {
                            // 删除
                            case 0:
                                // position is the swiped row; a property with any tenants shows a
                                // toast and stops before the dialog.
                                if (propertyListBeans.get(position).tenantCount > 0) {
                                    showToast("已有租客，无法删除该房产信息！");
                                    return;
                                }
                                // Nothing is deleted from here: the dialog message names the
                                // manager_service string resource, and both buttons only dismiss
                                // it.
                                getDialog(PersonHouseActivity.this, "提示", "若要删除房产，请联系" + getResources().getString(R.string.manager_service) + "！", new OnDialogEventListener() {
                                    @Override
                                    public void onDialog(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                    }

                                    @Override
                                    public void onDiacancle(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                                break;
                        }
                    }
                }
        );

        // 点击
        houseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Bundle bundle = new Bundle();
                // The row id l, cast to int, is used as the index into propertyListBeans, rather
                // than the position i.
                int index = (int) l;
                bundle.putString("propertyId", "" + propertyListBeans.get(index).propertyId);
                //楼栋
                if (propertyListBeans.get(index).community == null || propertyListBeans.get(index).community.isEmpty()) {
                    bundle.putString("community", "" + propertyListBeans.get(index).address);
                } else {
                    bundle.putString("community", propertyListBeans.get(index).community + " ");
                }
                bundle.putString("gate", "" + propertyListBeans.get(index).gate);
                //角色类型
                bundle.putInt("renterType", propertyListBeans.get(index).renterType);
                //地址
                bundle.putString("address", propertyListBeans.get(index).province + propertyListBeans.get(index).city + propertyListBeans.get(index).district);

                // Example: lockCount 1 goes to postAll to resolve the single device, while
                // lockCount 0 or 2 skips the request and branches on renterType and
                // deviceRentType.
                if (propertyListBeans.get(index).lockCount == 1) {  //只有一把锁时先查询设备
                    postAll(bundle, index, propertyListBeans.get(index).propertyId);
                } else {

                    // renterType 6 opens AllLockActivity here whatever deviceRentType is; other
                    // types open AppointmentDataActivity only when deviceRentType is 2.
                    if (propertyListBeans.get(index).renterType == 6) {
                        jumpActivity(AllLockActivity.class, bundle);
                    } else {
                        //预约房
                        if (propertyListBeans.get(index).deviceRentType == 2) {
                            bundle.putInt("deviceRentType", propertyListBeans.get(index).deviceRentType);
                            jumpActivity(AppointmentDataActivity.class, bundle);
                        } else {
                            jumpActivity(AllLockActivity.class, bundle);
                        }
                    }
                }
            }
        });
    }

    /**
     * bundle already carries the row's keys; this adds device keys taken from the first device
     * returned and then navigates, so index must still point at the same row when the response
     * arrives.
     */
    private void postAll(final Bundle bundle, final int index, int propertyId) {
        showDialog();
        ArrayMap params = new ArrayMap<>();
        params.put("propertyId", "" + propertyId);

        // No headers are passed here, unlike postInfo().
        HttpRequest.getRequest("https://app-service.example/api/property/deviceAll", PersonHouseActivity.this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String json, int require, String msg) {
                disDialog();
                try {
                    // Any other status code only dismisses the progress dialog, without
                    // navigating.
                    if (require == 200) {

                        // 对租客信息进行解析
                        JSONObject jsonObject = new JSONObject(json);
                        // org.json throws JSONException when "data" is absent or is not an array,
                        // and the catch below only logs it.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray == null || jsonArray.length() <= 0) {
                        } else {
                            Gson gson = new Gson();
                            List<AllTenantsInfo> tenantsInfo = gson.fromJson(String.valueOf(jsonArray),
                                    new TypeToken<List<AllTenantsInfo>>() {
                                    }.getType());

                            // Only the first device decides the target: with renterType 6,
                            // subTypeId 4 opens OpenHouseActivity with its serialNum as
                            // macAddress, and any other subtype opens ServerOpenLockActivity keyed
                            // by the device id.
                            if (propertyListBeans.get(index).renterType==6){
                                if (tenantsInfo.get(0).subTypeId==4){
                                    bundle.putString("macAddress", tenantsInfo.get(0).serialNum);
                                    bundle.putString("codePsw","");
                                    bundle.putString("serverlock","open");
                                    jumpActivity(OpenHouseActivity.class,bundle);
                                }else {
                                    bundle.putInt("lockPosi", tenantsInfo.get(0).id);
                                    jumpActivity(ServerOpenLockActivity.class, bundle);
                                }
                            }else {
                                // Other renter types mirror the direct-tap branch: deviceRentType
                                // 2 goes to appointments, and anything else goes to
                                // LockDetailsActivity with lockCount, the first device id and
                                // tenantsType 1.
                                if (propertyListBeans.get(index).deviceRentType == 2) {
                                    bundle.putInt("deviceRentType", propertyListBeans.get(index).deviceRentType);
                                    jumpActivity(AppointmentDataActivity.class, bundle);
                                } else {
                                    bundle.putInt("lockCount", propertyListBeans.get(index).lockCount);
                                    bundle.putInt("lockPosi", tenantsInfo.get(0).id);
                                    bundle.putInt("tenantsType", 1);
                                    jumpActivity(LockDetailsActivity.class, bundle);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });

    }

    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(context));
        srl.setRefreshFooter(new ClassicsFooter(context));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1000) only schedules the header to close after a delay; it does
                // not wait for the response from postInfo.
                srl.finishRefresh(1000);
                // Restarting at page 1 needs the list emptied first; otherwise page 1 would be
                // appended after the old rows.
                page = 1;
                if (propertyListBeans != null || propertyListBeans.size() > 0) {
                    propertyListBeans.clear();
                }
                homeAdapter.notifyDataSetChanged();
                postInfo();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refresh_style = "load_more";
                // page is advanced before the request; postInfo() steps it back if the new page is
                // empty or the request fails.
                srl.finishLoadMore(1000);
                page++;
                postInfo();
            }
        });
    }

    //    删除项目
    private void postDel(int propertyId) {

        showDialog();
        HttpRequest.postRequest(PersonHouseActivity.this, null, null, "DEL_PARAM",
                "https://app-service.example/api/property/" + propertyId, new BeanRequest() {
                    @Override
                    public void onSucess(String json, int require, String msg) {
                        disDialog();
                        if (require == 200) {
                            propertyListBeans.clear();
                            homeAdapter.notifyDataSetChanged();
                            page = 1;
                            postInfo();
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen reloads from page 1; the clear is skipped when the list is
        // already empty, but postInfo() runs either way.
        if (propertyListBeans != null && propertyListBeans.size() > 0) {
            propertyListBeans.clear();
            homeAdapter.notifyDataSetChanged();
            page = 1;
        }
        postInfo();
    }

    private void postInfo() {
        showDialog();

        ArrayMap params = new ArrayMap();
        params.put("userId", "0");
        params.put("userType", "1");
        params.put("pageNum", page + "");
        params.put("tenantStatus", "0");

        ArrayMap headers = new ArrayMap();
        // The token and role come from PreUtils storage, and the role falls back to 9 when none is
        // stored.
        headers.put("Authorization", PreUtils.getString(context, "token"));
        headers.put("currentRoleId", "" + PreUtils.getInt(context, "defaultRole", 9));

        HttpRequest.getRequest("https://app-service.example/api/property", PersonHouseActivity.this, headers, params, new BeanRequest() {
            @Override
            public void onSucess(String json, int require, String msg) {
                disDialog();
                if (require == 200) {
                    Gson gson = new Gson();
                    HomeInfo homeInfo = gson.fromJson(json, HomeInfo.class);
                    // A missing propertyList and an empty content list are handled the same way,
                    // as no more data.
                    if (homeInfo.data.propertyList != null && homeInfo.data.propertyList.content.size() > 0) {
                        empty.setVisibility(View.GONE);
                        propertyListBeans.addAll(homeInfo.data.propertyList.content);
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        // Undoes the load-more increment: with page 3 and an empty result, page
                        // becomes 2, so the next load-more asks for 3 again; page 1 stays 1.
                        page = page > 1 ? --page : page;

                        // Marks the footer as having no more data.
                        srl.finishLoadMoreWithNoMoreData();
                        // The empty message shows when the empty page came from a refresh or
                        // resume, or when a load-more found nothing and no rows are loaded; a
                        // load-more past the last page with rows already shown leaves the list
                        // visible.
                        if (!refresh_style.equals("load_more") || propertyListBeans.isEmpty()) {
                            empty.setVisibility(View.VISIBLE);
                            empty.setText("暂无房产数据！");
                        }
                        refresh_style = "";
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
                // Example: a load-more to page 2 fails, page drops back to 1, and the next attempt
                // requests page 2 again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Bound to the back icon, and closes the screen.
     */
    @OnClick(R.id.title_left)
    public void onViewClicked() {
        finish();
    }
}
