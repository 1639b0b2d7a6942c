/*
 * Shows the locks of one property in a pull-to-refresh list and sends a tapped lock to one of
 * three screens. onCreate reads the property and address extras, attaches the adapter to the
 * shared lockList and sets up refresh. onResume and pull-to-refresh both clear lockList and call
 * postInfo, which fetches the devices for propertyId and refills that same list in place so the
 * adapter sees the change. The item listener then reads the tapped entry from lockList, and the
 * add button opens the equipment form with the property id and blank fields.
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
import com.evmebex.renthousesystem.adapter.AllLockAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllLockActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.lock_add)
    ImageView lockAdd;
    @BindView(R.id.lock_lv)
    ListView lockLv;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * Backing list shared with lockAdapter; it is cleared and refilled in place and never
     * reassigned after onCreate, because the adapter was built over this instance.
     */
    private List<AllTenantsInfo> lockList;
    private AllLockAdapter lockAdapter;
    private String propertyId, community, gate;
    /**
     * Stays -2 only when the activity starts with no extras at all; with extras, getInt yields 0
     * if the key is absent. The value 6 selects the direct-open branches in the item listener, and
     * the value is passed on to every target screen.
     */
    public int renterType=-2;
    private int deviceRentType;
    private String address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        ButterKnife.bind(this);
        titleRightTv.setVisibility(View.GONE);
        titleName.setText("门锁列表");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            propertyId = bundle.getString("propertyId");
            community = bundle.getString("community");
            gate = bundle.getString("gate");
            address = bundle.getString("address");
            renterType = bundle.getInt("renterType");
        }
        lockList = new ArrayList<>();
        lockAdapter = new AllLockAdapter(lockList, context);
        lockLv.setAdapter(lockAdapter);
        initRefresh();
        // The row id l, cast to int, is used as the index into lockList, so it must be a valid
        // position. Every target gets the property and address extras, the current list size, the
        // tapped lock's id and tenantsType 1.
        lockLv.setOnItemClickListener((adapterView, view, i, l) -> {
            Bundle bundle1 = new Bundle();
            bundle1.putString("propertyId", propertyId);
            bundle1.putString("community", community);
            bundle1.putString("gate", gate);
            bundle1.putString("address", address);
            bundle1.putInt("lockCount", lockList.size());
            bundle1.putInt("lockPosi", lockList.get((int) l).id);
            bundle1.putInt("renterType", renterType);
            bundle1.putInt("tenantsType", 1);
                // Example: renterType 6 with subTypeId 4 opens OpenHouseActivity with the lock's
                // serialNum as macAddress, an empty codePsw and serverlock "open"; renterType 6
                // with any other subTypeId opens ServerOpenLockActivity; any other renterType
                // opens LockDetailsActivity.
                if (renterType == 6) {
                    if (lockList.get((int) l).subTypeId==4){
                        bundle1.putString("macAddress",lockList.get((int) l).serialNum);
                        bundle1.putString("codePsw", "");
                        bundle1.putString("serverlock", "open");
                        jumpActivity(OpenHouseActivity.class, bundle1);
                    }else {
                        //远程开锁
                        jumpActivity(ServerOpenLockActivity.class, bundle1);
                    }
                } else {
                    jumpActivity(LockDetailsActivity.class, bundle1);
                }
        });
    }


    @OnClick({R.id.title_left, R.id.lock_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.lock_add:
                // Keys here use underscores (property_id), unlike the item-click bundle, and the
                // address is community and gate joined with no separator, e.g. "A" and "3" give
                // "A3".
                Bundle bundle = new Bundle();
                bundle.putString("property_id", propertyId);
                bundle.putString("equipment_id", "");
                bundle.putString("subTypeName", "");
                bundle.putString("serialNum", "");
                bundle.putString("address", community+gate);
                jumpActivity(addEquipmentActivity.class, bundle);
                break;
        }
    }

    /**
     * The first load happens here, not in onCreate. It reloads on every return to this screen. The
     * list is cleared first so old rows are not shown while the request runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (lockList != null && lockList.size() > 0) {
            lockList.clear();
            lockAdapter.notifyDataSetChanged();
        }
        postInfo(propertyId);
    }

    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after a fixed 1000 ms rather than when the request
                // ends; the dialog shown by postInfo covers the actual load.
                srl.finishRefresh(1000);
                if (lockList != null) {
                    if (lockList.size() > 0) {
                        lockList.clear();
                    }
                }
                lockAdapter.notifyDataSetChanged();
                postInfo(propertyId);
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Only closes the footer after 1000 ms: postInfo sends no page parameter, so there
                // is nothing further to fetch.
                srl.finishLoadMore(1000);
            }
        });
    }

    /**
     * Replaces the contents of lockList with the response, so overlapping loads do not duplicate rows. A
     * non-200 code, a failure or a JSON error only dismisses the dialog and leaves the list and
     * empty view as they were.
     */
    private void postInfo(final String propertyId) {
        showDialog();
        // propertyId is the only query parameter; no page number or size is sent.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("propertyId", propertyId);
        HttpRequest.getRequest("https://app-service.rental.example/api/property/deviceAll", this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String msg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray data = object.getJSONArray("data");
                        // An empty data array switches to the empty view. lockList is not cleared
                        // here, but onResume and pull-to-refresh have already cleared it before
                        // the call.
                        if (data != null && data.length() > 0) {
                            lockLv.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            List<AllTenantsInfo> data2 = gson.fromJson(String.valueOf(data), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            lockList.clear();
                            lockList.addAll(data2);
                            // Copies the launch extras community and gate onto every item,
                            // overwriting whatever Gson parsed for them, before the adapter
                            // redraws.
                            for (int i = 0; i < lockList.size(); i++) {
                                lockList.get(i).community = community;
                                lockList.get(i).gate = gate;
                            }
                            lockAdapter.notifyDataSetChanged();
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            lockLv.setVisibility(View.GONE);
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
}
