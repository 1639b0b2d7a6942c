/*
 * Shows the tenants of one room, passed in through the deviceId, subTypeId, deviceRentType and
 * deviceArea extras, and lets the user add, remove or authorize them. The list lives in infos,
 * which the adapter reads directly; onResume and pull-to-refresh both empty it and call postList,
 * which appends the server's tenants and stamps each with the room's area and rent type. Adapter
 * callbacks confirm through a dialog, then either delete a tenant with postDel or send a temporary
 * password or fingerprint authorization through postSubmit. When the stored "switch" preference is
 * "true", postSubmit is reached only after the authorization-password popup in showPsw.
 */
package com.evmebex.renthousesystem.tenants;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.adapter.TenantAddAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加租客
 */
public class TenantAddActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;

    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.common_title_bar)
    CommonTitleBar commonTitleBar;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    //住户列表
    private List<AllTenantsInfo> infos;
    /**
     * Reads the same infos list, so every change to infos must be followed by
     * notifyDataSetChanged.
     */
    private TenantAddAdapter adapter;
    //传进来的房间id
    private int deviceId;
    /**
     * Copied onto the tenant entries only when it equals 4.
     */
    private int subTypeId;
    //该住房的租户类型
    private int deviceRentType;
    //地区
    private String deviceArea;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_add);
        ButterKnife.bind(this);

        //房间id
        Bundle bundle = getIntent().getExtras();
        // Without extras all four values keep their defaults: ids and rent type 0, and a null
        // area.
        if (bundle!=null){
            deviceId = bundle.getInt("deviceId");
            subTypeId = bundle.getInt("subTypeId");
            deviceRentType =  bundle.getInt("deviceRentType");
            deviceArea =  bundle.getString("deviceArea");
        }

        // A rent type of 3 shows titleBar, whose right button is not wired here; any other type
        // shows commonTitleBar, whose right button opens AddRoommateActivity.
        if (deviceRentType==3){
            commonTitleBar.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        }else{
            commonTitleBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }

        titleBar.getLeftImageButton().setOnClickListener(view -> finish());
        commonTitleBar.getLeftImageButton().setOnClickListener(view -> finish());
        commonTitleBar.getCenterTextView().setText("租客列表");
        titleBar.getCenterTextView().setText("租客列表");

        // Created before the adapter so the adapter and this activity share this one list.
        infos = new ArrayList<>();
        //租客列表
        adapter = new TenantAddAdapter(infos, context);
        listView.setAdapter(adapter);

        initRefresh();

        commonTitleBar.getRightImageButton().setOnClickListener(view -> {
            //跳转添加住户页面
            Bundle bundle1 = new Bundle();
            bundle1.putString("deviceArea", deviceArea);
            bundle1.putInt("deviceId", deviceId);
            // Passes the room's id and area so the new roommate is added to this room.
            jumpActivity(AddRoommateActivity.class, bundle1);
        });

        adapter.setOnInnerClickListener(new TenantAddAdapter.onInnerClickListener() {
            @Override
            public void onDel(int position) {
                getDialog(TenantAddActivity.this, "提醒", "请确认是否删除该用户!", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        // The tenant id is read from infos when the user confirms, so the position
                        // must still match the list shown.
                        postDel(infos.get(position).id,position);
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onFingerprint(int position) {
                getDialog(TenantAddActivity.this, "提醒", "是否对该用户授权指纹码!", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        // The authorization-password setting is read afresh at each confirmation;
                        // with it on, the password popup comes first, otherwise the request goes
                        // out at once with an empty password.
                        String switchSetting = (String) PreUtils.get(context, "switch", "");
                        if (switchSetting.equals("true")) {
                            showPsw("2", infos.get(position).id);
                        } else {
                            postSubmit("2", infos.get(position).id, "");
                        }
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onPsw(int position) {
                getDialog(TenantAddActivity.this, "提醒", "是否对该用户发送临时密码!", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        // Same gate as the fingerprint case, with type "1" for a temporary
                        // password.
                        String switchSetting = (String) PreUtils.get(context, "switch", "");
                        if (switchSetting.equals("true")) {
                            showPsw("1", infos.get(position).id);
                        } else {
                            postSubmit("1", infos.get(position).id, "");
                        }
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * @param content 1.发送密码，2.指纹授权
     */
    private void showPsw(String content, int userId) {
        ShowPopupLocation mPopup = new ShowPopupLocation(TenantAddActivity.this, R.layout.popup_psw, "CENTER", null);
        TextView textView = mPopup.view.findViewById(R.id.psw_tel);
        VerifyCodeView verifyCodeView = mPopup.view.findViewById(R.id.psw_code);
        TextView textView1 = mPopup.view.findViewById(R.id.psw_submit);
        // Only the prompt text differs between the two types; content is passed unchanged to
        // postSubmit.
        if (content.equals("1")) {
            textView.setText("下发密码时需要输入授权密码");
        } else if (content.equals("2")) {
            textView.setText("授权指纹时需要输入授权密码");
        }
        textView1.setOnClickListener(view -> {
            if (verifyCodeView.getEditContent() != null && !verifyCodeView.getEditContent().equals("")) {
                // The popup closes before the request is sent, so a rejected password means
                // starting again from the list.
                mPopup.mPopWindow.dismiss();
                postSubmit(content, userId, verifyCodeView.getEditContent());
            } else {
                ToastUtils.show("请输入授权密码");
            }
        });
    }

    /**
     * 临时密码或者指纹授权
     */
    private void postSubmit(String which, int userId, String password) {
        Map<String, String> mHashMaps = new ArrayMap<>();
        // Ids are sent as strings; password is empty when no authorization password is required.
        mHashMaps.put("deviceId", "" + deviceId);
        mHashMaps.put("userId", "" + userId);
        mHashMaps.put("password", password);
        String url = "";
        // which selects the endpoint: "1" the temporary-password one, "2" the fingerprint-entry
        // one.
        if (which.equals("1")) {
            //临时密码
            url = "https://api.rental.example/api/temporaryPassword";
        } else if (which.equals("2")) {
            //指纹
            url = "https://api.rental.example/api/fingerprintEntry";
        }
        HttpRequest.postRequest(this, getHeader(), mHashMaps, url, "POST", new BeanRequest() {

            @Override
            public void onSuccess(Object data) {
                // The list is not reloaded, since neither action changes the tenants shown.
                ToastUtils.show("授权成功！");
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                code400(code, msg);
            }
        });
    }


    /**
     * 删除住户
     *
     * @param userId
     */
    private void postDel(int userId, int position) {
        ComDataUtil.showLoadingDialog(this, true);
        Map<String, String> mHashMaps = new ArrayMap<>();
        mHashMaps.put("deviceId", "" + deviceId);
        mHashMaps.put("userId", "" + userId);
        // Sent as a PUT through postRequest to the withdraw-rent endpoint.
        HttpRequest.postRequest(this, getHeader(), mHashMaps, "https://api.rental.example/api/property/withdrawRent", "PUT", new BeanRequest() {

            @Override
            public void onSuccess(Object data) {
                //删除成功将集合位置删除，刷新
                for (int i = 0; i < infos.size(); i++) {
                    // Removes the first entry whose id matches rather than the passed position, so
                    // the right tenant goes even if the list was reloaded in between; position is
                    // not used here.
                    if (infos.get(i).id == userId) {
                        infos.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                code400(code, msg);
            }
        });
    }


    /**
     * 刷新加载设置
     */
    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        //下拉刷新
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(500) ends the header animation after 500 ms regardless of the
                // request, which is started below.
                srl.finishRefresh(500);
                if (infos != null && infos.size() > 0) {
                    // Clearing before postList stops the reload from appending duplicates after
                    // the old entries.
                    infos.clear();
                }
                adapter.notifyDataSetChanged();
                postList();
            }
        });
        //上拉加载
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Load-more only closes its footer after 500 ms; no further page is requested.
                srl.finishLoadMore(500);
            }
        });
    }

    /**
     * 请求所有就租客列表
     */
    private void postList() {
        ComDataUtil.showLoadingDialog(this, false);
        ArrayMap<String, String> mHashMaps = new ArrayMap<>();
        mHashMaps.put("deviceId", Integer.toString(deviceId));
        HttpRequest.getRequest(context, getHeader(), mHashMaps, "https://api.rental.example/api/device/tenantAll", new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                List<AllTenantsInfo> temp = BaseResult.getParseList(data, AllTenantsInfo.class);
                // A null or empty result leaves the list as it was cleared, and the adapter is not
                // notified again.
                if (temp != null && temp.size() > 0) {
                    infos.addAll(temp);
                    // The loop covers every entry in infos, so any earlier entries are stamped
                    // again with the same room values.
                    for (int i=0;i<infos.size();i++){
                        //将房间地区传给列表
                        infos.get(i).deviceArea = deviceArea;
                        infos.get(i).deviceRentType = deviceRentType;
                        // Entries keep their parsed subTypeId unless the room's value is 4, in
                        // which case they get 4.
                        if (subTypeId==4){
                            infos.get(i).subTypeId = subTypeId;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                code400(code, msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after AddRoommateActivity closes, so a
        // newly added tenant shows up; clearing first keeps postList from duplicating entries.
        if (infos != null && infos.size() > 0) {
            infos.clear();
            adapter.notifyDataSetChanged();
        }
        postList();
    }
}
