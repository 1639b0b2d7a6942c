/*
 * Shows a paged list of messages under two tabs, system (type 1) and personal (type 2), loaded 10
 * at a time from the message endpoint. A tab change, pull to refresh or onResume clears the shared
 * list and reloads from page 1, while load more raises page and appends. postMSG is the only
 * loader, and the listGeneration counter lets it drop responses for a list that was cleared after
 * the request was sent. Tapping a system message opens MsgDetailActivity directly; tapping a
 * personal one first sends a read request and opens the detail only on success. When a load more
 * returns nothing or fails, page steps back so the next attempt asks for the same page again.
 */
package com.evmebex.renthousesystem.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.activity.MsgDetailActivity;
import com.evmebex.renthousesystem.adapter.MsgAdapter;
import com.evmebex.renthousesystem.bean.TenantsInfo;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.ArrayList;
import java.util.List;

public class EquipmentFragment extends BaseFragment {

    @BindView(R.id.msg_lv)
    ListView msgLv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.empty)
    TextView empty;

    @BindView(R.id.tab)
    TabLayout tab;
    /**
     * Sent as pageNum; the value 1 starts a new list in postMSG.
     */
    public int page = 1;
    /**
     * Set to load_more only by the load more handler, and reset to empty only after a response
     * with no rows. While it is anything else, an empty page shows the empty notice and hides the
     * list.
     */
    public String refresh_style = "";
    /**
     * 1 for the system tab and 2 for the personal tab; it is sent as type and also decides what a
     * tap does.
     */
    int MSG_TYPE = 1;

    private List<TenantsInfo.ContentBean> propertyListBeans;
    private MsgAdapter msgAdapter;
    /**
     * Goes up each time a page 1 request starts, and a response carrying an older value is
     * ignored.
     */
    private int listGeneration;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment, null);

        ButterKnife.bind(this, view);

        // The tabs are added before the selection listener is attached, so selecting the first tab
        // here triggers no load; the first load comes from onResume.
        tab.addTab(tab.newTab().setText("系统消息"));
        tab.addTab(tab.newTab().setText("个人消息"));


        propertyListBeans = new ArrayList<>();
        msgAdapter = new MsgAdapter(propertyListBeans, getActivity());
        msgLv.setAdapter(msgAdapter);


        initRefresh();
        msgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Personal messages are marked read on the server before their detail opens.
                if (MSG_TYPE == 2) {
                    // The adapter id is used as the list index, which relies on MsgAdapter
                    // returning each row's position as its id.
                    postRead(propertyListBeans.get((int) id).id, (int) id);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("titleType", propertyListBeans.get((int) id).type);
                    bundle.putLong("time", propertyListBeans.get((int) id).timeStamp);
                    bundle.putString("content", propertyListBeans.get((int) id).content);
                    ((BaseActivity) getActivity()).jumpActivity(MsgDetailActivity.class, bundle);
                }
            }
        });

        tab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        MSG_TYPE = 1;

                        break;
                    case 1:
                        MSG_TYPE = 2;

                        break;
                }
                // Clearing before the request stops rows from the other tab being tapped under the
                // new MSG_TYPE while the request is running.
                if (propertyListBeans != null && propertyListBeans.size() > 0) {

                    propertyListBeans.clear();
                    msgAdapter.notifyDataSetChanged();
                }
                ComDataUtil.showLoadingDialog(getActivity(), false);
                page = 1;
                postMSG();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    private void initRefresh() {

        srl.setRefreshHeader(new MaterialHeader(getActivity()));
        srl.setRefreshFooter(new ClassicsFooter(getActivity()));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes after 1000 ms whether or not the response has arrived by then.
                srl.finishRefresh(1000);
                page = 1;
                if (propertyListBeans != null || propertyListBeans.size() > 0) {

                    propertyListBeans.clear();
                }
                msgAdapter.notifyDataSetChanged();
                ComDataUtil.showLoadingDialog(getActivity(), false);
                postMSG();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Set before the request, so an empty next page keeps the rows already listed
                // instead of showing the empty notice.
                refresh_style = "load_more";
                srl.finishLoadMore(1000);
                // Step to the next page; postMSG steps it back if this page comes back empty or
                // the request fails.
                page += 1;
                ComDataUtil.showLoadingDialog(getActivity(), false);
                postMSG();
            }
        });
    }

    private void postRead(int id, int position) {
        ComDataUtil.showLoadingDialog(getActivity(), true);
        final TenantsInfo.ContentBean bean = propertyListBeans.get(position);
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("id", id + "");
        String url = "https://app-service.example/api/message/read";
        HttpRequest.postRequest(getContext(), ((BaseActivity) getActivity()).getHeader(), arrayMap, url, "PUT", new BeanRequest() {

            @Override
            public void onSuccess(Object obj) {
                // Only page is reset here and the list is left as it is; onResume clears the list
                // and reloads from page 1 whenever it runs.
                page = 1;
                Bundle bundle = new Bundle();
                // Uses the row taken at tap time, so a tab switch or resume in between that clears
                // the list does not affect it.
                bundle.putInt("titleType", bean.type);
                bundle.putLong("time", bean.timeStamp);
                bundle.putString("content", bean.content);
                ((BaseActivity) getActivity()).jumpActivity(MsgDetailActivity.class, bundle);

            }

            @Override
            public void onSuccessWarn(Object obj, int code, String msg) {
                ((BaseActivity) getActivity()).code400(code, msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears and reloads from page 1.
        if (propertyListBeans != null || propertyListBeans.size() > 0) {
            propertyListBeans.clear();
            msgAdapter.notifyDataSetChanged();
        }
        // Because page is 1, postMSG starts a new generation, so any load still in flight from
        // before is dropped.
        page = 1;

        postMSG();
    }

    private void postMSG() {
        // A request for page 1 starts a new list; responses for earlier lists are then ignored.
        if (page == 1) {
            listGeneration++;
        }
        // Captured per request so the callbacks compare against the list that was current when it
        // was sent. For example, a load more for page 3 is sent at generation 4, then a tab switch
        // starts generation 5; the page 3 reply sees 4 != 5 and returns without adding rows.
        final int generation = listGeneration;
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("type", MSG_TYPE + "");
        // Page size of 10 rows.
        arrayMap.put("pageLimit", "10");
        arrayMap.put("pageNum", page + "");
        String url = "https://app-service.example/api/message";
        HttpRequest.getRequest(getActivity(), ((BaseActivity) getActivity()).getHeader(), arrayMap, url, new BeanRequest() {

            @Override
            public void onSuccess(Object obj) {
                if (generation != listGeneration) {
                    return;
                }
                TenantsInfo beenBase = BaseResult.getParse(obj, TenantsInfo.class);
                // If parsing gives null, nothing changes, and page is not stepped back.
                if (beenBase != null) {
                    if (beenBase.content != null && beenBase.content.size() > 0) {
                        empty.setVisibility(View.GONE);
                        msgLv.setVisibility(View.VISIBLE);
                        propertyListBeans.addAll(beenBase.content);
                        // On the personal tab, every row in the list is marked msg_type "1",
                        // including rows from earlier pages, not only the new ones.
                        if (MSG_TYPE == 2) {
                            for (int i = 0; i < propertyListBeans.size(); i++) {
                                propertyListBeans.get(i).msg_type = "1";
                            }
                        }
                        msgAdapter.notifyDataSetChanged();
                    } else {
                        // On the first page, no rows means the empty notice. On later pages, the
                        // list stays visible if it already holds rows.
                        if (page == 1) {
                            empty.setVisibility(View.VISIBLE);
                            msgLv.setVisibility(View.GONE);
                            empty.setText("暂无相关数据！");
                        } else {
                            if (propertyListBeans != null && propertyListBeans.size() > 0) {
                                msgLv.setVisibility(View.VISIBLE);
                                empty.setVisibility(View.GONE);
                            } else {
                                msgLv.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                            }

                            empty.setText("暂无相关数据！");
                        }
                        // An empty page beyond the first is undone. For example, if page 3 returns
                        // nothing, page goes back to 2, so the next load more asks for 3 again.
                        if (page > 1) {
                            page -= 1;
                        }
                        // When the request was not a load more, this overrides the branches above
                        // and always shows the empty notice. refresh_style is then cleared for the
                        // next request.
                        if (!refresh_style.equals("load_more")) {
                            empty.setVisibility(View.VISIBLE);
                            msgLv.setVisibility(View.GONE);
                            empty.setText("暂无相关数据！");
                        }
                        refresh_style = "";
                    }

                }
            }

            @Override
            public void onSuccessWarn(Object obj, int code, String msg) {
                ((BaseActivity) getActivity()).code400(code, msg);
                // A failed load more steps page back so the next load more asks for it again.
                if (generation == listGeneration && page > 1) {
                    page -= 1;
                }
            }
        });
    }

}
