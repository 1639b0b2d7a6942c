/*
 * Shows the wallet's transaction history in a list split into three tabs, whose positions map to
 * request types "1", "2" and "3". Every load goes through postInfo, which fetches one page for the
 * current type and page number and appends the parsed rows to infos, the list the adapter shows.
 * Tab changes, onResume and pull-to-refresh reset page to 1 and clear infos before calling it.
 * Load-more raises page and keeps the rows already shown. Tapping a row opens
 * ConsumptionDetailActivity with that row's values packed into a string list.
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
import com.evmebex.renthousesystem.adapter.ConsumptionAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包->明细
 */

public class WalletDetailActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.detail_tab)
    TabLayout detailTab;
    @BindView(R.id.detail_lv)
    ListView detailLv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Created once in onCreate and passed to the adapter; after that it is only cleared or
     * appended to, never replaced.
     */
    private List<AllTenantsInfo> infos;
    private ConsumptionAdapter consumptionAdapter;
    private ArrayList<String> strings=new ArrayList<>();
    /**
     * Request type of the selected tab: "1" for position 0, "2" for position 1 and "3" for
     * position 2. It starts at "1" to match the first tab.
     */
    private String type="1";
    /**
     * 1-based page number sent as pageNum. Load-more raises it, and a failed request lowers it
     * back.
     */
    private int page=1;
    /**
     * Set to "load_more" before a paged request so that an empty page does not show the empty
     * message. It goes back to "" whenever a page comes back, empty or not.
     */
    private String refresh_style="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        ButterKnife.bind(this);

        titleName.setText("明细");
        titleRightTv.setVisibility(View.GONE);

        detailTab.addTab(detailTab.newTab().setText("消费"));
        detailTab.addTab(detailTab.newTab().setText("充值"));
        detailTab.addTab(detailTab.newTab().setText("道德风险金"));

        infos=new ArrayList<>();
        consumptionAdapter=new ConsumptionAdapter(infos,context);
        detailLv.setAdapter(consumptionAdapter);
        initRefresh();

        detailTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: tapping the third tab (position 2) sets type to "3", so the next
                // request asks for that tab's records starting from page 1.
                switch (tab.getPosition()){
                    case 0:
                        type="1";
                        break;
                    case 1:
                        type="2";
                        break;
                    case 2:
                        type="3";
                        break;
                }
                page=1;
                // Rows of the previous tab are dropped before the request so that records of two
                // types never mix in the list.
                if (infos!=null&&infos.size()>0){
                    infos.clear();
                    consumptionAdapter.notifyDataSetChanged();
                }
                if (strings!=null&&strings.size()>0){
                    strings.clear();
                }
                postInfo();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        detailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // The row id indexes infos. Each click hands on the tapped row's six values in a
                // fixed order: title, payType, payTime, amount, orderSn, type.
                strings=new ArrayList<>();
                // Each value becomes a string by concatenation with "", so a null field turns into
                // the text "null".
                strings.add(""+infos.get((int)id).title);
                strings.add(""+infos.get((int)id).payType);
                strings.add(""+infos.get((int)id).payTime);
                strings.add(""+infos.get((int)id).amount);
                strings.add(""+infos.get((int)id).orderSn);
                // This is the tab's current type, not a field of the row.
                strings.add(""+type);
                bundle.putStringArrayList("wallet",strings);
                jumpActivity(ConsumptionDetailActivity.class,bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request starts again from the first page of the current type. On first launch this
        // is the first load, because the first tab is selected before the tab listener is added.
        page=1;
        if (infos!=null&&infos.size()>0){
            infos.clear();
            consumptionAdapter.notifyDataSetChanged();
        }
        postInfo();
    }

    @OnClick({R.id.title_left})
    public void onViewClicked() {
        finish();
    }

    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1000) closes the header after a one-second delay, not when the
                // request returns.
                srl.finishRefresh(1000);
                page=1;
                if (infos!=null&&infos.size()>0){
                    infos.clear();
                }
                consumptionAdapter.notifyDataSetChanged();
                postInfo();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refresh_style="load_more";
                srl.finishLoadMore(1000);
                // Example: with pages 1 and 2 shown, page becomes 3; if that request fails,
                // onFaild sets it back to 2, so the next pull asks for page 3 again.
                page++;
                postInfo();
            }
        });
    }

    private void postInfo() {
        // The dialog opened here is closed by disDialog in both callbacks.
        showDialog();
        ArrayMap<String, String> bodyMap = new ArrayMap<>();
        // Both values are sent as request parameters: pageNum from page and type from the selected
        // tab.
        bodyMap.put("pageNum",page+"");
        bodyMap.put("type",type);
        String url = "https://rental-api.example/api/wallet/consume/record";
        HttpRequest.getRequest(url, this, null, bodyMap, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                disDialog();
                // Only code 200 is handled; any other code closes the dialog and leaves the list
                // and the empty message as they were.
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing data object or content array throws JSONException, which is
                        // only printed, so nothing on screen changes.
                        JSONArray content = jsonObject.getJSONObject("data").getJSONArray("content");
                        if (content!=null&&content.length()>0) {
                            // Any non-empty page hides the empty message, even one shown after an
                            // earlier empty result.
                            empty.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // Gson maps each JSON object in content to an AllTenantsInfo, and the
                            // new page is appended after the rows already loaded.
                            List<AllTenantsInfo> ti1 = gson.fromJson(String.valueOf(content), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            infos.addAll(ti1);
                            refresh_style="";
                            // Every row, old and new, gets the current type in detail_type. Rows
                            // are cleared on each tab change, so all of them belong to this type.
                            for (int i=0;i<infos.size();i++){
                                infos.get(i).detail_type=type;
                            }
                            consumptionAdapter.notifyDataSetChanged();
                        }else {
                            if (!refresh_style.equals("load_more")){
                                empty.setVisibility(View.VISIBLE);
                                empty.setText("暂无相关明细！");
                            }
                            refresh_style="";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
                // The guard keeps page at 1 or above, so a failed first page leaves page at 1.
                if (page > 1) {
                    page--;
                }
            }

        });
    }
}
