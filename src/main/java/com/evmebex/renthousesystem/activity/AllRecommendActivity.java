/*
 * Shows one of two paged record lists, chosen by the "type" extra: "invite" gives the invite title
 * and endpoint, any other value the withdrawal ones. onCreate builds the adapter over the shared
 * recommend list, loads page 1 and then wires pull-to-refresh and load-more. Refresh resets page
 * and clears the list before postInfo; load-more raises page and lets postInfo append. postInfo
 * rolls page back on an empty page, a non-200 code or a failure, and refresh_style tells it
 * whether an empty result should show the empty message.
 */
package com.evmebex.renthousesystem.activity;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.AllRecommendAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllRecommendActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.empty)
    TextView empty;

    private List<AllTenantsInfo> recommend;
    private AllRecommendAdapter adapter;
    /**
     * Compared with "invite" to pick the title, endpoint and JSON path, and with "withdrawal" to
     * tag rows.
     */
    private String type;
    /**
     * 1-based page number sent as pageNum; load-more raises it before the request and postInfo
     * lowers it again when that page yields nothing.
     */
    private int page = 1;
    /**
     * "load_more" while a next-page request is pending, otherwise empty; it keeps an empty later
     * page from hiding rows already shown.
     */
    private String refresh_style = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_recommend);
        ButterKnife.bind(this);
        titleRightTv.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set up: no adapter, no first load and no refresh listeners.
        if (bundle != null) {
            type = bundle.getString("type");
            if (type.equals("invite")) {
                titleName.setText("邀请记录");
            } else {
                titleName.setText("提现记录");
            }
            recommend = new ArrayList<>();
            adapter = new AllRecommendAdapter(recommend, context);
            listview.setAdapter(adapter);
            postInfo();
            initRefresh();
        }
    }

    @OnClick(R.id.title_left)
    public void onViewClicked() {
        finish();
    }

    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                srl.finishRefresh(1000);
                // Back to page 1 with the list emptied, because postInfo only appends.
                page = 1;
                refresh_style = "";
                if (recommend != null) {
                    if (recommend.size() > 0) {
                        recommend.clear();
                    }
                }
                adapter.notifyDataSetChanged();
                postInfo();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refresh_style = "load_more";
                srl.finishLoadMore(1000);
                // Raised before the request so postInfo fetches the next page, e.g. from 2 to 3.
                page++;
                postInfo();
            }
        });
    }

    private void postInfo() {
        showDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNum", page + "");
        String url;
        if (type.equals("invite")) {
            url = "https://app-service.rental.example/api/user/promote";
        } else {
            url = "https://app-service.rental.example/api/user/withdraw";
        }
        HttpRequest.getRequest(url, this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String msg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray data;
                        // Invite responses hold the array one level deeper, at
                        // data.content.content, withdrawal responses at data.content; a missing
                        // level throws JSONException and the list is left unchanged.
                        if (type.equals("invite")) {
                            data = object.getJSONObject("data").getJSONObject("content").getJSONArray("content");
                        } else {
                            data = object.getJSONObject("data").getJSONArray("content");
                        }
                        if (data != null && data.length() > 0) {
                            empty.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            List<AllTenantsInfo> data1 = gson.fromJson(String.valueOf(data), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            // Appends rather than replaces, which lets load-more grow the list.
                            recommend.addAll(data1);
                            // Only the exact value "withdrawal" sets recommend_type 1, and the
                            // loop re-marks rows from earlier pages too.
                            if (type.equals("withdrawal")){
                                for (int i = 0; i < recommend.size(); i++) {
                                    recommend.get(i).recommend_type = 1;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Example: page 3 is shown, load-more asks for 4, the array is empty,
                            // so page drops back to 3 and the next load-more asks for 4 again.
                            if (page > 1) {
                                page--;
                            }
                            // An empty page during load-more keeps the current rows visible; only
                            // a first load or refresh with no rows shows the empty message.
                            if (!refresh_style.equals("load_more")) {
                                empty.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                                empty.setText("暂无相关记录！");
                            }
                            refresh_style = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
