/*
 * Builds a help screen from two sources: fixed entries laid out as TextViews, and a topic list
 * fetched from the server into helpLv. Every path that opens a topic starts HelpContentActivity
 * with a "title" extra and a "type" extra. onCreate binds views, reads the stored role, attaches
 * an adapter over help_list and then starts the request. The network callback appends into that
 * same list and notifies the adapter. Top-level rows without children open directly; child rows
 * arrive through the adapter's inner-click callback with group and child indexes.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.HelpAdapter;
import com.evmebex.renthousesystem.bean.HelpInfo;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.PreUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.help_owner)
    TextView helpOwner;
    @BindView(R.id.help_house)
    TextView helpHouse;
    @BindView(R.id.help_lock)
    TextView helpLock;
    @BindView(R.id.help_tenants)
    TextView helpTenants;
    @BindView(R.id.help_ll)
    LinearLayout helpLl;
    @BindView(R.id.help_service)
    TextView helpService;
    @BindView(R.id.help_standard)
    TextView helpStandard;
    @BindView(R.id.help_insurance)
    TextView helpInsurance;
    @BindView(R.id.help_user)
    TextView helpUser;
    @BindView(R.id.help_lv)
    ListView helpLv;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    /**
     * Backing list shared with helpAdapter; postINFO fills it in place, so the adapter sees new
     * topics without being replaced.
     */
    private List<HelpInfo.DataBean> help_list;
    private HelpAdapter helpAdapter;
    /**
     * Role read from preferences, 9 when nothing is stored; only the value 3 changes this screen,
     * in the owner branch of onViewClicked.
     */
    private int defaultRole;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        defaultRole = PreUtils.getInt(context, "defaultRole", 9);

        titleBar.getCenterTextView().setText("用户指南");

        titleBar.getLeftImageButton().setOnClickListener(v -> {
            HelpActivity.this.finish();
        });
        // The list and adapter must exist before postINFO runs, because the success callback adds
        // into this list and notifies this adapter.
        help_list = new ArrayList<>();
        helpAdapter = new HelpAdapter(help_list, context);

        helpLv.setAdapter(helpAdapter);

        // Sent after the adapter is attached, so the later notifyDataSetChanged refreshes a list
        // already on screen.
        postINFO();

        helpLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with a null or empty subList is a leaf and opens its content; a row with
                // children does nothing here, and its children are opened through onEdit below.
                if (help_list.get((int) id).subList == null || help_list.get((int) id).subList.size() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", help_list.get((int) id).title);
                    // For server entries "type" carries contentUrl, while the fixed entries put
                    // their section text under the same extra.
                    bundle.putString("type", help_list.get((int) id).contentUrl);
                    jumpActivity(HelpContentActivity.class, bundle);
                }
            }
        });
        // groupPosition indexes help_list and childPosition indexes that group's subList; the
        // child's title and contentUrl are forwarded the same way a leaf row's are.
        helpAdapter.setOnInnerClickListener(new HelpAdapter.onInnerClickListener() {
            @Override
            public void onEdit(int groupPosition, int childPosition) {
                Bundle bundle = new Bundle();
                bundle.putString("title", help_list.get(groupPosition).subList.get(childPosition).title);
                bundle.putString("type", help_list.get(groupPosition).subList.get(childPosition).contentUrl);
                jumpActivity(HelpContentActivity.class, bundle);
            }
        });
    }

    @OnClick({R.id.help_owner, R.id.help_house, R.id.help_lock, R.id.help_tenants, R.id.help_service,
            R.id.help_standard, R.id.help_insurance, R.id.help_user})
    public void onViewClicked(View view) {


        // Owner and service entries only reveal more entries; the other six open a fixed section
        // through jumpAc.
        switch (view.getId()) {
            case R.id.help_owner:
                // helpLl is made visible on every owner tap and is not hidden again anywhere in
                // this class.
                helpLl.setVisibility(View.VISIBLE);

                // With role 3 only helpTenants stays visible inside helpLl; for any other role,
                // house and lock keep whatever visibility the layout gives them.
                if (defaultRole == 3) {
                    helpHouse.setVisibility(View.GONE);
                    helpLock.setVisibility(View.GONE);
                }
                break;
            case R.id.help_house:
                jumpAc("house", helpHouse.getText().toString().trim());
                break;
            case R.id.help_lock:
                jumpAc("lock", helpLock.getText().toString().trim());
                break;
            case R.id.help_tenants:
                jumpAc("tenants", helpTenants.getText().toString().trim());
                break;
            case R.id.help_service:
                // Reveals the standard entry, which then opens its own section when tapped.
                helpStandard.setVisibility(View.VISIBLE);
                break;
            case R.id.help_standard:
                jumpAc("standard", helpStandard.getText().toString().trim());

                break;
            case R.id.help_insurance:
                jumpAc("insurance", helpInsurance.getText().toString().trim());

                break;
            case R.id.help_user:
                jumpAc("user", helpUser.getText().toString().trim());
                break;
        }
    }

    /**
     * Opens a fixed help section. For example, tapping help_house sends as type the text of
     * R.string.help_house and, as title, the trimmed label text of helpHouse.
     */
    private void jumpAc(String type, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The resource name is built at run time as "help_" plus the key, so "lock" resolves
        // R.string.help_lock; each key passed from onViewClicked needs a string resource of that
        // name.
        bundle.putString("type", getString(getResources().getIdentifier("help_" + type, "string", getPackageName())));
        jumpActivity(HelpContentActivity.class, bundle);


    }

    /**
     * Requests the topic list with the header from getHeader() and no body; only a non-null
     * payload touches the list.
     */
    private void postINFO() {

        HttpRequest.postRequest(this, getHeader(), null, "https://api.example/api/user/help", "GET",
                new BeanRequest() {
                    @Override
                    public void onSuccess(Object data) {

                        if (data != null) {
                            // A null or empty parse result adds nothing, but the adapter is still
                            // notified.
                            List<HelpInfo.DataBean> list = BaseResult.getParseList(data, HelpInfo.DataBean.class);
                            if (list != null && list.size() > 0) {
                                help_list.addAll(list);
                            }

                            helpAdapter.notifyDataSetChanged();
                        }
                    }

                    // Warning responses are ignored, so the list keeps whatever it held before.
                    @Override
                    public void onSuccessWarn(Object data, int code, String msg) {
                    }


                });
    }
}
