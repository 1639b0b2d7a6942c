/*
 * Lets the user choose landlord (role 2) or tenant (role 3). When the "login" extra is "register",
 * the choice goes to RegisterActivity as the "role" extra. Otherwise it is sent to the server as a
 * role change, and the role the server returns is stored as defaultRole before the matching home
 * screen opens. When the intent has no extras, a stored role of 2 or 3 skips this screen by
 * jumping straight to MainActivity or TenantsActivity.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择类型 房东 租客
 */
public class SelectRoleActivity extends BaseActivity {
    @BindView(R.id.select_landlord)
    TextView selectLandlord;
    @BindView(R.id.select_tenants)
    TextView selectTenants;
    /**
     * Stays "" when the intent has no extras, so both buttons then request a server role change.
     */
    private String login = "";
    private int defaultRole;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        ButterKnife.bind(this);

        // 9 is the fallback when no role is stored. It matches neither 2 nor 3, so the screen
        // stays open.
        defaultRole = PreUtils.getInt(context, "defaultRole", 9);

        Bundle extras = getIntent().getExtras();
        // When extras are present the stored role is not checked, so the selection screen is
        // shown.
        if (extras != null){
            login = extras.getString("login");
        }else if (defaultRole == 2) {
            jumpActivity(MainActivity.class, null);
            finish();
        } else if (defaultRole == 3) {
            jumpActivity(TenantsActivity.class, null);
            finish();
        }
    }

    @OnClick({R.id.select_landlord, R.id.select_tenants})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_landlord:
                // When ComDataUtil reports a fast click, a toast is shown instead of sending a
                // second request or opening a second screen.
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (login.equals("register")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("role", 2);
                    jumpActivity(RegisterActivity.class, bundle);
                    finish();
                } else {
                    postRole(2);
                }
                break;
            case R.id.select_tenants:
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (login.equals("register")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("role", 3);
                    jumpActivity(RegisterActivity.class, bundle1);
                    finish();
                } else {
                    postRole(3);
                }
                break;
        }
    }

    private void postRole(int role) {
        showDialog();
        final Map<String, String> body = new ArrayMap<>();
        body.put("roleId", role + "");
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("Authorization", PreUtils.getString(context, "token"));
        // The header carries the role stored when the screen opened, while the body carries the
        // requested one.
        header.put("currentRoleId", defaultRole + "");
        HttpRequest.postRequest(SelectRoleActivity.this, header, body, "PUT",
                "https://api.rentals.example/api/user/role/change",
                new BeanRequest() {
                    @Override
                    public void onSucess(String s, int result_code, String str) {
                        disDialog();
                        if (result_code == 200) {
                            try {
                                JSONObject json = new JSONObject(s);
                                // The role from the server's data field is stored, not the
                                // requested value. A role other than 2 or 3 still closes this
                                // screen without opening another one.
                                int roleId = json.getInt("data");
                                PreUtils.putInt(context, "defaultRole", roleId);
                                if (roleId == 2)
                                    jumpActivity(MainActivity.class, null);
                                else if (roleId == 3)
                                    jumpActivity(TenantsActivity.class, null);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        // On failure only the dialog is closed, leaving the screen open so the
                        // user can try again.
                        disDialog();
                    }
                });
    }
}
