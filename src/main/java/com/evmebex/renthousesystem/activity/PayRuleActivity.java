/*
 * Shows a list of fee-stage rules for one device, fetched from one of two endpoints and
 * refreshable by pulling down. onCreate reads deviceId, startTime and endTime from the launching
 * intent, creates the shared ruleList and its adapter, wires the refresh listener and makes the
 * first request. The first load and each refresh both call postInfo, which appends parsed entries
 * to ruleList and notifies the adapter. Refresh clears the list first so that entries are not
 * doubled.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.PayRuleAdapter;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRuleActivity extends BaseActivity {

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
    @BindView(R.id.rule_tv)
    TextView ruleTv;
    /**
     * ruleList is the same list instance handed to the adapter, so it is changed in place and
     * never replaced; reassigning it would leave the adapter showing the old list.
     */
    private PayRuleAdapter ruleAdapter;
    private List<UserInfo.feeStageDetailBean> ruleList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_rule);
        ButterKnife.bind(this);
        titleName.setText("缴费规则");
        titleRightTv.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String devNo = extras.getString("deviceId");
            // getLong returns 0 for a missing key, so an intent without times falls into the
            // both-zero case below.
            Long endTime = extras.getLong("endTime");
            Long startTime = extras.getLong("startTime");
            // Both times zero means there is no time range. The rule text is hidden and postInfo
            // queries the device-info endpoint instead of a dated range.
            if(endTime == 0 && startTime ==0){
                ruleTv.setVisibility(View.GONE);
            }else{
                ruleTv.setVisibility(View.VISIBLE);
            }
            // The list, adapter and first request are only set up when extras exist; without
            // extras the list stays empty and no refresh listener is set.
            ruleList = new ArrayList<>();
            ruleAdapter = new PayRuleAdapter(ruleList,context);
            listView.setAdapter(ruleAdapter);

            initRefresh(devNo,endTime,startTime);
            postInfo(devNo, endTime, startTime);
        }

    }

    private void initRefresh(String devNo, Long endTime, Long startTime) {
        srl.setRefreshHeader(new MaterialHeader(this));
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(500) ends the pull-down animation after 500 ms, regardless of when
                // the request returns.
                srl.finishRefresh(500);
                if (ruleList != null && ruleList.size() > 0) {
                    // Clearing before the new request keeps entries from appearing twice, since
                    // postInfo only adds to the list.
                    ruleList.clear();
                }
                ruleAdapter.notifyDataSetChanged();
                postInfo(devNo, endTime, startTime);
            }
        });
    }

    private void postInfo(String devNo, Long endTime, Long startTime) {
        showDialog();
        String url;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("deviceId", devNo);
        // Example: startTime 0 and endTime 0 send only deviceId to the info endpoint. startTime
        // 100 and endTime 200 also send "100" and "200" to the detail endpoint, and so does any
        // case where just one of the two times is zero.
        if(endTime==0 &&startTime  ==0){
            url = "https://app-service.rental.example/api/device/info";

        }else {
            url = "https://app-service.rental.example/api/feeStagePay/detail";
            params.put("endTime",""+endTime);
            params.put("startTime",""+startTime);


        }

        HttpRequest.getRequest(url, this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String message) {
                disDialog();
                // Only code 200 is parsed; any other code just closes the dialog and leaves the
                // list unchanged.
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = null;
                        // The two endpoints return different shapes: device info nests the rules
                        // under data.feeStageDetail, while the detail endpoint returns them as the
                        // data array itself.
                        if(endTime==0 &&startTime  ==0){
                            jsonArray = jsonObject.getJSONObject("data").getJSONArray("feeStageDetail");

                        }else {
                            jsonArray = jsonObject.getJSONArray("data");


                        }
                        if(jsonArray!=null && jsonArray.length()>0){

                            // The JSON array is turned back into text, and Gson maps each element
                            // onto a feeStageDetailBean.
                            List<UserInfo.feeStageDetailBean> addList = new Gson().fromJson(String.valueOf(jsonArray), new TypeToken<List<UserInfo.feeStageDetailBean>>() {}.getType());
                            if (addList != null && addList.size() > 0) {
                                ruleList.addAll(addList);


                            }
                            ruleAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        // A malformed body or missing key is only logged; the dialog was already
                        // closed above and the list keeps what it had.
                        e.printStackTrace();
                    }


                }


            }

            @Override
            public void onFaild(Exception e) {
                // On failure only the dialog is closed; the list keeps whatever it held, which
                // after a refresh is empty.
                disDialog();
            }
        });
    }

    @OnClick(R.id.title_left)
    public void onViewClicked() {
        finish();
    }
}
