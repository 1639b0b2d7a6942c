package com.evmebex.renthousesystem.tenantapp;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.ChangePswActivity;
import com.evmebex.renthousesystem.activity.FeedbackActivity;
import com.evmebex.renthousesystem.activity.HelpActivity;
import com.evmebex.renthousesystem.activity.SetActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.activity.UserInfoActivity;
import com.evmebex.renthousesystem.fragment.TenantsUserFragment;
import com.evmebex.renthousesystem.tenants.OpenBluetoothActivity;
import com.evmebex.renthousesystem.tenants.SelectPswWayActivity;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
import com.evmebex.renthousesystem.util.PreUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.evmebex.renthousesystem.Support.code;
import static com.evmebex.renthousesystem.Support.loginAs;
import static com.evmebex.renthousesystem.Support.newPhone;
import static com.evmebex.renthousesystem.Support.next;
import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.register;
import static com.evmebex.renthousesystem.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tenant's 我的 tab (TenantsUserFragment): the profile and each row. */
@RunWith(RobolectricTestRunner.class)
public class TenantMineTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String phone = newPhone();

    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private View mine(JSONObject login, String expectedName) {
        loginAs(login, phone);
        TenantsActivity home = Robolectric.buildActivity(TenantsActivity.class).setup().get();
        View page = Tap.page(home, TenantsUserFragment.class);
        TextView name = page.findViewById(R.id.user_name);
        waitFor(() -> name.getText().toString().equals(expectedName + "（租客）"));
        return page;
    }

    private static Intent tap(View page, int row, Class<? extends android.app.Activity> opens) {
        Tap.click(page.findViewById(row));
        waitFor(() -> shadowOf((android.app.Activity) page.getContext()).peekNextStartedActivity() != null);
        return next((android.app.Activity) page.getContext(), opens);
    }

    @Test
    public void minePageShowsProfileAndOpensEachRow() {
        JSONObject login = register(phone, 3);
        View page = mine(login, "测试" + phone.substring(7));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) page.findViewById(R.id.user_tel)).getText().toString());
        assertFalse(page.findViewById(R.id.user_to).isShown());
        assertEquals("false", PreUtils.get(app, "switch", ""));
        assertEquals(true, PreUtils.get(app, "hasPassword", false));

        Intent info = tap(page, R.id.user_rl, UserInfoActivity.class);
        assertEquals(phone, info.getStringExtra("userTel"));
        assertEquals(ok("GET", "user/profile", login.optString("token")).optJSONObject("data").optString("userCode"),
                info.getStringExtra("userCode"));
        assertEquals("no", tap(page, R.id.user_psw, ChangePswActivity.class).getStringExtra("authorization"));
        tap(page, R.id.user_feedback, FeedbackActivity.class);
        tap(page, R.id.user_help, HelpActivity.class);
        tap(page, R.id.user_set, SetActivity.class);
        tap(page, R.id.user_authorization, SelectPswWayActivity.class);
        Intent open = tap(page, R.id.user_open, OpenBluetoothActivity.class);
        assertEquals("1", open.getStringExtra("macAddress"));
        assertEquals("ble", open.getStringExtra("bleType"));
        assertEquals("", open.getStringExtra("codePsw"));
    }

    @Test
    public void bluetoothOpenAsksForTheAuthorizationPassword() {
        JSONObject login = register(phone, 3);
        Tap.authPassword(phone, login.optString("token"), "135790");
        View page = mine(login, "测试" + phone.substring(7));
        waitFor(() -> "true".equals(PreUtils.get(app, "switch", "")));
        Tap.click(page.findViewById(R.id.user_open));
        View popup = Tap.popup();
        assertEquals("蓝牙开锁时需要输入授权密码", ((TextView) popup.findViewById(R.id.psw_tel)).getText().toString());
        Tap.click(popup.findViewById(R.id.psw_submit));
        Tap.toast("请输入授权密码");
        Tap.type(popup.findViewById(R.id.psw_code), "135790");
        Tap.click(popup.findViewById(R.id.psw_submit));
        Intent open = next((android.app.Activity) page.getContext(), OpenBluetoothActivity.class);
        assertEquals("135790", open.getStringExtra("codePsw"));
        assertEquals("1", open.getStringExtra("macAddress"));
    }

    @Test
    public void uncertifiedTenantIsAskedToCertify() {
        ok("GET", "verifyCode", null, "phoneNum", phone, "type", "2");
        JSONObject login = ok("POST", "user/login/v3", null, "phoneNum", phone, "verifyCode", code(phone, "2"))
                .optJSONObject("data");
        View page = mine(login, "悦租生活");
        TextView prompt = page.findViewById(R.id.user_to);
        assertTrue(prompt.isShown());
        assertEquals(app.getString(R.string.user_to), prompt.getText().toString());
        assertEquals(false, PreUtils.get(app, "hasPassword", true));
        Tap.click(page.findViewById(R.id.user_open));
        Tap.confirm("暂未实名认证！请先实名认证");
        next((android.app.Activity) page.getContext(), UserCertificationActivity.class);
        tap(page, R.id.user_to, UserCertificationActivity.class);
    }
}
