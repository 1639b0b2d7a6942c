/*
 * Checks the mine page inside MainActivity, the QR card, real-name certification by ID card or
 * passport, and changing the company licence, all against the backend. Accounts come either from
 * register or from newUser. newUser is a code-only login, so the profile has no password or
 * certification yet and the page offers those steps. profile() reads the backend record with a
 * login's token, and tests compare it with what the screens showed or saved. Image steps feed
 * solid-color photos through pickPhoto or captureFace, then wait or settle before the next tap.
 */
package com.evmebex.renthousesystem.accounts;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AuthorizationActivity;
import com.evmebex.renthousesystem.activity.ChangePswActivity;
import com.evmebex.renthousesystem.activity.CompanyInfoActivity;
import com.evmebex.renthousesystem.activity.FeedbackActivity;
import com.evmebex.renthousesystem.activity.HelpActivity;
import com.evmebex.renthousesystem.activity.LoginActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.SetActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.activity.UserInfoActivity;
import com.evmebex.renthousesystem.util.PreUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The landlord's "mine" page, the QR card, real-name certification and the company licence. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    @Before
    public void setUp() {
        grant();
    }

    /** A user who logged in by code only: no name, password or certification yet. */
    private static JSONObject newUser(String phone) {
        JSONObject data = loginByCode(phone);
        loginAs(data, phone);
        return data;
    }

    /**
     * This reads the data object of the backend profile, using the token from the given login
     * response.
     */
    private static JSONObject profile(JSONObject login) {
        return ok("GET", "user/profile", login.optString("token")).optJSONObject("data");
    }

    @Test
    public void minePageShowsTheProfileOpensItsRowsAndLogsOut() {
        String phone = newPhone();
        JSONObject data = register(phone, 2);
        loginAs(data, phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The name label gains the owner suffix once the profile has loaded, so the checks after
        // it read a filled page.
        waitFor(() -> text(main, R.id.user_name).endsWith("（业主）"));
        // A new account shows a balance of 0.0, with the label on a second line.
        assertEquals("0.0\n余额", text(main, R.id.user_balance));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.user_tel));
        // The certification row is hidden for this registered account, while the code-only test
        // waits for it to show.
        assertFalse(main.findViewById(R.id.user_certification).isShown());

        tap(main, R.id.user_info);
        Intent card = next(main, UserInfoActivity.class);
        assertEquals(phone, card.getStringExtra("userTel"));
        // The card receives the phone and the backend's userCode as intent extras.
        assertEquals(profile(data).optString("userCode"), card.getStringExtra("userCode"));
        tap(main, R.id.user_opinion);
        next(main, FeedbackActivity.class);
        tap(main, R.id.user_help);
        next(main, HelpActivity.class);
        tap(main, R.id.user_about);
        next(main, SetActivity.class);
        tap(main, R.id.user_login);
        // The login-password row opens the password screen in its "no" mode.
        assertEquals("no", next(main, ChangePswActivity.class).getStringExtra("authorization"));
        tap(main, R.id.user_authorization_psw);
        next(main, AuthorizationActivity.class);

        tap(main, R.id.user_exit);
        // Logout asks for confirmation before it goes through.
        confirm();
        next(main, LoginActivity.class);
        // Logout empties the token and sets the stored role to -1, the value LandlordLoginTest
        // writes to force the role chooser.
        assertEquals("", PreUtils.getString(main, "token"));
        assertEquals(-1, PreUtils.getInt(main, "defaultRole", 0));
    }

    @Test
    public void userWithoutPasswordIsAskedToSetOneBeforeTheAuthorizationPassword() {
        newUser(newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.user_certification).isShown());
        tap(main, R.id.user_authorization_psw);
        // Without a password, the authorization row shows a dialog. Once confirmed, it opens the
        // login-password screen instead of AuthorizationActivity.
        confirm();
        assertEquals("no", next(main, ChangePswActivity.class).getStringExtra("authorization"));
        tap(main, R.id.user_certification);
        next(main, UserCertificationActivity.class);
    }

    @Test
    public void qrCardShowsTheCodeAndCopiesIt() {
        String phone = newPhone();
        JSONObject data = register(phone, 3);
        String code = profile(data).optString("userCode");
        // The card gets its data only through extras, so no login is needed here.
        UserInfoActivity card = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("userTel", phone).putExtra("userCode", code)).setup().get();
        assertEquals("手机号码：" + phone, text(card, R.id.user_info_tel));
        ImageView qr = card.findViewById(R.id.user_qr);
        // The QR image arrives later, so the test waits until the view holds a BitmapDrawable.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The QR encodes the user code behind a ZZAJ- prefix, e.g. code 123 decodes to ZZAJ-123.
        assertEquals("ZZAJ-" + code, QRCodeDecoder.syncDecodeQRCode(image));
        tap(card, R.id.user_rl);
        toast("已复制推荐码");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare code, without the prefix.
        assertEquals(code, clipboard.getText().toString());
    }

    @Test
    public void userCertifiesWithIdCardAndFace() {
        JSONObject data = newUser(newPhone());
        UserCertificationActivity screen = Robolectric.buildActivity(UserCertificationActivity.class).setup().get();
        // Empty fields are reported one at a time: the name, then the ID number, then the face
        // photo.
        tap(screen, R.id.certification_submit);
        toast("请输入您的真实姓名");
        type(screen, R.id.certification_name, "赵六");
        tap(screen, R.id.certification_submit);
        toast("请输入您的证件号码");
        // This number passes the form, but the backend rejects it. Its message lands in the
        // certification_sos label, not a toast.
        type(screen, R.id.certification_ID, "110101199001011234");
        tap(screen, R.id.certification_submit);
        toast("请上传本人的正面照");
        tap(screen, R.id.certification_pic);
        captureFace(screen);
        // The backend's check of the number is shown on the page.
        tap(screen, R.id.certification_submit);
        waitFor(() -> "身份证号码格式错误".equals(text(screen, R.id.certification_sos)));

        // A number from newIdCard is one the backend accepts.
        String idCard = newIdCard();
        type(screen, R.id.certification_ID, idCard);
        tap(screen, R.id.certification_submit);
        toast("认证成功！");
        assertTrue(screen.isFinishing());
        // Success is recorded both in a local preference and on the backend profile.
        assertTrue(PreUtils.getBoolean(screen, "authenticationStatus", false));
        JSONObject profile = profile(data);
        assertTrue(profile.optBoolean("authenticationStatus"));
        assertEquals(idCard, profile.optString("idCardNum"));
        assertEquals("赵六", profile.optString("name"));
    }

    @Test
    public void userCertifiesWithPassportPagesUploadedToTheStore() {
        JSONObject data = newUser(newPhone());
        UserCertificationActivity screen = Robolectric.buildActivity(UserCertificationActivity.class).setup().get();
        tap(screen, R.id.certification_no_type);
        ListView types = popup().findViewById(R.id.equipment_lv);
        // Row 1 of the document-type list is the passport, which brings the passport page photos
        // into the form.
        pick(types, 1);
        assertEquals("护照", text(screen, R.id.certification_no_type));
        type(screen, R.id.certification_name, "Anna Berg");
        type(screen, R.id.certification_ID, "E12345678");
        tap(screen, R.id.certification_pic);
        captureFace(screen);
        // The test settles after the face capture, so the form is idle before the passport pages
        // start.
        settle();
        page(screen, R.id.certification_h_content, Color.GREEN);
        tap(screen, R.id.certification_submit);
        // With only the content page set, submit asks for the stamped left page.
        toast("请拍摄中国海关盖章左页");
        page(screen, R.id.certification_h_home, Color.YELLOW);
        page(screen, R.id.certification_h_cover, Color.CYAN);
        tap(screen, R.id.certification_submit);
        toast("认证成功！");
        JSONObject profile = profile(data);
        assertEquals("E12345678", profile.optString("idCardNum"));
        assertTrue(profile.optBoolean("authenticationStatus"));
    }

    /** Photographs a passport page from the album; its preview shows once it is uploaded. */
    private static void page(UserCertificationActivity screen, int id, int color) {
        ImageView view = screen.findViewById(id);
        // The current drawable is kept so the wait can tell when the preview replaces it.
        Drawable placeholder = view.getDrawable();
        tap(view);
        pickPhoto(screen, color);
        // The comparison is by reference, so any new drawable counts as the preview having landed.
        waitFor(() -> view.getDrawable() != placeholder);
    }

    @Test
    public void companyIsChangedFromTheMinePageTypedAfterOcrFindsNothingAndUploaded() {
        JSONObject data = newUser(newPhone());
        // A company record is posted first, so the mine page has a company to show and to change.
        ok("POST", "user/entity", data.optString("token"), "entityName", "旧公司", "entityNum", "915101000000000001",
                "entityPic", Landlord.CERT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "旧公司".equals(text(main, R.id.user_company)));
        tap(main, R.id.user_company);
        CompanyInfoActivity screen = open(main, CompanyInfoActivity.class);
        // Empty fields are reported in order: the company name, then the credit code, then the
        // licence photo.
        tap(screen, R.id.change_submit);
        toast("请输入公司名称");
        type(screen, R.id.change_company, "示例物业有限公司");
        tap(screen, R.id.change_submit);
        toast("请输入信用代码");
        type(screen, R.id.change_credit, "91510100MA61234567");
        tap(screen, R.id.change_submit);
        toast("请上传营业执照");

        tap(screen, R.id.change_company_pic);
        pickPhoto(screen, Color.MAGENTA);
        // The test settles after the photo so the recogniser has run before the name field is
        // read.
        settle();
        // The recogniser found nothing, so the typed fields stay.
        assertEquals("示例物业有限公司", text(screen, R.id.change_company));
        // A licence photo that fails to upload is told, and nothing is sent.
        storageUnreachable(() -> {
            tap(screen, R.id.change_submit);
            toast("图片上传失败，请稍后重试");
        });
        // Outside the block, the same submit goes through.
        tap(screen, R.id.change_submit);
        toast("认证成功！");
        JSONObject profile = profile(data);
        assertEquals("示例物业有限公司", profile.optString("businessName"));
        // The profile then reports userType 2 alongside the new business name.
        assertEquals(2, profile.optInt("userType"));
    }
}
