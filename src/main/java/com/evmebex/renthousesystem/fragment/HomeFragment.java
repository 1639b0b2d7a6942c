/*
 * Shows a searchable, paged list of properties under a banner and sends a tapped property to a
 * lock, gate or appointment screen. Every load goes through initData, which only appends one page
 * of results to propertyListBeans, the list shared with HomeAdapter. So each fresh load (first
 * view, search, pull-to-refresh) first clears that list and sets page to 1, while load-more only
 * increments page. Typed search text is debounced through mHandler before it reaches initData. The
 * verification flag read in onResume decides whether item taps and the mobile-user button proceed
 * or show a verification prompt.
 */
package com.evmebex.renthousesystem.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.socks.library.KLog;
import com.zcw.listview.SlideListView;
import com.zcw.listview.SlideMenuItem;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AllLockActivity;
import com.evmebex.renthousesystem.activity.AppointmentDataActivity;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.activity.LockDetailsActivity;
import com.evmebex.renthousesystem.activity.OpenHouseActivity;
import com.evmebex.renthousesystem.activity.PersonHouseActivity;
import com.evmebex.renthousesystem.activity.ServerOpenLockActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.adapter.HomeAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.bean.HomeInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.view.MobileButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Search box; its text becomes content_et, the keyword sent with every list request.
     */
    @BindView(R.id.tenants_seek)
    EditText tenantsSeek;
    @BindView(R.id.bgabanner)
    BGABanner bgabanner;
    /**
     * Shown only when the stored businessName is non-empty; initData sets its visibility on each
     * load.
     */
    @BindView(R.id.mobile_user)
    MobileButton mobileUser;
    /**
     * Verification prompt row, hidden in onResume once the stored verification flag is true.
     */
    @BindView(R.id.home_certification)
    RelativeLayout homeCertification;
    /**
     * Shown in place of listView when a load yields no rows.
     */
    @BindView(R.id.empty)
    TextView empty;
    private Unbinder unbinder;
    public SlideListView listView;
    /**
     * Keyword sent as "keyword"; it starts empty, so the first load is unfiltered.
     */
    private String content_et = "";
    /**
     * One-based page number sent as pageNum. Load-more increments it, and initData rolls it back
     * when that page fails or comes back empty.
     */
    private int page = 1;
    /**
     * The same instance is handed to HomeAdapter, so clearing or appending here and then calling
     * notifyDataSetChanged is how the visible list changes.
     */
    private List<HomeInfo.DataBean.PropertyListBean.ContentBean> propertyListBeans;
    private HomeAdapter homeAdapter;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    private String currentRoleId;
    /**
     * Verification flag refreshed from preferences in onResume. While false, item taps and the
     * mobile-user button only show a dialog offering UserCertificationActivity.
     */
    private boolean status;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//通过handler回调过来的值.
            // The message is delayed, so the fragment may already be detached when it runs.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    // A new keyword restarts from page 1 with an empty list, because initData
                    // appends.
                    page = 1;
                    content_et = (String) msg.obj;
                    if (propertyListBeans != null && propertyListBeans.size() > 0) {
                        propertyListBeans.clear();
                        homeAdapter.notifyDataSetChanged();  //更新列表
                    }
                    // The loading dialog is shown here only when the keyword is empty.
                    if (content_et == null || content_et.isEmpty()) {
                        ((BaseActivity) (getActivity())).showDialog();
                    }
                    initData();
                    break;
            }
        }
    };

    /**
     * 数据列表刷新
     */
    private String refresh_style = "";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before processLogic and initRefresh touch the banner and refresh
        // layout.
        final View view = inflater.inflate(R.layout.fragment_new_home, null);
        unbinder = ButterKnife.bind(this, view);
        listView = view.findViewById(R.id.listView);
        processLogic();

        // The list and adapter must exist before initData, whose callback appends into
        // propertyListBeans.
        propertyListBeans = new ArrayList<>();
        homeAdapter = new HomeAdapter(propertyListBeans, getActivity());
        listView.setAdapter(homeAdapter);
        page = 1;
        ((BaseActivity) getActivity()).showDialog();
        initData();

        tenantsSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Dropping the pending message restarts the 500 ms window. For example, typing "a"
                // then "b" 200 ms apart sends one request, for "ab", 500 ms after the "b".
                if (mHandler.hasMessages(1001)) {
                    mHandler.removeMessages(1001);
                }
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = editable.toString();
                mHandler.sendMessageDelayed(msg, 500);
            }
        });

        tenantsSeek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key bypasses the delay. It also removes any pending debounce message
                // so the same query is not fetched twice. Unlike the debounce path, this path
                // trims the text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mHandler.removeMessages(1001);
                    page = 1;
                    content_et = tenantsSeek.getText().toString().trim();
                    if (propertyListBeans != null && propertyListBeans.size() > 0) {
                        propertyListBeans.clear();
                        homeAdapter.notifyDataSetChanged();  //更新列表
                    }
                    ((BaseActivity) getActivity()).showDialog();
                    initData();
                    // Returning true consumes the search action; other IME actions fall through.
                    return true;
                }
                return false;
            }
        });
        initRefresh();

        //设置侧滑菜单列表
        List<SlideMenuItem> slideMenuItemList = new ArrayList<>();
        // Only one slide button is registered, so btPos 0 is the delete button.
        slideMenuItemList.add(new SlideMenuItem("删除", R.color.colorRed));
        listView.setSlideMenu(slideMenuItemList, new SlideListView.OnSlideMenuItemClickListener() {
            @Override
            public void slideMenuItemClick(int pos, SlideMenuItem slideMenuItem, int btPos) {
                if (btPos == 0) {//删除
                    // A property with tenants is refused outright. Otherwise the dialog only
                    // points to the manager service contact, both of its buttons just dismiss it,
                    // and nothing is removed from the list.
                    if (propertyListBeans.get(pos).tenantCount > 0) {
                        ((BaseActivity) getActivity()).showToast("已有租客，无法删除该房产信息！");
                    } else {
                        Dialog dialog = ((BaseActivity) (getActivity())).getDialog(getActivity(), "提示",
                                "若要删除房产，请联系" + getResources().getString(R.string.manager_service) + "！",
                                new BaseActivity.OnDialogEventListener() {
                                    @Override
                                    public void onDialog(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDiacancle(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if (!status){
                    Dialog dialog = ((BaseActivity) (getActivity())).getDialog(getActivity(), "提示",
                            "您暂未实名认证，需实名认证后才可操作",
                            new BaseActivity.OnDialogEventListener() {
                                @Override
                                public void onDialog(DialogInterface dialog) {
                                    ((BaseActivity) getActivity()).jumpActivity(UserCertificationActivity.class, null);
                                }

                                @Override
                                public void onDiacancle(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }else {
                    Bundle bundle = new Bundle();
                    // The id argument is used as the index into propertyListBeans, so this relies
                    // on HomeAdapter's item ids matching list positions.
                    bundle.putString("propertyId", "" + propertyListBeans.get((int) l).propertyId);
                    // The address is used when community is null or empty; otherwise community is
                    // passed with a trailing space appended.
                    if (propertyListBeans.get((int) l).community == null || propertyListBeans.get((int) l).community.isEmpty()) {
                        bundle.putString("community", "" + propertyListBeans.get((int) l).address);
                    } else {
                        bundle.putString("community", "" + propertyListBeans.get((int) l).community + " ");
                    }
                    bundle.putString("gate", "" + propertyListBeans.get((int) l).gate);
                    bundle.putInt("renterType", propertyListBeans.get((int) l).renterType);
                    // Province, city and district are joined with no separator.
                    bundle.putString("address", propertyListBeans.get((int) l).province + propertyListBeans.get((int) l).city + propertyListBeans.get((int) l).district);
                    KLog.e(propertyListBeans.get((int) l).lockCount+"--"+propertyListBeans.get((int) l).renterType);
                    // A property with exactly one lock fetches its device list first, because the
                    // next screen needs that device's id or serial number.
                    if (propertyListBeans.get((int) l).lockCount == 1) {
                        postAll(bundle, (int) l, propertyListBeans.get((int) l).propertyId);
                    } else {
                        // renterType 6 is checked before deviceRentType 2, so a property matching
                        // both goes to AllLockActivity.
                        if (propertyListBeans.get((int) l).renterType == 6) {//独立门锁房产
                            ((BaseActivity) getActivity()).jumpActivity(AllLockActivity.class, bundle);
                        }else if (propertyListBeans.get((int) l).deviceRentType == 2){//多设备预约房产
                            bundle.putInt("deviceRentType", propertyListBeans.get((int) l).deviceRentType);
                            ((BaseActivity) getActivity()).jumpActivity(AppointmentDataActivity.class, bundle);
                        } else {
                            ((BaseActivity) getActivity()).jumpActivity(AllLockActivity.class, bundle);
                        }
                    }
                }

            }
        });
        return view;
    }

    /**
     * 获取用户下的所有锁
     */
    private void postAll(Bundle bundle, int index, int propertyId) {
        ((BaseActivity) getActivity()).showDialog();
        // The row is taken at tap time, so a refresh or search that clears the list meanwhile
        // does not affect it.
        final HomeInfo.DataBean.PropertyListBean.ContentBean bean = propertyListBeans.get(index);
        // Only propertyId is sent; this request passes no headers.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("propertyId", "" + propertyId);
        HttpRequest.getRequest("https://app-service.rental.example/api/property/deviceAll", getActivity(),
                null, params, new BeanRequest() {
                    @Override
                    public void onSucess(String result, int code, String message) {
                        ((BaseActivity) (getActivity())).disDialog();
                        // This checks the callback's code argument, whereas initData checks the
                        // "code" field inside the body.
                        if (code == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // An empty data array leads to no navigation; the loading dialog
                                // has already been dismissed.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<AllTenantsInfo> tenantsInfoList = new Gson().fromJson(String.valueOf(jsonArray), new TypeToken<List<AllTenantsInfo>>() {
                                    }.getType());

                                    // Only the first device (index 0) is read, which matches the
                                    // lockCount of 1 checked by the caller. For renterType 6,
                                    // subTypeId 4 selects OpenHouseActivity and any other value
                                    // selects ServerOpenLockActivity.
                                    if (bean.renterType == 6) {
                                        if (tenantsInfoList.get(0).subTypeId == 4) {
                                            bundle.putString("macAddress", tenantsInfoList.get(0).serialNum);//网关的mac地址
                                            bundle.putString("codePsw", "");//密码
                                            bundle.putString("serverlock", "open");
                                            ((BaseActivity) (getActivity())).jumpActivity(OpenHouseActivity.class, bundle);
                                        } else {
                                            bundle.putInt("lockPosi", tenantsInfoList.get(0).id);
                                            ((BaseActivity) (getActivity())).jumpActivity(ServerOpenLockActivity.class, bundle);
                                        }
                                    }else if (bean.deviceRentType == 2){
                                        bundle.putInt("deviceRentType", bean.deviceRentType);
                                        ((BaseActivity) getActivity()).jumpActivity(AppointmentDataActivity.class, bundle);
                                    } else {
                                        // The bundle built at tap time is extended here, so
                                        // LockDetailsActivity receives propertyId, community,
                                        // gate, renterType and address as well.
                                        bundle.putInt("lockCount", bean.lockCount);
                                        bundle.putInt("lockPosi", tenantsInfoList.get(0).id);
                                        bundle.putInt("tenantsType", 1);
                                        ((BaseActivity) (getActivity())).jumpActivity(LockDetailsActivity.class, bundle);
                                    }
                                }
                            } catch (JSONException e) {
                                // getJSONArray throws when "data" is missing or not an array, so
                                // such a reply is only logged and the user stays on this screen.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        ((BaseActivity) (getActivity())).disDialog();
                    }
                });
    }

    /**
     * Wires pull-to-refresh and load-more. Both end their indicator after a fixed 600 ms rather
     * than when the request finishes.
     */
    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(getActivity()));
        srl.setRefreshFooter(new ClassicsFooter(getActivity()));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                srl.finishRefresh(600);
                page = 1;
                if (propertyListBeans != null || propertyListBeans.size() > 0) {
                    propertyListBeans.clear();
                }
                // The adapter is notified before the reload so the cleared list shows at once;
                // initData then appends page 1.
                homeAdapter.notifyDataSetChanged();
                ((BaseActivity) getActivity()).showDialog();
                initData();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Marks this load so that an empty page in initData keeps the existing rows
                // visible instead of switching to the empty view.
                refresh_style = "load_more";
                srl.finishLoadMore(600);
                // For example, with two pages shown, page becomes 3. If page 3 is empty or fails,
                // initData sets it back to 2, so the next load-more asks for 3 again.
                page++;
                initData();
            }

        });
    }

    /**
     * Sends a request for the property id and, on code 200, clears the list and reloads it from
     * page 1.
     */
    private void postDel(int propertyId) {
        ((BaseActivity) getActivity()).showDialog();
        HttpRequest.postRequest(getActivity(), null, null,
                "DEL_PARAM", "https://app-service.rental.example/api/property/" + propertyId,
                new BeanRequest() {
                    @Override
                    public void onSucess(String result, int code, String message) {
                        ((BaseActivity) (getActivity())).disDialog();
                        if (code == 200) {
                            ((BaseActivity) (getActivity())).disDialog();
                            // Clearing before initData is needed because initData appends rather
                            // than replaces.
                            propertyListBeans.clear();
                            page = 1;
                            homeAdapter.notifyDataSetChanged();
                            //获取房产信息列表
                            initData();
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        ((BaseActivity) (getActivity())).disDialog();
                    }
                });
    }

    @OnClick({R.id.home_certification, R.id.mobile_user})
    public void onViewClicked(View view) {
        // The certification row always opens verification. The mobile-user button opens
        // PersonHouseActivity only when status is true.
        switch (view.getId()) {
            case R.id.home_certification:
                ((BaseActivity) getActivity()).jumpActivity(UserCertificationActivity.class, null);
                break;
            case R.id.mobile_user:
                if (!status) {
                    Dialog dialog = ((BaseActivity) (getActivity())).getDialog(getActivity(), "提示",
                            "您暂未实名认证，需实名认证后才可操作",
                            new BaseActivity.OnDialogEventListener() {
                                @Override
                                public void onDialog(DialogInterface dialog) {
                                    ((BaseActivity) getActivity()).jumpActivity(UserCertificationActivity.class, null);
                                }

                                @Override
                                public void onDiacancle(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }else {
                    ((BaseActivity) getActivity()).jumpActivity(PersonHouseActivity.class, null);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bgabanner.setBackgroundResource(android.R.color.white);
        // This is reread on every resume so that returning from UserCertificationActivity updates
        // the prompt and the tap gating.
        status=PreUtils.getBoolean(getActivity(),"authenticationStatus",false);
        if (status){
            homeCertification.setVisibility(View.GONE);
        }else {
            homeCertification.setVisibility(View.VISIBLE);
        }
    }

    private void processLogic() {
        // The banner gets three slides, all showing the same mipmap image.
        BGALocalImageSize bgaLocalImageSize = new BGALocalImageSize(750, 1280, 320, 640);
        bgabanner.setData(bgaLocalImageSize, ImageView.ScaleType.CENTER_CROP, R.mipmap.home_top, R.mipmap.home_top, R.mipmap.home_top);

    }

    private void initData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("userId", "" + 0);
        String businessName = PreUtils.getString(getActivity(), "businessName");
        // A non-empty stored businessName sends userType 2 and reveals the mobile-user button;
        // otherwise userType 1 is sent and the button is hidden.
        if (businessName != null && !businessName.isEmpty()) {
            params.put("userType", "2");
            mobileUser.setVisibility(View.VISIBLE);
        } else {
            params.put("userType", "1");
            mobileUser.setVisibility(View.GONE);
        }
        params.put("tenantStatus", "0");
        params.put("pageNum", "" + page);
        params.put("keyword", content_et);

        Map<String, String> headers = new ArrayMap<>();
        headers.put("Authorization", PreUtils.getString(getActivity(), "token"));
        // The role header falls back to 9 when no defaultRole is stored.
        headers.put("currentRoleId", "" + PreUtils.getInt(getActivity(), "defaultRole", 9));

        HttpRequest.getRequest("https://app-service.rental.example/api/property",
                getActivity(), headers, params, new BeanRequest() {
                    @Override
                    public void onSucess(String result, int code, String message) {
                        // The reply can arrive after the fragment has detached, when getActivity
                        // returns null.
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) (getActivity())).disDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A body whose own code is not 200 changes nothing apart from
                            // dismissing the dialog.
                            if (jsonObject.getInt("code") == 200) {
                                Gson gson = new Gson();
                                HomeInfo homeInfo = gson.fromJson(jsonObject.toString(), HomeInfo.class);
                                // Rows are appended, never replaced. For example, page 2 returning
                                // 10 rows after 10 from page 1 leaves 20 rows.
                                if (homeInfo.data.propertyList.content != null && homeInfo.data.propertyList.content.size() > 0) {
                                    empty.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    propertyListBeans.addAll(homeInfo.data.propertyList.content);
                                    homeAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty first page shows the empty text with the list
                                    // hidden. On a later page the list stays visible only if rows
                                    // are already loaded.
                                    if (page == 1) {
                                        empty.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                        empty.setText("暂无房产数据！");
                                    } else {
                                        if (propertyListBeans != null && propertyListBeans.size() > 0) {
                                            empty.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                        } else {
                                            listView.setVisibility(View.GONE);
                                            empty.setVisibility(View.VISIBLE);
                                        }
                                        empty.setText("暂无房产数据！");
                                    }
                                    //处理上拉刷新时页面的数据下标
                                    if (page > 1) {
                                        page--;
                                    }
                                    // When the empty result did not come from load-more (refresh,
                                    // search or first load), the empty view is forced on
                                    // regardless of the branch above. refresh_style is cleared
                                    // only in this empty-result branch.
                                    if (!refresh_style.equals("load_more")){
                                        empty.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                        empty.setText("暂无房产数据！");
                                    }
                                    refresh_style = "";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) (getActivity())).disDialog();
                        // A failed load-more rolls page back just as an empty page does. A failed
                        // page-1 load leaves page at 1 and the list as cleared.
                        if (page > 1) {
                            page--;
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields no longer refer to this view tree. Request
        // callbacks and the handler check only getActivity before touching them.
        unbinder.unbind();
    }

}
