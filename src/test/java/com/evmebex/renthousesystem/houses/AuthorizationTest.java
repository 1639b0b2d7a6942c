/*
 * Drives the authorization password screens under Robolectric and checks each step against the
 * server's user profile and its temporary-password grant. The first test turns the password on
 * through ChangePswActivity and then changes it. It shows that the grant endpoint accepts only the
 * current password, and finally turns the password off with a phone code. The second test sets the
 * password on the server first, then grants a network lock's temporary password from
 * ServerOpenLockActivity. setPassword serves both the turn-on path and the change path.
 */
package com.evmebex.renthousesystem.houses;

import android.view.View;
import android.widget.CompoundButton;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AuthorizationActivity;
import com.evmebex.renthousesystem.activity.ChangePswActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.ServerOpenLockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The authorization password (on, change, off) and the remote grant of a network lock that asks for it. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /** Sets the password on the form of ChangePswActivity (authorization mode) opened by the activity. */
    static void setPassword(android.app.Activity from, Landlord me, String password) {
        ChangePswActivity change = open(from, ChangePswActivity.class);
        assertEquals("授权密码设置/更改", texts(change.findViewById(R.id.title_bar)).trim());
        tap(change, R.id.change_submit);
        toast("请获取验证码");
        tap(change, R.id.psw_getCode);
        toast("验证码已发送至手机");
        type(change, R.id.psw_code, code(me.phone, "6"));
        type(change, R.id.psw_first, password);
        type(change, R.id.psw_second, "000000");
        tap(change, R.id.change_submit);
        toast("二次密码不同，请确认");
        type(change, R.id.psw_second, password);
        tap(change, R.id.change_submit);
        waitFor(change::isFinishing);
    }

    @Test
    public void authorizationPasswordIsTurnedOnChangedAndOff() throws Exception {
        Landlord me = new Landlord().in();
        // The house's first device id, as a string, used later as the grant's deviceId.
        String lock = "" + me.devices(me.house(7, 1, 1, 2)).getJSONObject(0).getInt("id");
        MainActivity main = landlordHome();
        settle();
        tap(main, R.id.user_authorization_psw);
        ActivityController<AuthorizationActivity> c = Robolectric.buildActivity(AuthorizationActivity.class,
                started(main, AuthorizationActivity.class)).setup();
        AuthorizationActivity auth = c.get();
        CompoundButton on = auth.findViewById(R.id.authorization_switch);
        assertFalse(on.isChecked());
        tap(auth, R.id.rl_psw);
        confirm("请确认是否开启授权密码!");
        setPassword(auth, me, "135790");
        assertTrue(ok("GET", "user/profile", me.token).getJSONObject("data").getBoolean("authStatus"));
        // The test relies on this pause and resume to see the switch checked and the
        // change-password row shown after the profile's authStatus turned true.
        c.pause().resume();
        assertTrue(on.isChecked() && auth.findViewById(R.id.authorization_psw).isShown());

        tap(auth, R.id.authorization_psw);
        setPassword(auth, me, "246810");
        // Alternating key and value pairs for the grant request; the password still holds the old
        // value, which the change just replaced.
        String[] grant = {"deviceId", lock, "userId", "" + me.login.getInt("userId"), "password", "135790"};
        assertEquals("授权密码错误", call("POST", "temporaryPassword", me.token, grant).optString("msg"));
        // Index 5 is the password value: the old 135790 was refused above, and the new 246810 must
        // pass.
        grant[5] = "246810";
        ok("POST", "temporaryPassword", me.token, grant);

        tap(auth, R.id.rl_psw);
        View code = popup();
        // The phone is masked to its first three and last four digits; for example 13812345678
        // shows as 138****5678.
        assertEquals("请输入手机" + me.phone.substring(0, 3) + "****" + me.phone.substring(7) + "接收的验证码", text(code, R.id.psw_tel));
        tap(code.findViewById(R.id.psw_submit));
        toast("请输入验证码");
        submitCode(code, code(me.phone, "6"));
        // Turning the password off takes only the phone code, not the password itself.
        waitFor(() -> !on.isChecked());
        assertFalse(auth.findViewById(R.id.authorization_psw).isShown());
        assertFalse(ok("GET", "user/profile", me.token).getJSONObject("data").getBoolean("authStatus"));
    }

    @Test
    public void remoteGrantOfANetworkLockAsksForThePasswordWhenOn() throws Exception {
        Landlord me = new Landlord().in();
        me.house(6, 1, 6, 2);
        // Sets the password on the server directly, so no settings screen is needed.
        authPassword(me.phone, me.token, "112233");
        MainActivity main = landlordHome();
        pick(LandlordHomeTest.houses(main), "3栋1单元502");
        ServerOpenLockActivity open = open(main, ServerOpenLockActivity.class);
        tap(open, R.id.open_psw);
        View pwd = popup();
        assertEquals("下发密码时需要输入授权密码", text(pwd, R.id.psw_tel));
        tap(pwd.findViewById(R.id.psw_submit));
        toast("请输入授权密码");
        submitCode(pwd, "332211");
        toast("授权密码错误");
        // After the wrong password, the popup is opened again with a fresh tap before the right
        // password is sent.
        tap(open, R.id.open_psw);
        submitCode(popup(), "112233");
        toast("授权成功！");
        // The grant leaves a temporary password sent to the landlord's phone.
        assertNotNull(code(me.phone, "temporaryPassword"));
    }
}
