/*
 * Lets the user search addresses in two steps and hands the chosen one back to the calling
 * activity. In "estate" mode, keyword searches fill a plain string list of communities. Tapping a
 * community switches the shared `type` field to "room", swaps in an EstateGateAdapter and searches
 * gates inside that community. The search key, pull-to-refresh and load-more all go through
 * postStrss, which reads `type`, `page` and `estate` to build the request and appends results to
 * the list for the current mode. Picking a gate ends the activity with result code 12, carrying
 * the combined name and the id.
 */
package com.evmebex.renthousesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.evmebex.renthousesystem.adapter.AddressDetailsAdapter;
import com.evmebex.renthousesystem.adapter.EstateGateAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekAddressActivity extends BaseActivity {

    @BindView(R.id.seek_content)
    EditText seekContent;
    @BindView(R.id.seek_lv)
    ListView seekLv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.empty)
    TextView empty;
    /**
     * Sent as pageNum. It is reset to 1 for each new search or refresh, incremented by load-more,
     * and stepped back when a later page comes back empty or the request fails, so the next
     * load-more asks for the same page again.
     */
    public int page  = 1;
    /**
     * Community chosen in estate mode. It is sent as the community parameter for gate searches and
     * prefixed to the gate name in the returned result.
     */
    public String estate = "";
    private ArrayAdapter<String> adapter;
    private List<String > stree_s;
    /**
     * Set to "load_more" only by the load-more listener and cleared after an empty response, so an
     * empty extra page can keep the existing rows visible instead of showing the not-found
     * message.
     */
    public String refresh_style = "";
    /**
     * Current mode, "estate" or "room". Every listener and postStrss read it, and a tap on a
     * community changes it from estate to room.
     */
    private String type;
    private List<AllTenantsInfo> gate_list;
    private EstateGateAdapter estateGateAdapter;
    @BindView(R.id.seek_estate)
    TextView seekEstate;
    private AddressDetailsAdapter detailsAdapter;
    private String stree;
    private List<AllTenantsInfo> address_list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        stree = getIntent().getStringExtra("stree");
        if (title != null && !title.isEmpty()){

            seekContent.setText(title);
        }
        // Estate mode gets the string adapter here; the gate adapter is only created later, when a
        // community is tapped.
        if (type.equals("estate")){
            seekContent.setHint("请输入该房产小区名称及门牌号");
            stree_s = new ArrayList<>();
            adapter = new ArrayAdapter<>(SeekAddressActivity.this, android.R.layout.simple_expandable_list_item_1, stree_s);
            seekLv.setAdapter(adapter);
        }


        // Runs the first search immediately, using any title passed in as the keyword, so the list
        // is filled before the user types.
        postStrss(type,seekContent.getText().toString().trim());
        initRefresh();


        seekContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String title = seekContent.getText().toString().trim();
                // 3 is EditorInfo.IME_ACTION_SEARCH, the search key on the soft keyboard.
                if (actionId == 3 ) {
                    if (type.equals("room")){

                        if (address_list !=null && address_list.size()>0){
                            address_list.clear();
                        }
                        estateGateAdapter.notifyDataSetChanged();

                    }else {

                        if (stree_s != null && stree_s.size()>0){
                            stree_s.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // postStrss only appends, so clearing the list and restarting at page 1 makes
                    // the new keyword's results replace the old ones.
                    page = 1;
                    postStrss(type, title);

                }
                // Returning false lets the default editor action run as well.
                return false;
            }
        });

        seekLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves from community to gate selection: the list now holds gate records, the
                // header shows the chosen community, and an empty-keyword search lists all of its
                // gates.
                if (type.equals("estate")){

                    estate = (String) parent.getItemAtPosition((int) id);
                    seekContent.setHint("请输入小区楼栋");
                    address_list = new ArrayList<>();
                    estateGateAdapter = new EstateGateAdapter(address_list, context);
                    seekLv.setAdapter(estateGateAdapter);
                    seekEstate.setText("当前小区："+estate);
                    seekEstate.setVisibility(View.VISIBLE);
                    page = 1;
                    // After this, later refreshes, load-more and taps all act in room mode.
                    type = "room";


                    if (stree_s != null && stree_s.size()>0){
                        stree_s.clear();
                    }
                    adapter.notifyDataSetChanged();

                    seekContent.setText("");
                    postStrss(type, seekContent.getText().toString().trim());


                }else{
                    Intent ittent = new Intent();

                    // The name joins community and gate with no separator, e.g. estate "A" and
                    // gate "3-2" give "A3-2"; the gate id is passed as a string.
                    if (type.equals("room")){


                        ittent.putExtra("name", estate+address_list.get((int) id).gate);
                        ittent.putExtra("name_id", ""+address_list.get((int) id).id);
                    }
                    ittent.putExtra("type", type);
                    // The caller reads name, name_id and type from the intent when it receives
                    // result code 12.
                    setResult(12, ittent);
                    finish();
                }

            }
        });
    }

    private void initRefresh() {
        //下拉刷新和上拉加载
        srl.setRefreshHeader(new MaterialHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh header closes after a fixed 1000 ms; the dialog shown by postStrss
                // tracks the actual request.
                srl.finishRefresh(1000);
                page = 1;
                if (type.equals("room")){

                    if (address_list !=null || address_list.size()>0){
                        address_list.clear();
                    }
                    estateGateAdapter.notifyDataSetChanged();
                }else {

                    if (stree_s !=null || stree_s.size()>0){
                        stree_s.clear();
                    }
                    adapter.notifyDataSetChanged();
                }
                postStrss(type, seekContent.getText().toString().trim());

            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Marks this request as load-more so the current list stays on screen if the page
                // turns out empty.
                refresh_style = "load_more";
                srl.finishLoadMore(1000);
                // postStrss appends the next page's items to the existing list without clearing
                // it.
                page++;
                postStrss(type, seekContent.getText().toString().trim());
            }
        });
    }

    /**
     * Picks the endpoint and parameters from type, page and estate, then sends the request through
     * HttpRequest.getRequest. The callback appends parsed items to the list for the current mode.
     * Any type other than estate or room leaves url empty.
     */
    private void postStrss(String type, String value) {
        showDialog();
        KLog.e(type+value);
        String url = "";
        if (type.equals("estate")){
            url = "https://app-service.rental.example/api/address/community/all";
        }else if (type.equals("room")){
            url = "https://app-service.rental.example/api/address/gate/all";

        }
        // keyword is sent on every call; room searches add community so that gates are limited to
        // the chosen estate.
        Map<String, String> params = new ArrayMap<>();
        params.put("keyword", value);
        if (type.equals("estate")){
            params.put("pageNum",""+page);
        }else if (type.equals("room")){
            params.put("community",estate);
            params.put("pageNum",""+page);

        }

        HttpRequest.getRequest(url, SeekAddressActivity.this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String json, int status, String msg) {
                disDialog();
                //判断返回结果
                if (status == HttpURLConnection.HTTP_OK) {
                    try {
                        disDialog();
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(json);
                        if (type.equals("estate")|| type.equals("room")){
                            // Both endpoints put their items in data.content. Community items are
                            // plain strings, while gate items are objects that Gson maps to
                            // AllTenantsInfo.
                            JSONArray data = jsonObject.getJSONObject("data").getJSONArray("content");
                            if (data !=null && data.length() >0){
                                seekLv.setVisibility(View.VISIBLE);
                                empty.setVisibility(View.GONE);
                                if (type.equals("estate")){

                                    for (int i = 0; i < data.length(); i++) {
                                        //向集合里面添加数据
                                        stree_s.add((String) data.get(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                }else if (type.equals("room")){
                                    // The array's string form is parsed again by Gson into a typed
                                    // list; the TypeToken supplies the element type, which
                                    // generics erase at runtime.
                                    List<AllTenantsInfo> addressinfoBeans = gson.fromJson(String.valueOf(data), new TypeToken<List<AllTenantsInfo>>() {
                                    }.getType());

                                    if (addressinfoBeans !=null && addressinfoBeans.size()>0){
                                        address_list.addAll(addressinfoBeans);
                                        estateGateAdapter.notifyDataSetChanged();
                                    }


                                }


                            }else {

                                // An empty first page means nothing matched, so the message
                                // replaces the list. An empty later page keeps the rows already
                                // loaded visible.
                                if (page == 1){
                                    empty.setVisibility(View.VISIBLE);
                                    seekLv.setVisibility(View.GONE);
                                    empty.setText("当前搜索内容不存在！");
                                }else {
                                    empty.setVisibility(View.GONE);
                                    seekLv.setVisibility(View.VISIBLE);
                                    empty.setText("当前搜索内容不存在！");
                                }




                                // Undoes the load-more increment: if page 3 comes back empty, page
                                // returns to 2 and the next load-more asks for 3 again.
                                if (page>1){
                                    page--;
                                }


                                // Unless this empty page came from load-more, the list is hidden
                                // and the not-found message is shown.
                                if (!refresh_style.equals("load_more")){

                                    seekLv.setVisibility(View.GONE);
                                    empty.setVisibility(View.VISIBLE);
                                    empty.setText("当前搜索内容不存在");


                                }

                            refresh_style="";

                            }

                        }

                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the dialog was already closed at the top
                        // of onSucess.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
                // A failed load-more rolls page back so the same page is retried; page 1 stays at
                // 1.
                if (page>1){
                    page--;
                }
            }
        });
    }


}
