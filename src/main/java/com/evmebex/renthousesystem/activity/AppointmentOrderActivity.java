/*
 * Shows a paged list of appointment orders filtered by payment status, with three tabs,
 * pull-to-refresh and load-more. Tab change, pull-down, onResume and a successful cancel all reset
 * page to 1, clear infos and call postInfo. postInfo posts pageNum and payStatus and appends the
 * decoded data array to infos, the list shared with AppointmentAdapter. Load-more raises page and
 * sets refresh_style, so an empty later page does not show the empty message. Row callbacks from
 * the adapter either confirm and send a cancel through postDel, or open PayDepositActivity with
 * the row's address, order number and amount.
 */
package com.evmebex.renthousesystem.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.AppointmentAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentOrderActivity extends BaseActivity {
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.detail_lv)
    ListView detailLv;
    @BindView(R.id.detail_tab)
    TabLayout detailTab;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * payStatus value sent by postInfo: "-1" for the first tab, "0" for the second, "1" for the
     * third. Tab selection rewrites it.
     */
    private String type = "-1";
    /**
     * The same list object is given to AppointmentAdapter. This activity changes it in place, then
     * calls notifyDataSetChanged so the list view matches.
     */
    private List<AllTenantsInfo> infos;//详情数据列表
    private  AppointmentAdapter appointmentAdapter;

    private String http_style = "";
    /**
     * One-based page number sent as pageNum. Each reload resets it to 1, load-more raises it, and
     * a failed request lowers it again.
     */
    private int page = 1;
    /**
     * Only the value "load_more" is ever checked. postInfo clears it when page is 1 and after any
     * empty response.
     */
    private String refresh_style = "";/*刷新类型(下拉刷新或者上拉加载)*/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        ButterKnife.bind(this);

        titleName.setText("预约订单");
        titleRightTv.setVisibility(View.GONE);
        ComDataUtil.expandTouchArea(titleLeft, 100);
        detailTab.addTab(detailTab.newTab().setText("全部订单"));
        detailTab.addTab(detailTab.newTab().setText("待支付"));
        detailTab.addTab(detailTab.newTab().setText("已支付"));

        detailLv.setDividerHeight(0);

        // infos must exist before the adapter is built and before the refresh and tab listeners
        // can touch it.
        infos = new ArrayList<AllTenantsInfo>();
        appointmentAdapter = new AppointmentAdapter(infos, context);
        detailLv.setAdapter(appointmentAdapter);
        initRefresh();

        // The listener is added after the three tabs exist, so the automatic selection of the
        // first tab fires no request. The first load comes from onResume.
        detailTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab position to payStatus: 0 gives "-1", 1 gives "0", 2 gives "1". Any
                // other position leaves type unchanged.
                switch (tab.getPosition()) {
                    case 0:/*全部订单*/
                        type = "-1";
                        break;
                    case 1:/*待支付*/
                        type = "0";
                        break;
                    case 2:/*已支付*/
                        type = "1";
                        break;
                }
                // A new filter starts again from page 1 with an empty list, so rows of the
                // previous status are not mixed in.
                page = 1;
                if (infos != null && infos.size() > 0) {
                    infos.clear();
                    appointmentAdapter.notifyDataSetChanged();
                }
                showDialog();
                postInfo();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both callbacks receive the row's position in infos.
        appointmentAdapter.setOnInnerClickListener(new AppointmentAdapter.onInnerClickListener() {
            @Override
            public void onDel(int position) {
                getDialog(AppointmentOrderActivity.this, "提醒", "取消后该订单将不在列表中显示，请确认是否取消该预约订单!", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                       // The cancel request is keyed by the row's reserveSn, not its orderSn.
                       postDel(infos.get(position).reserveSn);
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onPay(int position) {

                // amount is turned into a string by concatenation, e.g. 200 becomes "200". The
                // "activity" extra carries the value "order" to PayDepositActivity.
                Bundle bundle = new Bundle();
                bundle.putString("address", infos.get(position).address);
                bundle.putString("orderSn", infos.get(position).orderSn);
                bundle.putString("amount", "" + infos.get(position).amount);
                bundle.putString("activity", "order");

                jumpActivity(PayDepositActivity.class, bundle);
            }
        });
    }

    /**
     * Sends sn with PUT to the cancel endpoint. On code 200 the list is rebuilt from page 1 so the
     * cancelled order drops out. Other codes and failures only close the loading dialog.
     */
    private void postDel(String sn) {
        showDialog();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("sn", "" + sn);
        HttpRequest.postRequest(AppointmentOrderActivity.this, null, map, "PUT", "https://app-service.example/api/reserve/cancel", new BeanRequest() {
            @Override
            public void onSucess(String other, int code, String msg) {
                disDialog();
                if (code == 200) {
                    page = 1;
                    infos.clear();
                    appointmentAdapter.notifyDataSetChanged();
                    postInfo();
                }
            }
            @Override
            public void onFaild(Exception ex) {
                disDialog();
            }
        });
    }

    /**
     * Pull-down resets paging and reloads, while pull-up asks for the next page. Both indicators
     * close after a fixed 1000 ms delay, however long the request takes.
     */
    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                srl.finishRefresh(1000);
                page = 1;
                if (infos != null && infos.size() > 0) {
                    infos.clear();
                }
                appointmentAdapter.notifyDataSetChanged();
                showDialog();
                postInfo();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Set before postInfo, so an empty later page keeps the rows already shown instead
                // of switching to the empty message.
                refresh_style = "load_more";
                srl.finishLoadMore(1000);
                // For example, page 2 becomes 3. If that request fails, onFaild steps it back to
                // 2, so the next pull-up asks for the same page.
                page++;
                postInfo();

            }
        });
    }

    /**
     * Reloads the first page each time the screen becomes visible, both on first display and on
     * return from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        if (infos != null && infos.size() > 0) {
            infos.clear();
            appointmentAdapter.notifyDataSetChanged();
        }
        showDialog();
        postInfo();
    }

    /*获取详情数据*/
    private void postInfo() {
        // Results are only appended, so callers that reload clear infos before calling this with
        // page 1.
        ArrayMap<String, String> map = new ArrayMap<>();
        // A request for page 1 is a fresh load, so any leftover load-more marker is dropped.
        if (page == 1) refresh_style = "";
        map.put("pageNum", "" + page);
        map.put("payStatus", ""+type);
        HttpRequest.postRequest(AppointmentOrderActivity.this, null, map, "POST", "https://app-service.example/api/property", new BeanRequest() {
            @Override
            public void onSucess(String other, int code, String msg) {
                disDialog();
                if (code == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(other);
                        JSONArray array = jsonObject.getJSONArray("data");
                        // A non-empty array hides the empty message and appends its items, decoded
                        // by Gson as AllTenantsInfo. A missing or non-array data field throws
                        // JSONException, which is only logged.
                        if (array!=null&&array.length() > 0) {
                            empty.setVisibility(View.GONE);
                            List<AllTenantsInfo> list = new Gson().fromJson(String.valueOf(array), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            infos.addAll(list);
                            appointmentAdapter.notifyDataSetChanged();
                        }else{
                            // An empty page reached by load-more leaves the current rows and
                            // message as they are. An empty fresh load shows the empty message
                            // instead.
                            if(refresh_style.equals("load_more")){

                            }else{
                                empty.setVisibility(View.VISIBLE);
                                empty.setText("暂无相关订单信息！");
                            }

                            // Cleared so the next empty response counts as a fresh load unless
                            // load-more sets the marker again.
                            refresh_style = "";

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFaild(Exception ex) {
                disDialog();
                // Undoes the increment made by load-more. A failed first-page request keeps page
                // at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    /**
     * The title bar's back arrow closes the screen.
     */
    @OnClick(R.id.title_left)
    public void onViewClicked() {
        finish();
    }
}
