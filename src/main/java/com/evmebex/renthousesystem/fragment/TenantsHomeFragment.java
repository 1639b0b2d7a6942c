/*
 * Shows the tenant home screen: a banner of three local images, a list of the tenant's devices
 * fetched from the server, and a certification prompt in place of that list while the stored
 * authentication flag is false. onCreateView binds the views, builds the adapter over
 * propertyListBeans and wires the click handlers. Each onResume rereads the flag, empties the list
 * and calls postInfo, which appends the parsed response to that same list. A row's open action
 * leads to OpenHouseActivity, first asking for a password in a popup when the stored "switch"
 * preference is "true". Tapping a row opens TenantsDetailsActivity with its dates formatted.
 */
package com.evmebex.renthousesystem.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.activity.OpenHouseActivity;
import com.evmebex.renthousesystem.activity.TenantsDetailsActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.adapter.TenantsHomeAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.view.FullListView;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenantsHomeFragment extends BaseFragment {

    @BindView(R.id.bgabanner)
    BGABanner bgabanner;
    @BindView(R.id.tenants_rl)
    RelativeLayout tenantsRl;
    @BindView(R.id.listView)
    FullListView listView;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.home_certification)
    RelativeLayout homeCertification;
    @BindView(R.id.tenants_data)
    RelativeLayout tenantsData;

    private Unbinder unbinder;
    /**
     * Handed to the adapter at creation; every clear or addAll on it below is followed by
     * notifyDataSetChanged so the list view redraws.
     */
    private List<AllTenantsInfo> propertyListBeans;
    private TenantsHomeAdapter tenantsHomeAdapter;
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Fills the @BindView fields through TenantsHomeFragment_ViewBinding; they are null until
        // this runs, so every view access below depends on it, and onDestroyView releases the
        // binding through unbinder.
        unbinder = ButterKnife.bind(this, view);
        // A new list and adapter are made for each created view, so a recreated view starts empty
        // until onResume reloads it.
        propertyListBeans = new ArrayList<>();
        tenantsHomeAdapter = new TenantsHomeAdapter(propertyListBeans, getActivity());
        listView.setAdapter(tenantsHomeAdapter);
        processLogic();
        initRefresh();
        homeCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).jumpActivity(UserCertificationActivity.class, null);
            }
        });
        tenantsHomeAdapter.setOnInnerClickListener(new TenantsHomeAdapter.onInnerClickListener() {
            @Override
            public void onOpen(int position, final TextView address) {
                // Only the exact string "true" selects the password popup; any other stored value
                // goes straight to OpenHouseActivity with an empty codePsw.
                String openType = PreUtils.getString(getActivity(),"switch");
                if (openType.equals("true")){
                    ShowPopupLocation showPopupLocation = new ShowPopupLocation(getActivity(), R.layout.popup_psw, "CENTER", null);
                    showPsw(showPopupLocation,address.getText().toString().trim(),position);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("address",address.getText().toString().trim());
                    bundle.putString("codePsw","");
                    // position is the adapter position reported by TenantsHomeAdapter and is used
                    // to index propertyListBeans directly; the item's serialNum travels under the
                    // key "macAddress".
                    bundle.putString("macAddress",propertyListBeans.get(position).serialNum);
                    ((BaseActivity) getActivity()).jumpActivity(OpenHouseActivity.class, bundle);
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //房产详情
                String formatType;
                // deviceRentType 2 keeps the time of day, formatting as yyyy/MM/dd HH:mm; every
                // other type shows the date only, as yyyy/MM/dd.
                if (propertyListBeans.get((int) id).deviceRentType == 2) {
                    formatType = "yyyy/MM/dd HH:mm";
                } else {
                    formatType = "yyyy/MM/dd";
                }
                String startTime = ComDataUtil.stampToDate(formatType, propertyListBeans.get((int) id).startTime);
                String endTime = ComDataUtil.stampToDate(formatType, propertyListBeans.get((int) id).endTime);
                Bundle bundle = new Bundle();
                bundle.putString("propertyId", String.valueOf(propertyListBeans.get((int) id).id));
                // The address is read from the row's rendered landlord_address text rather than
                // from the bean, so it carries whatever the adapter displayed.
                TextView textView = view.findViewById(R.id.landlord_address);
                bundle.putString("address", textView.getText().toString().trim());
                bundle.putString("startTime", startTime);
                bundle.putString("endTime", endTime);
                bundle.putInt("subTypeId", propertyListBeans.get((int) id).subTypeId);
                bundle.putInt("deviceRentType", propertyListBeans.get((int) id).deviceRentType);
                ((BaseActivity) getActivity()).jumpActivity(TenantsDetailsActivity.class, bundle);
            }
        });
        return view;
    }

    /**
     * Wires the popup's submit button. A null or empty entry shows a toast and leaves the popup
     * open; otherwise the popup is dismissed and the entered code is passed to OpenHouseActivity
     * as codePsw, together with the address and the item's serialNum.
     */
    private void showPsw(ShowPopupLocation showPopupLocation, final String address, final int position) {
        TextView tel = showPopupLocation.view.findViewById(R.id.psw_tel);
        final VerifyCodeView code = showPopupLocation.view.findViewById(R.id.psw_code);
        TextView submit = showPopupLocation.view.findViewById(R.id.psw_submit);
        tel.setText("蓝牙开锁时需要输入授权密码");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code.getEditContent()==null||code.getEditContent().equals("")){
                    ((BaseActivity) getActivity()).showToast("请输入授权密码");
                }else {
                    showPopupLocation.mPopWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("address",address);
                    bundle.putString("codePsw",code.getEditContent());
                    bundle.putString("macAddress",propertyListBeans.get(position).serialNum);
                    ((BaseActivity) getActivity()).jumpActivity(OpenHouseActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Copy of the stored authenticationStatus flag, refreshed in each onResume just before
     * getStatus reads it.
     */
    private boolean status = false;

    /**
     * Shows exactly one of the two containers: the data area when status is true, the
     * certification prompt otherwise.
     */
    private void getStatus() {
        if (status) {
            homeCertification.setVisibility(View.GONE);
            tenantsData.setVisibility(View.VISIBLE);
        } else {
            homeCertification.setVisibility(View.VISIBLE);
            tenantsData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bgabanner.setBackgroundResource(android.R.color.white);
        status = PreUtils.getBoolean(getActivity(), "authenticationStatus", false);
        getStatus();

        // Drops the previous results before postInfo appends fresh ones, so returning to the
        // screen does not duplicate rows.
        if (propertyListBeans != null || propertyListBeans.size() > 0) {
            propertyListBeans.clear();
            tenantsHomeAdapter.notifyDataSetChanged();
        }
        postInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; the response callback in postInfo checks empty for null
        // to notice a reply that arrives after this point.
        unbinder.unbind();
    }

    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(getActivity()));
        srl.setRefreshFooter(new ClassicsFooter(getActivity()));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh animation is closed after a 1000 ms delay whatever the request's
                // outcome, and the list is cleared before the new request, as in onResume.
                srl.finishRefresh(1000);
                page = 1;
                if (propertyListBeans != null || propertyListBeans.size() > 0) {
                    propertyListBeans.clear();
                }
                tenantsHomeAdapter.notifyDataSetChanged();
                postInfo();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                srl.finishLoadMore(1000);
            }
        });
    }

    /**
     * Shows the activity's progress dialog, then sends a GET with userId "0", the stored token as
     * Authorization and the stored defaultRole (9 when none is stored) as currentRoleId.
     */
    private void postInfo() {
        ((BaseActivity) getActivity()).showDialog();
        Map<String, String> params = new ArrayMap<>();
        params.put("userId", "0");
        Map<String, String> headers = new ArrayMap<>();
        headers.put("Authorization", PreUtils.getString(getActivity(), "token"));
        headers.put("currentRoleId", PreUtils.getInt(getActivity(), "defaultRole", 9) + "");
        HttpRequest.getRequest("https://app-service.rental.example/api/tenant/deviceAll/v3", getActivity(), headers, params, new BeanRequest() {
            @Override
            public void onSucess(String data, int status, String message) {
                // Returns before touching any view when the fragment has lost its activity or its
                // views were unbound while the request was pending.
                if (getActivity() == null || empty == null) {
                    return;
                }
                ((BaseActivity) getActivity()).disDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    // Only code 200 is handled; any other code leaves the list and the empty label
                    // as they were.
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            empty.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // The TypeToken carries the generic List<AllTenantsInfo> type, which a
                            // plain class literal cannot express, so Gson builds typed elements
                            // instead of maps.
                            List<AllTenantsInfo> list = gson.fromJson(String.valueOf(jsonArray), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            propertyListBeans.addAll(list);
                            tenantsHomeAdapter.notifyDataSetChanged();
                        } else {
                            // An empty array shows the empty-data text and marks the footer as
                            // having no more data.
                            empty.setVisibility(View.VISIBLE);
                            empty.setText("暂无房产数据！");
                            srl.finishLoadMoreWithNoMoreData();
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the dialog was already dismissed above, so the
                    // screen keeps its current contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(Exception e) {
                ((BaseActivity) getActivity()).disDialog();
            }
        });
    }

    private void processLogic() {
        // Fills the banner with the same home_top image three times, decoded within these size
        // bounds and center-cropped to the banner.
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        bgabanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP,
                R.mipmap.home_top, R.mipmap.home_top, R.mipmap.home_top);


    }
}
