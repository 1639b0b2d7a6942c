/*
 * Exercises the tenant's 我的 page. mine() logs in, builds TenantsActivity and waits until the name
 * row reads the expected name with the tenant suffix; rowOpens taps one row and returns the intent
 * it started. The first test checks the profile fields, the preferences the page writes and each
 * row's extras. The second sets an authorization password so that the Bluetooth row asks for it
 * first, and the third uses a code-only login, which leaves the tenant uncertified.
 */
package com.evmebex.renthousesystem.tenantapp;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.ChangePswActivity;
import com.evmebex.renthousesystem.activity.ChangeTelActivity;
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tenant's 我的 tab (TenantsUserFragment): the profile and each row. */
@RunWith(RobolectricTestRunner.class)
public class TenantMineTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * Fields are rebuilt for each test, so each test registers its own fresh phone number.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final String phone = newPhone();

    @Before
    public void bluetoothOn() {
        // The shadow adapter is switched on before any activity is built, so every test sees
        // Bluetooth as enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private View mine(JSONObject login, String expectedName) {
        loginAs(login, phone);
        TenantsActivity home = Robolectric.buildActivity(TenantsActivity.class).setup().get();
        View page = Room.page(home, TenantsUserFragment.class);
        TextView name = page.findViewById(R.id.user_name);
        // The name appears only after the profile request returns, so waiting on it means every
        // later read of the page sees loaded data; for a phone ending in 1234, expectedName is
        // 测试1234 and the awaited text is 测试1234（租客）.
        waitFor(() -> name.getText().toString().equals(expectedName + "（租客）"));
        return page;
    }

    private static Intent rowOpens(View page, int row, Class<? extends android.app.Activity> opens) {
        tap(page.findViewById(row));
        // The page's context is the hosting TenantsActivity, so this cast holds and the started
        // intent is looked up on that activity.
        return started((android.app.Activity) page.getContext(), opens);
    }

    @Test
    public void minePageShowsProfileAndOpensEachRow() {
        JSONObject login = register(phone, 3);
        View page = mine(login, "测试" + phone.substring(7));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) page.findViewById(R.id.user_tel)).getText().toString());
        // A registered tenant is already certified, so the certification prompt row stays hidden,
        // unlike in uncertifiedTenantIsAskedToCertify.
        assertFalse(page.findViewById(R.id.user_to).isShown());
        // With no authorization password, "switch" is stored as the string "false"; a tenant
        // registered with a password has "hasPassword" stored as true.
        assertEquals("false", PreUtils.get(app, "switch", ""));
        assertEquals(true, PreUtils.get(app, "hasPassword", false));

        Intent info = rowOpens(page, R.id.user_rl, UserInfoActivity.class);
        assertEquals(phone, info.getStringExtra("userTel"));
        // The userCode extra must equal the one the profile endpoint returns for the same token.
        assertEquals(ok("GET", "user/profile", login.optString("token")).optJSONObject("data").optString("userCode"),
                info.getStringExtra("userCode"));
        assertEquals("no", rowOpens(page, R.id.user_psw, ChangePswActivity.class).getStringExtra("authorization"));
        rowOpens(page, R.id.user_feedback, FeedbackActivity.class);
        rowOpens(page, R.id.user_tel, ChangeTelActivity.class);
        rowOpens(page, R.id.user_help, HelpActivity.class);
        rowOpens(page, R.id.user_set, SetActivity.class);
        rowOpens(page, R.id.user_authorization, SelectPswWayActivity.class);
        // With no authorization password, the Bluetooth row opens OpenBluetoothActivity at once,
        // and codePsw is empty because nothing was typed.
        Intent open = rowOpens(page, R.id.user_open, OpenBluetoothActivity.class);
        assertEquals("1", open.getStringExtra("macAddress"));
        assertEquals("ble", open.getStringExtra("bleType"));
        assertEquals("", open.getStringExtra("codePsw"));
    }

    @Test
    public void bluetoothOpenAsksForTheAuthorizationPassword() {
        JSONObject login = register(phone, 3);
        authPassword(phone, login.optString("token"), "135790");
        View page = mine(login, "测试" + phone.substring(7));
        // Waits until the profile marks the authorization password as set, so that the Bluetooth
        // row takes the password path.
        waitFor(() -> "true".equals(PreUtils.get(app, "switch", "")));
        tap(page.findViewById(R.id.user_open));
        View popup = popup();
        assertEquals("蓝牙开锁时需要输入授权密码", ((TextView) popup.findViewById(R.id.psw_tel)).getText().toString());
        // An empty submit only toasts and keeps the popup, which then takes the real password.
        tap(popup.findViewById(R.id.psw_submit));
        toast("请输入授权密码");
        submitCode(popup, "135790");
        Intent open = next((android.app.Activity) page.getContext(), OpenBluetoothActivity.class);
        // The typed password travels to OpenBluetoothActivity as codePsw, alongside the same lock
        // address as in the first test.
        assertEquals("135790", open.getStringExtra("codePsw"));
        assertEquals("1", open.getStringExtra("macAddress"));
    }

    @Test
    public void uncertifiedTenantIsAskedToCertify() {
        JSONObject login = loginByCode(phone);
        // A code-only login has no name yet, so the page is expected to show 悦租生活 in its place.
        View page = mine(login, "悦租生活");
        TextView prompt = page.findViewById(R.id.user_to);
        assertTrue(prompt.isShown());
        assertEquals(app.getString(R.string.user_to), prompt.getText().toString());
        // A code-only login also has no login password, so hasPassword is stored as false.
        assertEquals(false, PreUtils.get(app, "hasPassword", true));
        tap(page.findViewById(R.id.user_open));
        // An uncertified tenant cannot open the lock by Bluetooth; confirming the dialog leads to
        // UserCertificationActivity, and the prompt row leads there too.
        confirm("暂未实名认证！请先实名认证");
        next((android.app.Activity) page.getContext(), UserCertificationActivity.class);
        rowOpens(page, R.id.user_to, UserCertificationActivity.class);
    }
}
