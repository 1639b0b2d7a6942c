/*
 * Drives RegisterActivity under Robolectric through complete sign-ups and through its form checks,
 * and judges each sign-up by what the backend then reports rather than by the screen alone. Each
 * test opens the screen with a role extra and fills the shared personal fields with fill. It then
 * adds the photos the role needs and submits through submitAndAgree. After a successful sign-up,
 * the token saved in PreUtils is used to fetch user/profile. In the enterprise case, the test also
 * downloads stored objects by content hash to show which photo became the licence.
 */
package com.evmebex.renthousesystem.accounts;

import android.content.Intent;
import android.graphics.Color;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.RegisterActivity;
import com.evmebex.renthousesystem.activity.TenantsActivity;
import com.evmebex.renthousesystem.util.PreUtils;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registration of a personal and an enterprise account (face capture, licence photo). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * Base of the object store; stored() is given this plus entityPic/, the MD5 hex of a file's
     * bytes and .jpg, so an object's key follows from its content.
     */
    private static final String BUCKET = "https://zzaj-images.oss-cn-chengdu.aliyuncs.com/";

    @Before
    public void setUp() {
        grant();
    }

    /**
     * Builds and sets up RegisterActivity with the role extra; the tests pass 3 for the tenant
     * path and 2 for the landlord path, matching the defaultRole and userType they later assert.
     */
    private static RegisterActivity open(int role) {
        return Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("role", role)).setup().get();
    }

    /** Fills the personal fields with a code the backend sent, and takes the face photo. */
    private static void fill(RegisterActivity register, String phone, String name) {
        type(register, R.id.re_name, name);
        type(register, R.id.re_ID, newIdCard());
        type(register, R.id.re_tel, phone);
        // The code is asked for before it is typed and the sent toast is expected; code(phone,
        // "1") then supplies the code for this phone, and both password fields get the same value
        // so the confirm check passes.
        tap(register, R.id.re_get_code);
        toast("验证码已发送至手机");
        type(register, R.id.re_code, code(phone, "1"));
        type(register, R.id.re_psw, "abc12345");
        type(register, R.id.re_psw_confirm, "abc12345");
    }

    private static void submitAndAgree(RegisterActivity register) {
        // Submitting opens an agreement popup, and its accept button is clicked to go on; the
        // success tests check the started screen only after that click.
        tap(register, R.id.re_submit);
        popup().findViewById(R.id.agreement_submit).performClick();
    }

    @Test
    public void tenantRegistersPersonalAccountAndIsLoggedIn() {
        RegisterActivity register = open(3);
        String phone = newPhone();
        fill(register, phone, "张三");
        tap(register, R.id.re_user_pic);
        captureFace(register);
        submitAndAgree(register);

        // The tenant sign-up is judged by the next screen and by the backend profile, which must
        // hold the typed name, role 3 and authenticationStatus true.
        started(register, TenantsActivity.class);
        JSONObject profile = ok("GET", "user/profile", PreUtils.getString(register, "token")).optJSONObject("data");
        assertEquals("张三", profile.optString("name"));
        assertEquals(3, profile.optInt("defaultRole"));
        assertTrue(profile.optBoolean("authenticationStatus"));
        // The new password logs in.
        ok("POST", "user/login/v3", null, "phoneNum", phone, "password", "abc12345");
    }

    @Test
    public void landlordRegistersEnterpriseWithLicenceTakenBeforeTheFace() throws Exception {
        // Role 2 with the second tab selected switches the form to the enterprise fields: company
        // name, credit code and licence photo.
        RegisterActivity register = open(2);
        ((TabLayout) register.findViewById(R.id.tab_layout)).getTabAt(1).select();
        String phone = newPhone();
        fill(register, phone, "李四");
        type(register, R.id.re_company, "示例物业有限公司");
        type(register, R.id.re_credit, "91510100MA61234567");
        // The licence photo is picked first and the face captured after it, so the test can tell
        // whether the later face photo took the licence's place.
        tap(register, R.id.re_company_pic);
        pickPhoto(register, Color.BLUE);
        tap(register, R.id.re_user_pic);
        captureFace(register);
        submitAndAgree(register);

        started(register, MainActivity.class);
        JSONObject profile = ok("GET", "user/profile", PreUtils.getString(register, "token")).optJSONObject("data");
        assertEquals("示例物业有限公司", profile.optString("businessName"));
        assertEquals(2, profile.optInt("userType"));
        // The licence, not the face taken after it, is stored as the company's licence.
        byte[] licence = Files.readAllBytes(new java.io.File(register.company_compressPath).toPath());
        // The licence's own hash must fetch exactly the compressed licence bytes, while the face
        // file's hash must find nothing, since stored returns null for any non-success answer.
        assertArrayEquals(licence, stored(BUCKET + "entityPic/" + md5(licence) + ".jpg"));
        assertNull(stored(BUCKET + "entityPic/" + md5(Files.readAllBytes(register.file.toPath())) + ".jpg"));
    }

    /** The object the backend's store holds at the URL, or null. */
    private static byte[] stored(String url) {
        // Each call builds a new OkHttpClient and runs a blocking GET; try-with-resources closes
        // the response, and any network or IO error is rethrown unchecked so the test fails
        // instead of reading it as absent.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lowercase hex of the MD5 digest, two digits per byte through %02x, so the 16-byte digest
     * gives 32 characters and a byte of 0x0a gives 0a, not a.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void formChecksEachFieldInTurnAndTakenPhoneIsRefused() {
        RegisterActivity register = open(3);
        // An empty form fails first on the name; the later submits show the checks running in
        // turn: password confirmation, then the face photo, then, on the enterprise tab, the
        // licence photo.
        tap(register, R.id.re_submit);
        toast("请输入真实姓名");
        String phone = newPhone();
        fill(register, phone, "王五");
        // Only the confirm field is changed to a mismatch, because fill already typed the matching
        // value.
        type(register, R.id.re_psw_confirm, "abc");
        tap(register, R.id.re_submit);
        toast("二次密码输入错误");
        type(register, R.id.re_psw_confirm, "abc12345");
        tap(register, R.id.re_submit);
        toast("请上传本人正面照");

        ((TabLayout) register.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The face is captured and the company fields are filled, so the licence photo is the only
        // thing the enterprise form still lacks.
        tap(register, R.id.re_user_pic);
        captureFace(register);
        type(register, R.id.re_company, "示例物业有限公司");
        type(register, R.id.re_credit, "91510100MA61234567");
        tap(register, R.id.re_submit);
        toast("请上传公司营业执照");

        // A phone that already has an account gets no code.
        String taken = newPhone();
        // The number is registered with role 2 before it is typed, so the code request must be
        // refused with the already-registered toast.
        register(taken, 2);
        type(register, R.id.re_tel, taken);
        tap(register, R.id.re_get_code);
        toast("该手机号已注册，请直接登录");
    }
}
