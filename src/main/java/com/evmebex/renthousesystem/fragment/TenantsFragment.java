/*
 * Shows a paged, searchable list of tenants and lets the user act on a single tenant through
 * confirmation dialogs. Text typed into the search box is debounced for 500 ms through mHandler,
 * while the keyboard search key runs at once. Both paths reset page to 1, clear the list and call
 * postTenants, which appends each fetched page of up to ten rows to propertyListBeans, the list
 * the adapter shows. Pull-to-refresh restarts at page 1, and load-more advances page, which is
 * stepped back when that page comes back empty or the request fails. Adapter buttons open
 * intiDialog, which sends a temporary password or fingerprint request, opens RenewalActivity, or
 * submits a freeze, unfreeze or move-out and then reloads the list.
 */
package com.evmebex.renthousesystem.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.evmebex.renthousesystem.activity.RenewalActivity;
import com.evmebex.renthousesystem.adapter.TenantsAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租客查询管理
 */
public class TenantsFragment extends BaseFragment {
    /**
     * These view fields are set by ButterKnife in onCreateView and nulled by unbinder in
     * onDestroyView, so they hold views only while the fragment's view exists.
     */
    @BindView(R.id.tenants_seek)
    EditText tenantsSeek;
    @BindView(R.id.tenants_lv)
    ListView tenantsLv;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    private Unbinder unbinder;
    /**
     * intiDialog sets this before it calls postSubmit, which reads it to choose the request. Of
     * the shown callers, only types 1, 2 and 4 reach postSubmit.
     */
    public String style = "0";//判断提交业务类型：1-退租、2-冻结、3-续租、4-解冻、5-临时密码、6-指纹验证
    private TenantsAdapter tenantsAdapter;
    /**
     * This list is shared with tenantsAdapter and is changed in place with clear and addAll rather
     * than reassigned, so the adapter sees each change after notifyDataSetChanged.
     */
    private List<AllTenantsInfo> propertyListBeans;
    /**
     * Only onLoadMore sets this to "load_more", and it is reset to empty only when postTenants
     * gets an empty page.
     */
    public String refresh_style = ""; //上拉加载与正常刷新状态
    /**
     * The 1-based page number sent as pageNum. It is raised before a load-more request and lowered
     * again if that page is empty or fails, so it follows the last page actually loaded.
     */
    public int page = 1;
    /**
     * Keyword sent by postTenants. The debounce handler and the search key both set it from the
     * current text.
     */
    private String content_et = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_tenants, null);
        unbinder = ButterKnife.bind(this, fragment);
        // The list and the adapter must exist before the first postTenants call, because its
        // response appends to them.
        propertyListBeans = new ArrayList<>();
        tenantsAdapter = new TenantsAdapter(propertyListBeans, getActivity());
        tenantsLv.setAdapter(tenantsAdapter);

        page = 1;
        postTenants();

        tenantsSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending 1001 message restarts the 500 ms delay, so a search runs
                // only once typing pauses. For example, typing "abc" quickly sends a single
                // request for "abc".
                if (mHandler.hasMessages(1001)) {
                    mHandler.removeMessages(1001);
                }
                Message msg = new Message();
                msg.what = 1001;
                // The text is captured now and carried in the message, because the box may change
                // again before the handler runs.
                msg.obj = s.toString();
                mHandler.sendMessageDelayed(msg, 500);
            }
        });

        tenantsSeek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key bypasses the debounce. Dropping the pending message stops the
                    // same keyword from being requested a second time 500 ms later.
                    mHandler.removeMessages(1001);
                    content_et = tenantsSeek.getText().toString();
                    page = 1;
                    if (propertyListBeans != null && propertyListBeans.size() > 0) {
                        propertyListBeans.clear();
                        tenantsAdapter.notifyDataSetChanged();
                    }
                    ((BaseActivity) getActivity()).showDialog();
                    postTenants();
                    return true;
                }
                return false;
            }
        });
        initRefresh();

        tenantsAdapter.setOnInnerClickListener(new TenantsAdapter.onInnerClickListener() {
            @Override
            public void onService(int position) {
                // Move-out and renewal are refused for frozen tenants, while freeze, unfreeze,
                // temporary password and fingerprint open their dialogs whatever the frozen state.
                if (propertyListBeans.get(position).frozen) {
                    ((BaseActivity) getActivity()).showToast("该租客已被冻结，需解冻后才能操作");
                } else {
                    String tenantName = getTelName(position);
                    intiDialog("1", "请确认该租客（" + tenantName + "）是否退租?", position);
                }
            }

            @Override
            public void onLock(int position) {
                String tenantName = getTelName(position);
                intiDialog("2", "是否冻结该租客（" + tenantName + "）?", position);
            }

            @Override
            public void onTenants(int position) {
                if (propertyListBeans.get(position).frozen) {
                    ((BaseActivity) getActivity()).showToast("该租客已被冻结，需解冻后才能操作");
                } else {
                    String tenantName = getTelName(position);
                    intiDialog("3", "请确认该租客（" + tenantName + "）是否续租?", position);
                }
            }

            @Override
            public void onThaw(int position) {
                String tenantName = getTelName(position);
                intiDialog("4", "是否将该租客（" + tenantName + "）解冻?", position);
            }

            @Override
            public void onTemporary(int position) {
                String tenantName = getTelName(position);
                intiDialog("5", "请确认是否对该租客（" + tenantName + "）下发临时密码？", position);
            }

            @Override
            public void onFingerprint(int position) {
                String tenantName = getTelName(position);
                intiDialog("6", "请确认是否对该租客（" + tenantName + "）下发指纹验证码？", position);
            }
        });

        return fragment;
    }

    @Override
    public void onDestroyView() {
        // The pending search message is dropped before the views are unbound, since its handler
        // clears the adapter list and starts a request whose response updates the views.
        mHandler.removeMessages(1001);
        super.onDestroyView();
        unbinder.unbind();
    }

    //昵称和电话号码都为空则显示匿名,昵称存在显示昵称,否则显示电话号码
    private String getTelName(int position) {
        if (propertyListBeans.get(position).name != null && !propertyListBeans.get(position).name.isEmpty()) {
            return propertyListBeans.get(position).name;
        } else if (propertyListBeans.get(position).phoneNum != null && !propertyListBeans.get(position).phoneNum.isEmpty()) {
            return propertyListBeans.get(position).phoneNum;
        } else {
            return "匿名";
        }
    }

    /**
     * 对话框
     */
    private void intiDialog(String type, String message, int position) {
        ((BaseActivity) getActivity()).getDialog(getActivity(), "提示", message, new BaseActivity.OnDialogEventListener() {
            @Override
            public void onDialog(DialogInterface dialog) {
                // Types 5 and 6 go straight to postAuthorization with the tenant's id and deviceId
                // and leave style unchanged.
                if (type.equals("5") || type.equals("6")) {//指纹验证临时密码
                    postAuthorization(type, propertyListBeans.get(position).id, propertyListBeans.get(position).deviceId);
                } else {
                    // style is stored before postSubmit runs, because postSubmit reads this field,
                    // not a parameter, to pick the endpoint and the type flag.
                    style = type;
                    String deviceId = propertyListBeans.get(position).deviceId;
                    int userId = propertyListBeans.get(position).id;
                    // The address uses the community plus a space when the community is non-empty,
                    // and the plain address otherwise; the gate is appended in both cases. For
                    // example, community "A" with gate "3" gives "A 3", while no community,
                    // address "B" and gate "3" give "B3".
                    String address = propertyListBeans.get(position).community != null && !propertyListBeans.get(position).community.equals("")
                            ? propertyListBeans.get(position).community + " " : propertyListBeans.get(position).address;
                    String mix_address = address + propertyListBeans.get(position).gate;
                    if (type.equals("3")) {
                        // A renewal sends nothing to the server here. It passes the tenant's id
                        // under all_select and the deviceId under propertyId, both as strings,
                        // along with the contact, the combined address, the current start and end
                        // times and the rent type, to RenewalActivity.
                        Bundle bundle = new Bundle();
                        bundle.putString("all_select", userId + "");
                        bundle.putString("propertyId", deviceId + "");
                        bundle.putString("renewal_style", "one");
                        bundle.putString("tenant_tel", propertyListBeans.get(position).phoneNum);
                        bundle.putString("tenant_name", propertyListBeans.get(position).name);
                        bundle.putString("tenant_address", mix_address);//小区+门牌号
                        bundle.putLong("tenant_start_data", propertyListBeans.get(position).startTime);
                        bundle.putLong("tenant_end_data", propertyListBeans.get(position).endTime);
                        bundle.putInt("deviceRentType", propertyListBeans.get(position).deviceRentType);
                        ((BaseActivity) getActivity()).jumpActivity(RenewalActivity.class, bundle);
                    } else {
                        postSubmit(deviceId, userId);
                    }
                }
            }

            @Override
            public void onDiacancle(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Shows the progress dialog, then POSTs the deviceId, the userId and an empty password to the
     * endpoint for the type: 5 for the temporary password, 6 for fingerprint. The dialog is
     * dismissed on success and on failure, and only code 200 shows the success toast.
     */
    private void postAuthorization(String type, int userId, String deviceId) {
        ((BaseActivity) getActivity()).showDialog();
        ArrayMap<String, String> mParams = new ArrayMap<>();
        mParams.put("deviceId", deviceId + "");
        mParams.put("userId", userId + "");
        mParams.put("password", "");
        Log.e("HashMap--", mParams.toString());

        String url = "";
        if (type.equals("5")) {
            url = "https://app-service.rental.example/api/temporaryPassword";
        } else if (type.equals("6")) {
            url = "https://app-service.rental.example/api/fingerprintEntry";
        }
        HttpRequest.postRequest(getActivity(), null, mParams, "POST", url, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                ((BaseActivity) getActivity()).disDialog();
                if (code == 200) {
                    ((BaseActivity) getActivity()).showToast("授权成功");
                }
            }

            @Override
            public void onFaild(Exception e) {
                ((BaseActivity) getActivity()).disDialog();
            }
        });
    }

    /**
     * Sends a PUT to an endpoint chosen by style. Styles 2 and 4 share the frozen endpoint and
     * differ only in the type flag, true or false, while style 1 uses the move-out endpoint with
     * no type flag.
     */
    private void postSubmit(String deviceId, int userId) {
        ((BaseActivity) getActivity()).showDialog();
        ArrayMap<String, String> mParams = new ArrayMap<>();
        mParams.put("deviceId", deviceId + "".trim());
        mParams.put("userId", userId + "".trim());

        String url = "";
        if (style.equals("2")) {//冻结
            mParams.put("type", "true" + "".trim());
            url = "https://app-service.rental.example/api/property/user/frozen";
        } else if (style.equals("4")) {//解冻
            mParams.put("type", "false" + "".trim());
            url = "https://app-service.rental.example/api/property/user/frozen";
        } else if (style.equals("1")) {//退租
            url = "https://app-service.rental.example/api/property/withdrawRent";
        }
        Log.e("HashMap--", mParams.toString());
        HttpRequest.postRequest(getActivity(), null, mParams, "PUT", url, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                ((BaseActivity) getActivity()).disDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code1 = jsonObject.getString("code");
                    // After success the list is reloaded from page 1 with the current keyword.
                    if (code1.equals("200")) {
                        propertyListBeans.clear();
                        page = 1;
                        tenantsAdapter.notifyDataSetChanged();
                        postTenants();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(Exception e) {
                ((BaseActivity) getActivity()).disDialog();
            }
        });
    }

    /**
     * The refresh and load-more spinners both close after a fixed 1000 ms, whether or not the
     * request has returned.
     */
    private void initRefresh() {
        srl.setRefreshHeader(new MaterialHeader(getActivity()));//设置刷新头部
        srl.setRefreshFooter(new ClassicsFooter(getActivity()));//设置上拉加载

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                srl.finishRefresh(1000);
                // A refresh restarts at page 1 with the current keyword and leaves refresh_style
                // unchanged.
                page = 1;
                if (propertyListBeans != null || propertyListBeans.size() > 0) {
                    propertyListBeans.clear();
                }
                tenantsAdapter.notifyDataSetChanged();
                ((BaseActivity) getActivity()).showDialog();
                postTenants();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // This marks the request as load-more, so an empty later page keeps the rows
                // already loaded on screen instead of switching to the empty text.
                refresh_style = "load_more";
                srl.finishLoadMore(1000);
                // page is raised before the request, and postTenants lowers it again if the page
                // is empty or fails. For example, if page 3 returns nothing, page goes back to 2,
                // and the next pull asks for page 3 again.
                page++;
                postTenants();
            }
        });
    }

    /**
     * Handles the delayed message 1001 posted by afterTextChanged and starts a fresh search from
     * page 1 with the text it carries.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1001) {
                page = 1;
                content_et = (String) msg.obj;
                if (propertyListBeans != null && propertyListBeans.size() > 0) {
                    propertyListBeans.clear();
                    tenantsAdapter.notifyDataSetChanged();
                }
                // The progress dialog is shown only for an empty keyword, such as after the box is
                // cleared. Keyword searches reload without it.
                if (content_et == null || content_et.isEmpty()) {
                    ((BaseActivity) getActivity()).showDialog();
                }
                postTenants();
            }
        }
    };

    /**
     * Requests one page of up to ten tenants for content_et and page, with propertyId fixed at 0,
     * and appends the rows to propertyListBeans. Callers must clear the list and reset page first
     * when they want a fresh result.
     */
    private void postTenants() {
        ArrayMap<String, String> mParams = new ArrayMap<>();
        mParams.put("keyword", content_et);
        mParams.put("pageLimit", "10");
        mParams.put("pageNum", "" + page);
        mParams.put("propertyId", 0 + "");

        String url = "https://app-service.rental.example/api/userAll";
        HttpRequest.getRequest(url, getActivity(), null, mParams, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                // The response can arrive after the fragment has left its activity, so returning
                // here keeps the activity calls below from running on null.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).disDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code1 = jsonObject.getInt("code");
                    if (code1 == 200) {
                        Gson gson = new Gson();
                        if (jsonObject.getJSONObject("data") != null) {
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("content");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                String content = String.valueOf(jsonArray);
                                List<AllTenantsInfo> list = gson.fromJson(content, new TypeToken<List<AllTenantsInfo>>() {
                                }.getType());
                                if (list != null && list.size() > 0) {
                                    empty.setVisibility(View.GONE);
                                    tenantsLv.setVisibility(View.VISIBLE);

                                    // The rows are appended, not swapped in, so page N lands after
                                    // the rows of pages 1 to N-1.
                                    propertyListBeans.addAll(list);
                                    tenantsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page 1 shows the empty text. An empty later page keeps
                                // the list visible if rows are already loaded.
                                if (page == 1) {
                                    empty.setVisibility(View.VISIBLE);
                                    tenantsLv.setVisibility(View.GONE);
                                    empty.setText("暂无租客名单！");
                                } else {
                                    if (propertyListBeans != null && propertyListBeans.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                        tenantsLv.setVisibility(View.VISIBLE);
                                    } else {
                                        tenantsLv.setVisibility(View.GONE);
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                    empty.setText("暂无租客名单！");
                                }
                                // An empty later page steps page back by one. For example, if page
                                // 4 comes back empty after three loaded pages, page is set to 3.
                                if (page > 1) {
                                    page--;
                                }
                                // Unless this call came from load-more, the empty text is forced
                                // visible even past page 1, which overrides the choice made above.
                                if (!refresh_style.equals("load_more")) {
                                    empty.setVisibility(View.VISIBLE);
                                    tenantsLv.setVisibility(View.GONE);
                                    empty.setText("暂无租客名单！");
                                }
                                // refresh_style is reset only on this empty-array path. A
                                // load-more that returns rows leaves it set to "load_more".
                                refresh_style = "";
                            }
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
                ((BaseActivity) getActivity()).disDialog();
                // A failed later page steps page back so the next attempt asks for the same page
                // again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }


}
