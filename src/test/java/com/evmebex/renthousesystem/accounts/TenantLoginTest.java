/*
 * Tests the tenant LoginActivity, reached as a user would through GuideActivity's skip button. A
 * code login asks for a code and types code(phone, "2"); on a first login it must pass a privacy
 * popup whose accept starts TenantsActivity and saves the agreement flag. The saved token is then
 * checked against the backend profile. A password login uses an account made by register(), and
 * this test expects 123456 to be accepted for it. The remaining tests walk the local checks in
 * order up to a backend refusal, and follow the clickable span in the agreement text.
 */
package com.evmebex.renthousesystem.accounts;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.GuideActivity;
import com.evmebex.renthousesystem.tenants.AgreementActivity;
import com.evmebex.renthousesystem.tenants.LoginActivity;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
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
import static org.junit.Assert.assertTrue;

/** The tenant app's login: code, password, the agreement check and the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class TenantLoginTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    @Before
    public void setUp() {
        grant();
    }

    /**
     * Starts at the guide screen and taps skip, so LoginActivity is set up from the intent the
     * guide itself starts.
     */
    private LoginActivity openFromStart() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.guide_skip).performClick();
        return open(guide, LoginActivity.class);
    }

    @Test
    public void newUserGetsCodeAcceptsPrivacyAndLogsIn() {
        LoginActivity login = openFromStart();
        String phone = newPhone();
        type(login, R.id.login_tel, phone);
        tap(login, R.id.login_getCode);
        toast("验证码已发送至手机");
        type(login, R.id.login_code, code(phone, "2"));
        tap(login, R.id.submit);

        // First login: the privacy popup comes first, and only its accept logs in.
        android.view.View privacy = popup();
        assertTrue(text(privacy, R.id.text_content).startsWith("欢迎使用"));
        privacy.findViewById(R.id.agreement_submit).performClick();
        started(login, TenantsActivity.class);

        String token = PreUtils.getString(login, "token");
        JSONObject profile = ok("GET", "user/profile", token).optJSONObject("data");
        assertEquals(phone, profile.optString("phoneNum"));
        // Role 3 must be saved both locally and on the server, and the privacy accept must have
        // stored the agreement flag as true.
        assertEquals(3, PreUtils.getInt(login, "defaultRole", 0));
        assertEquals(3, profile.optInt("defaultRole"));
        assertTrue(PreUtils.getBoolean(login, "agreement", false));
    }

    @Test
    public void registeredUserLogsInByPasswordAndWrongOneIsRefused() {
        String phone = newPhone();
        register(phone, 3);
        LoginActivity login = openFromStart();
        // login_change switches to password login, and its label then offers code login instead.
        tap(login, R.id.login_change);
        assertEquals("验证码登录", text(login, R.id.login_change));
        type(login, R.id.login_tel, phone);
        // With no password the local check stops the submit; a wrong password is refused by the
        // backend and leaves the token empty, and only 123456 starts the tenant home.
        tap(login, R.id.submit);
        toast("密码不能为空");

        type(login, R.id.login_psw, "654321");
        tap(login, R.id.submit);
        toast("账号或密码错误");
        assertEquals("", PreUtils.getString(login, "token"));

        type(login, R.id.login_psw, "123456");
        tap(login, R.id.submit);
        started(login, TenantsActivity.class);
        assertEquals(phone, ok("GET", "user/profile", PreUtils.getString(login, "token"))
                .optJSONObject("data").optString("phoneNum"));
    }

    @Test
    public void formChecksPhoneCodeAndAgreementBeforeAsking() {
        LoginActivity login = openFromStart();
        tap(login, R.id.login_getCode);
        toast("请输入手机号");
        // A seven-digit number fails the 11-digit check before any code is asked for.
        type(login, R.id.login_tel, "1380000");
        tap(login, R.id.login_getCode);
        toast("手机号只有11位哟！");

        String phone = newPhone();
        type(login, R.id.login_tel, phone);
        tap(login, R.id.submit);
        toast("请输入验证码");
        type(login, R.id.login_code, "000000");
        ((TextView) login.findViewById(R.id.login_check)).performClick();
        // After one click on login_check, a submit with phone and code filled stops at the
        // agreement prompt.
        tap(login, R.id.submit);
        toast("是否同意用户协议");

        // A wrong code is refused by the backend and shown.
        ((TextView) login.findViewById(R.id.login_check)).performClick();
        // The flag the privacy accept would save is set directly, and the submit then gets the
        // backend's refusal of 000000, with no token saved.
        PreUtils.putBoolean(login, "agreement", true);
        tap(login, R.id.submit);
        toast("验证码错误");
        assertEquals("", PreUtils.getString(login, "token"));
    }

    @Test
    public void agreementLinkOpensTheServersAgreementPage() {
        LoginActivity login = openFromStart();
        TextView check = login.findViewById(R.id.login_check);
        Spanned text = (Spanned) check.getText();
        // The first ClickableSpan in the check text is invoked directly, as a tap on the link
        // would; the page's URL is waited for because the load does not finish at once.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(check);
        AgreementActivity page = open(login, AgreementActivity.class);
        String url = ok("GET", "ysxy", null).optJSONObject("data").optString("yhxy");
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.webView);
        waitFor(() -> url.equals(web.getUrl()));
    }
}
