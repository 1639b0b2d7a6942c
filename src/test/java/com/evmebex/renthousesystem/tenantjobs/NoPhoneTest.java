/*
 * Tests AddTenantsNoTelActivity, which is reached from the add-tenant form's name label or built
 * directly from a lock id, a rent type and a house address. The passport test compares each page's
 * sample image by pixel colour against DATA, then supplies the face photo and the three passport
 * pages, and stores a tenant with an empty phone. The other test walks the form's checks in order
 * and then the backend's ID-number check. idType picks from the type list, and face goes through
 * the liveness screen; grant() runs before every test.
 */
package com.evmebex.renthousesystem.tenantjobs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AddTenantsActivity;
import com.evmebex.renthousesystem.activity.AddTenantsNoTelActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.evmebex.renthousesystem.Support.*;
import static com.evmebex.renthousesystem.tenantjobs.Setup.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Adding a tenant without a mainland phone: ID card or passport, face photo, passport pages and their samples. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoPhoneTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    @Before
    public void camera() {
        grant();
    }

    @Test
    public void passportTenantWithSamplesAndPhotos() throws Exception {
        Setup s = Setup.house(1);
        AddTenantsActivity add = AddTenantTest.form(s);
        tap(add.findViewById(R.id.select_name));
        AddTenantsNoTelActivity no = open(add, AddTenantsNoTelActivity.class);
        // Opening the no-phone form finishes the form it came from, so it is not left on the back
        // stack.
        assertTrue(add.isFinishing());
        assertEquals("添加租客(无手机号)", ((TextView) no.findViewById(R.id.title_name)).getText().toString());
        assertEquals("锦城花园 1栋1单元101", ((TextView) no.findViewById(R.id.add_tenants_address)).getText().toString());
        type(no, R.id.add_tenants_name, "John Smith");
        // Index 1 of the type list is the passport, whose pages are photographed below; index 0 is
        // the ID card, used in formAndIdNumberChecks.
        idType(no, 1);
        type(no, R.id.add_tenants_IDcard, "E12345678");

        // each page's sample: the data page shows sample 1, the stamp pages samples 2 and 3
        JSONObject samples = DATA.getJSONObject("samples");
        int[] looks = {R.id.add_tenants_h_content_look, R.id.add_tenants_h_home_look, R.id.add_tenants_h_cover_look};
        for (int i = 0; i < 3; i++) {
            tap(no.findViewById(looks[i]));
            ImageView image = popup().findViewById(R.id.look_pic);
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
            // Only pixel (10, 10) is sampled, and red and green must each match within 8.
            int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10);
            // The keys go from sample/passport1.png to sample/passport3.png, following the order
            // of looks.
            JSONArray rgb = samples.getJSONArray("sample/passport" + (i + 1) + ".png");
            assertEquals(rgb.getInt(0), Color.red(pixel), 8);
            assertEquals(rgb.getInt(1), Color.green(pixel), 8);
            // Each sample popup is dismissed so that the next pass starts with none of them open.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        }

        face(no);
        int[] pages = {R.id.add_tenants_h_home, R.id.add_tenants_h_content, R.id.add_tenants_h_cover};
        for (int i = 0; i < 3; i++) {
            tap(no.findViewById(pages[i]));
            // Each page gets a bitmap of its own colour: rgb(0, 90, 160), rgb(40, 90, 160) and
            // rgb(80, 90, 160).
            pickPhoto(no, Color.rgb(40 * i, 90, 160));
            // Copied into a local because the lambda cannot capture the loop variable i, which is
            // not effectively final.
            int page = pages[i];
            waitFor(() -> ((ImageView) no.findViewById(page)).getDrawable() instanceof BitmapDrawable);
        }
        period(no, 10, 0);
        tap(no.findViewById(R.id.add_tenants_no_add));
        waitFor(no::isFinishing);
        JSONObject row = s.only();
        assertEquals("John Smith", row.getString("name"));
        // A tenant added without a phone is stored with an empty phoneNum.
        assertEquals("", row.getString("phoneNum"));
        assertEquals(at(10, 22), row.getLong("endTime"));
    }

    /** The form's own checks, then the backend's: an ID card number must be valid. */
    @Test
    public void formAndIdNumberChecks() throws Exception {
        Setup s = Setup.house(1);
        s.landlord.in();
        Intent intent = new Intent().putExtra("lock_id", "" + s.deviceId).putExtra("deviceRentType", 1).putExtra("houseAddress", "锦城花园 1栋1单元101");
        AddTenantsNoTelActivity no = Robolectric.buildActivity(AddTenantsNoTelActivity.class, intent).setup().get();
        // Each submit reveals the next missing field in this order, and the switch fills that
        // field before the next submit.
        String[] expected = {"请输入租客姓名", "请选择证件类型", "请输入证件号码", "请拍摄租客照片", "请拍摄护照资料页！"};
        for (String message : expected) {
            tap(no.findViewById(R.id.add_tenants_no_add));
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            switch (message) {
                case "请输入租客姓名":
                    type(no, R.id.add_tenants_name, "李四");
                    break;
                case "请选择证件类型":
                    // Before an ID type is chosen, tapping the face photo gives the same toast.
                    tap(no.findViewById(R.id.add_tenants_pic));
                    assertEquals(message, ShadowToast.getTextOfLatestToast());
                    idType(no, 1);
                    break;
                case "请输入证件号码":
                    type(no, R.id.add_tenants_IDcard, "E7654321");
                    break;
                default:
                    // Covers the last two messages, the missing face photo and the missing
                    // passport data page; after the last one, the type is switched to ID card
                    // below.
                    face(no);
            }
        }
        idType(no, 0);
        // The form accepts this 18-digit number, but the backend rejects it with a format error,
        // so nothing is stored and the form stays open.
        type(no, R.id.add_tenants_IDcard, "110101199001011234");
        face(no);
        period(no, 5, 0);
        tap(no.findViewById(R.id.add_tenants_no_add));
        waitFor(() -> "证件号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(no.isFinishing());
        assertEquals(0, s.tenants().length());

        // newIdCard supplies a number the backend accepts, so the resubmit stores the tenant and
        // closes the form.
        type(no, R.id.add_tenants_IDcard, newIdCard());
        tap(no.findViewById(R.id.add_tenants_no_add));
        waitFor(no::isFinishing);
        assertEquals("李四", s.only().getString("name"));
    }

    static void idType(AddTenantsNoTelActivity no, int type) {
        tap(no.findViewById(R.id.add_tenants_no_type));
        pick(popup().findViewById(R.id.equipment_lv), type);
    }

    /** The face photo through the liveness screen (its camera stand-in hands over an image). */
    static void face(AddTenantsNoTelActivity no) {
        tap(no.findViewById(R.id.add_tenants_pic));
        captureFace(no);
        settle();
    }
}
