/*
 * Covers the change-password screen in both of its modes, and the change-phone screen reached from
 * the mine page. Each test uses a landlord account that setUp registers and logs in. The local
 * open helper passes the authorization extra: "no" sets the login password and "yes" sets the
 * authorization password. Each test requests a code, reads it with the code helper and submits. It
 * then confirms the result on the backend through a fresh login, the profile's authStatus, or its
 * phoneNum. The last test also shows that later password codes go to the new number.
 */
package com.evmebex.renthousesystem.accounts;

import android.content.Intent;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.Support;
import com.evmebex.renthousesystem.activity.ChangePswActivity;
import com.evmebex.renthousesystem.activity.ChangeTelActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.util.PreUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login password, the authorization password and the account's phone number. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * The phone is kept for the masking checks, and the token for direct backend reads.
     */
    private String phone;
    private String token;

    @Before
    public void setUp() {
        grant();
        phone = newPhone();
        JSONObject data = register(phone, 2);
        loginAs(data, phone);
        token = data.optString("token");
    }

    /**
     * This helper hides Support.open within this class, which is why the phone test names
     * Support.open in full.
     */
    private static ChangePswActivity open(String authorization) {
        return Robolectric.buildActivity(ChangePswActivity.class, new Intent().putExtra("authorization", authorization)).setup().get();
    }

    @Test
    public void userChangesLoginPasswordWithACode() {
        ChangePswActivity screen = open("no");
        // The number is masked to its first three digits and everything from index 7 on, e.g.
        // 13812345678 shows as 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(screen, R.id.psw_tel));
        tap(screen, R.id.psw_getCode);
        toast("验证码已发送至手机");
        type(screen, R.id.psw_code, code(phone, "4"));
        type(screen, R.id.psw_first, "newpass1");
        type(screen, R.id.psw_second, "newpass1");
        tap(screen, R.id.change_submit);
        toast("密码设置成功");
        assertTrue(screen.isFinishing());
        // A direct backend login with the new password, sent without a token, confirms the change.
        ok("POST", "user/login/v3", null, "phoneNum", phone, "password", "newpass1");
    }

    @Test
    public void passwordFormChecksAndTheBackendsRules() {
        ChangePswActivity screen = open("no");
        // Checks come in a fixed order: the code is checked first, then the password. The two
        // entries must match and be at least six characters long. Only then does the backend check
        // the code.
        tap(screen, R.id.change_submit);
        toast("请获取验证码");
        type(screen, R.id.psw_code, "123456");
        tap(screen, R.id.change_submit);
        toast("请输入密码");
        type(screen, R.id.psw_first, "abc");
        type(screen, R.id.psw_second, "abd");
        tap(screen, R.id.change_submit);
        toast("二次密码不同，请确认");
        type(screen, R.id.psw_second, "abc");
        tap(screen, R.id.change_submit);
        // "abc" has three characters, under the six-character minimum.
        toast("密码长度不能少于6位");
        type(screen, R.id.psw_first, "abcdef");
        type(screen, R.id.psw_second, "abcdef");
        tap(screen, R.id.change_submit);
        // 123456 passes the form checks, but no code was requested this time, and the backend
        // rejects it.
        toast("验证码错误");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void userSetsTheAuthorizationPassword() {
        ChangePswActivity screen = open("yes");
        tap(screen, R.id.psw_getCode);
        toast("验证码已发送至手机");
        type(screen, R.id.psw_code, code(phone, "6"));
        type(screen, R.id.psw_first, "246810");
        type(screen, R.id.psw_second, "246810");
        tap(screen, R.id.change_submit);
        toast("密码设置成功");
        // Setting this password stores the string "true" under "switch".
        assertEquals("true", PreUtils.getString(screen, "switch"));
        assertTrue(ok("GET", "user/profile", token).optJSONObject("data").optBoolean("authStatus"));
    }

    @Test
    public void userChangesPhoneFromTheMinePageWithCodeAndFace() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mine page fills asynchronously; the masked number's last digits show it has loaded.
        waitFor(() -> text(main, R.id.user_tel).endsWith(phone.substring(7)));
        tap(main, R.id.user_tel);
        ChangeTelActivity screen = Support.open(main, ChangeTelActivity.class);
        tap(screen, R.id.change_submit);
        toast("请输入手机号");
        // A number that is already an account's gets no code.
        String other = newPhone();
        // Registering this number with role 3 makes it already taken before it is typed.
        register(other, 3);
        type(screen, R.id.tel_tel, other);
        tap(screen, R.id.tel_getCode);
        toast("该手机号已被使用");

        String fresh = newPhone();
        type(screen, R.id.tel_tel, fresh);
        tap(screen, R.id.tel_getCode);
        toast("验证码已发送至手机");
        type(screen, R.id.tel_code, code(fresh, "5"));
        tap(screen, R.id.change_submit);
        // A valid code alone does not complete the change; a face photo is required.
        toast("必须上传本人正面照");
        tap(screen, R.id.change_pic);
        captureFace(screen);
        tap(screen, R.id.change_submit);
        toast("手机号更换成功");
        assertTrue(screen.isFinishing());
        // The same token now reads a profile carrying the fresh number.
        assertEquals(fresh, ok("GET", "user/profile", token).optJSONObject("data").optString("phoneNum"));

        // The password change texts the new number.
        ChangePswActivity psw = open("no");
        assertEquals(fresh.substring(0, 3) + "****" + fresh.substring(7), text(psw, R.id.psw_tel));
        tap(psw, R.id.psw_getCode);
        toast("验证码已发送至手机");
        // Fetching a code for the fresh number, with the same type value as the first test, is the
        // check here.
        code(fresh, "4");
    }
}
