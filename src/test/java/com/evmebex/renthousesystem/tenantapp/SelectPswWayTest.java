/*
 * Drives the tenant's authorization-method screen under Robolectric. openWay logs a tenant in,
 * builds the home activity, waits for the profile to store the "switch" preference and then taps
 * the 我的 tab's authorization row to reach SelectPswWayActivity. The fingerprint test turns the
 * switch on and then off through the code popup, checking both the "switchFin" preference and the
 * deviceSn that a fresh login reports. The other two tests check that the fingerprint and password
 * rows exclude each other, and that a tenant without a login password is sent to set one first.
 */
package com.evmebex.renthousesystem.tenantapp;

import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AuthorizationActivity;
import com.evmebex.renthousesystem.activity.ChangePswActivity;
import com.evmebex.renthousesystem.fragment.TenantsUserFragment;
import com.evmebex.renthousesystem.tenants.SelectPswWayActivity;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
import com.evmebex.renthousesystem.util.PreUtils;

import org.json.JSONObject;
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

/** Choosing the authorization method (我的 → 门禁授权): fingerprint on and off, or the password. */
@RunWith(RobolectricTestRunner.class)
public class SelectPswWayTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * JUnit builds a new instance for each test method, so every test gets its own phone number
     * from newPhone.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final String phone = newPhone();

    /** The screen as the 我的 tab opens it, once the profile has loaded. */
    private SelectPswWayActivity openWay(JSONObject login) {
        loginAs(login, phone);
        TenantsActivity home = Robolectric.buildActivity(TenantsActivity.class).setup().get();
        // The preference is read with an empty default, so any non-empty value means the profile
        // response has been stored; tapping the row earlier would open the screen before that
        // state exists.
        waitFor(() -> !"".equals(PreUtils.get(app, "switch", "")));
        tap(Room.page(home, TenantsUserFragment.class).findViewById(R.id.user_authorization));
        return open(home, SelectPswWayActivity.class);
    }

    private String deviceSn() {
        // Logs in again with the password and returns data.deviceSn; optString yields "" when the
        // key is absent, and the last assertion of the fingerprint test compares against exactly
        // that.
        return ok("POST", "user/login/v3", null, "phoneNum", phone, "password", "123456").optJSONObject("data").optString("deviceSn");
    }

    @Test
    public void fingerprintAuthorizationOnAndOff() {
        // Called before openWay so that the screen is created after it;
        // passwordRowNeedsALoginPassword skips this call and expects the fingerprint row to be
        // hidden.
        Room.sensor();
        SelectPswWayActivity way = openWay(register(phone, 3));
        Switch toggle = way.findViewById(R.id.select_fin_switch);
        assertTrue(way.findViewById(R.id.select_fin_rl).isShown());
        assertFalse(toggle.isChecked());

        tap(way.findViewById(R.id.select_fin_rl));
        View popup = popup();
        // Submitting with no code only raises a toast and leaves the popup open, so the same popup
        // takes the real code below.
        tap(popup.findViewById(R.id.psw_submit));
        toast("请输入验证码");
        submitCode(popup, code(phone, "6"));
        waitFor(toggle::isChecked);
        assertEquals(true, PreUtils.get(app, "switchFin", false));
        // Turning fingerprint on is expected to bind a device serial on the backend, and the next
        // login's response shows it.
        assertFalse(deviceSn().isEmpty());

        tap(way.findViewById(R.id.select_psw));
        // With fingerprint on, the password row is blocked by a confirmation dialog instead of
        // opening a screen.
        confirm("您已开启指纹授权！开启授权密码前请关闭指纹授权！");

        tap(way.findViewById(R.id.select_fin_rl));
        // The earlier popup is passed in to tell the second popup apart from the first.
        View again = popup(popup);
        // The masked number keeps the first three and last four digits; for 13800001234,
        // substring(0, 3) is 138 and substring(7) is 1234, giving 138****1234.
        assertEquals("请输入手机" + phone.substring(0, 3) + "****" + phone.substring(7) + "接收的验证码",
                ((TextView) again.findViewById(R.id.psw_tel)).getText().toString());
        submitCode(again, code(phone, "6"));
        waitFor(() -> !toggle.isChecked());
        assertEquals(false, PreUtils.get(app, "switchFin", true));
        // After the switch is turned off, the serial is cleared, so the next login reports an
        // empty deviceSn.
        assertEquals("", deviceSn());
    }

    @Test
    public void passwordRowNeedsALoginPassword() {
        // A code-only login leaves the tenant without a login password, which makes the password
        // row redirect to ChangePswActivity.
        SelectPswWayActivity way = openWay(loginByCode(phone));
        assertFalse(way.findViewById(R.id.select_fin_rl).isShown());
        tap(way.findViewById(R.id.select_psw));
        confirm("设置授权密码前请先设置登录密码！");
        assertEquals("no", next(way, ChangePswActivity.class).getStringExtra("authorization"));
    }

    @Test
    public void passwordOnSendsFingerprintRowToThePassword() {
        JSONObject login = register(phone, 3);
        // The authorization password is set on the backend before the screen opens, so the screen
        // learns about it from the profile.
        authPassword(phone, login.optString("token"), "112233");
        Room.sensor();
        SelectPswWayActivity way = openWay(login);
        // With a password already on, the password row goes straight to AuthorizationActivity.
        tap(way.findViewById(R.id.select_psw));
        next(way, AuthorizationActivity.class);
        tap(way.findViewById(R.id.select_fin_rl));
        // The fingerprint row warns that turning fingerprint on will turn the password off; once
        // that is confirmed, it also opens AuthorizationActivity.
        confirm("您已开启授权密码！开启指纹授权后将关闭授权密码！");
        next(way, AuthorizationActivity.class);
    }
}
