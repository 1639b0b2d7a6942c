/*
 * Exercises the login screen's code and password modes, the agreement popup, the way into
 * registration, and the role chooser, each against the backend with fresh phone numbers. Tests
 * type into the form and tap its buttons. They read the code sent to a phone with the code helper,
 * follow the activity started next, and compare PreUtils preferences with the backend profile.
 * Order inside each test matters: a code has to be requested before it is typed, and the agreement
 * popup is looked up right after the code goes in.
 */
package com.evmebex.renthousesystem.accounts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.LoginActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.RegisterActivity;
import com.evmebex.renthousesystem.activity.SelectRoleActivity;
import com.evmebex.renthousesystem.activity.TenantsActivity;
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

/** The landlord entry: code and password login, the way to registration, and the role choice. */
@RunWith(RobolectricTestRunner.class)
public class LandlordLoginTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    @Before
    public void setUp() {
        grant();
    }

    /**
     * The code view is a container, and its child at index 1 is the EditText that takes input. The
     * tests set text there directly; no submit tap follows, yet the login or its error toast
     * comes.
     */
    private static EditText codeBoxes(LoginActivity login) {
        return (EditText) ((ViewGroup) login.findViewById(R.id.verify_code_view)).getChildAt(1);
    }

    @Test
    public void newUserLogsInByCodeOnceTheAgreementCanBeAcceptedAndChoosesASide() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = newPhone();
        type(login, R.id.login_tel, phone);
        tap(login, R.id.login_get_code);
        toast("验证码已发送至手机");
        // Filling the code box starts the login without a submit tap.
        codeBoxes(login).setText(code(phone, "2"));

        // The agreement's accept button counts down 10 s before it takes a tap.
        View accept = popup().findViewById(R.id.agreement_submit);
        assertFalse(accept.isEnabled());
        // This idles for 10000 ms, the full countdown, before the button is checked again.
        idle(10000);
        assertTrue(accept.isEnabled());
        accept.performClick();

        // A newcomer has no side yet: the chooser shows, and 租客 sets role 3 on the backend.
        SelectRoleActivity role = open(login, SelectRoleActivity.class);
        // The chooser stays open and waits for a choice.
        assertFalse(role.isFinishing());
        tap(role, R.id.select_tenants);
        started(role, TenantsActivity.class);
        // Login saved the phone under "tel"; the saved token then reads the backend profile.
        assertEquals(phone, PreUtils.getString(login, "tel"));
        JSONObject profile = ok("GET", "user/profile", PreUtils.getString(login, "token")).optJSONObject("data");
        assertEquals(phone, profile.optString("phoneNum"));
        assertEquals(3, profile.optInt("defaultRole"));
    }

    @Test
    public void landlordLogsInByPasswordAndIsKeptLoggedIn() {
        String phone = newPhone();
        // The password typed below, 123456, must be the one register gives this account.
        register(phone, 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // login_psw_code switches the form from code to password mode, as the form-check test also
        // shows.
        tap(login, R.id.login_psw_code);
        type(login, R.id.login_tel, phone);
        type(login, R.id.login_psw, "123456");
        tap(login, R.id.login_submit);
        started(login, MainActivity.class);
        // Password login stores defaultRole 2, and MainActivity is what it starts.
        assertEquals(2, PreUtils.getInt(login, "defaultRole", 0));

        // The next start skips the form: role choice, which goes on to the landlord home.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a login already stored, a new LoginActivity finishes during setup and starts the
        // chooser instead of showing the form.
        assertTrue(again.isFinishing());
        Intent choice = next(again, SelectRoleActivity.class);
        SelectRoleActivity role = Robolectric.buildActivity(SelectRoleActivity.class, choice).setup().get();
        // Given the stored role 2, the chooser goes on to MainActivity with no tap.
        next(role, MainActivity.class);
    }

    @Test
    public void registrationStartsWithTheRoleChoice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_register);
        Intent choice = next(login, SelectRoleActivity.class);
        // With login=register, the landlord tap starts RegisterActivity carrying role 2, instead
        // of the home screen.
        assertEquals("register", choice.getStringExtra("login"));
        SelectRoleActivity role = Robolectric.buildActivity(SelectRoleActivity.class, choice).setup().get();
        tap(role, R.id.select_landlord);
        assertEquals(2, next(role, RegisterActivity.class).getIntExtra("role", 0));
    }

    @Test
    public void userWithoutAStoredRoleChoosesOneOnTheBackend() {
        String phone = newPhone();
        JSONObject data = register(phone, 3);
        loginAs(data, phone);
        // The stored role is overwritten with -1, the value logout leaves in ProfileTest. This
        // makes the login screen send the user to the chooser.
        PreUtils.putInt(org.robolectric.RuntimeEnvironment.getApplication(), "defaultRole", -1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SelectRoleActivity role = open(login, SelectRoleActivity.class);
        assertFalse(role.isFinishing());
        tap(role, R.id.select_landlord);
        started(role, MainActivity.class);
        assertEquals(2, PreUtils.getInt(role, "defaultRole", 0));
        // The choice reaches the backend: this account, registered with role 3, now has
        // defaultRole 2 there.
        assertEquals(2, ok("GET", "user/profile", data.optString("token")).optJSONObject("data").optInt("defaultRole"));
    }

    @Test
    public void formChecksPhoneCodeAndPasswordAndAWrongCodeIsCleared() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_get_code);
        // Errors come in order: an empty phone when a code is requested, then a malformed number
        // on submit, then a missing code.
        toast("请输入电话号码");
        // 138000 has only six digits, too few for a phone number.
        type(login, R.id.login_tel, "138000");
        tap(login, R.id.login_submit);
        toast("请输入规则的电话号码");
        type(login, R.id.login_tel, newPhone());
        tap(login, R.id.login_submit);
        toast("请输入验证码");

        PreUtils.putBoolean(login, "agreement", true);
        codeBoxes(login).setText("000000");
        toast("验证码错误");
        // A rejected code is wiped from the box, so the test waits for zero length.
        waitFor(() -> codeBoxes(login).getText().length() == 0);

        tap(login, R.id.login_psw_code);
        tap(login, R.id.login_submit);
        toast("请输入密码");
        // None of the failed steps stored a token.
        assertEquals("", PreUtils.getString(login, "token"));
    }
}
