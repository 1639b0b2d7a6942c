/*
 * Offers two choices on the role-selection layout, with both buttons relabelled. The first opens
 * SelectHouseActivity with type "house" to pick a property already owned. The second opens
 * AddHouseActivity to create a new property. The activity registers with FinishActivityManager so
 * that back closes it through the manager.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.util.FinishActivityManager;

/**
 * 选择已有房产 新增房产
 */
public class SelectHouseStateActivity extends BaseActivity {

    @BindView(R.id.select_landlord)
    TextView selectLandlord;
    @BindView(R.id.select_tenants)
    TextView selectTenants;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with SelectRoleActivity; the texts set below replace whatever it
        // shows.
        setContentView(R.layout.activity_select_role);
        ButterKnife.bind(this);
        selectLandlord.setText("已有房产（本人拥有）");
        selectTenants.setText("新增房产");

        FinishActivityManager.getManager().addActivity(this);
    }

    @OnClick({R.id.select_landlord, R.id.select_tenants})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_landlord:
                Bundle bundle = new Bundle();
                bundle.putString("type","house");
                jumpActivity(SelectHouseActivity.class, bundle);
                break;
            case R.id.select_tenants:
                Bundle bundle1 = new Bundle();
                // Sends an empty address and no propertyId, unlike the SelectHouseActivity path,
                // which passes both.
                bundle1.putString("address","");
                jumpActivity(AddHouseActivity.class,bundle1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        FinishActivityManager.getManager().finishActivity(this);
    }
}
