/*
 * Tests adding a co-tenant from the tenant home's list in three ways: by phone number, by scanning
 * a QR code that carries a friend's user code, and by name, ID number and face photo without a
 * phone. addScreen walks from the carousel's list button through the title bar's right button to
 * AddRoommateActivity and checks the deviceId extra on the way. Each successful add ends with the
 * screen finishing and the backend's list for the lock containing the new person. The class runs
 * under Robolectric's native graphics mode.
 */
package com.evmebex.renthousesystem.tenantapp;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.Support;
import com.evmebex.renthousesystem.tenants.AddRoommateActivity;
import com.evmebex.renthousesystem.tenants.AddRoommateNoTelActivity;
import com.evmebex.renthousesystem.tenants.TenantAddActivity;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Adding a roommate: by phone, by scanning the inviter's QR code, or without a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoommateTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /** The carousel's 租客列表, then the list's add button: the add screen of the room's lock. */
    private static AddRoommateActivity addScreen(Room room) {
        TenantsActivity home = room.home();
        tap(home.findViewById(R.id.open_tenant));
        TenantAddActivity list = open(home, TenantAddActivity.class);
        // The add button is the title bar's right image button, not a view in the list.
        tap(((CommonTitleBar) list.findViewById(R.id.common_title_bar)).getRightImageButton());
        Intent intent = next(list, AddRoommateActivity.class);
        assertEquals(room.deviceId, intent.getIntExtra("deviceId", 0));
        return Robolectric.buildActivity(AddRoommateActivity.class, intent).setup().get();
    }

    @Test
    public void addRoommateByPhone() {
        Room room = new Room(4);
        String phone = newPhone();
        register(phone, 3);
        AddRoommateActivity add = addScreen(room);
        ((EditText) add.findViewById(R.id.roommate_tel)).setText(phone);
        // Gives the screen 500 ms after the text change before polling for the looked-up name.
        idle(500);
        TextView name = add.findViewById(R.id.roommate_name);
        // The name label is the prefix plus "测试" and the phone from index 7 onward.
        waitFor(() -> name.getText().toString().equals("租客姓名：测试" + phone.substring(7)));
        tap(add.findViewById(R.id.submit));
        // A successful submit finishes the screen, so the test waits for that before checking the
        // backend.
        waitFor(add::isFinishing);
        assertTrue(room.people().contains(phone));
    }

    @Test
    public void addRoommateMistakes() {
        Room room = new Room(4);
        AddRoommateActivity add = addScreen(room);
        // Submitting with nothing entered is refused with a prompt toast.
        tap(add.findViewById(R.id.submit));
        toast("请输入租客手机号/邀请码");
        String stranger = newPhone();
        ((EditText) add.findViewById(R.id.roommate_tel)).setText(stranger);
        tap(add.findViewById(R.id.submit));
        // An unregistered phone is refused; the screen stays open and nobody is added.
        toast("租客未注册");
        assertFalse(add.isFinishing());
        assertFalse(room.people().contains(stranger));
        tap(add.findViewById(R.id.roommate_to));
        // roommate_to leads to the no-phone screen and passes on the same deviceId.
        Intent noTel = next(add, AddRoommateNoTelActivity.class);
        assertEquals(room.deviceId, noTel.getIntExtra("deviceId", 0));
    }

    @Test
    public void addRoommateByScanningInviteCode() throws Exception {
        Room room = new Room(4);
        String phone = newPhone();
        JSONObject friend = register(phone, 3);
        // The friend's userCode from the profile is what the QR code will carry.
        String userCode = ok("GET", "user/profile", friend.optString("token")).optJSONObject("data").optString("userCode");
        grant();
        AddRoommateActivity add = addScreen(room);

        scan(add, "https://example.com/other");
        // A QR code whose text lacks the expected prefix is refused with a toast.
        toast("非星河租房二维码，请重新操作！");

        // With the "ZZAJ-" prefix, the field receives only the userCode, and the friend's name is
        // then looked up as for a phone.
        scan(add, "ZZAJ-" + userCode);
        assertEquals(userCode, ((EditText) add.findViewById(R.id.roommate_tel)).getText().toString());
        TextView name = add.findViewById(R.id.roommate_name);
        waitFor(() -> name.getText().toString().equals("租客姓名：测试" + phone.substring(7)));
        tap(add.findViewById(R.id.submit));
        waitFor(add::isFinishing);
        assertTrue(room.people().contains(phone));
    }

    /** Shows the camera a QR code of the text through the scan button; the scanner's answer goes back to the add screen. */
    private static void scan(AddRoommateActivity add, String text) {
        tap(add.findViewById(R.id.roommate_sc));
        tap(popup().findViewById(R.id.take_camera));
        // Written as Support.scan because a bare scan(add, text) here would resolve to this
        // private method and call itself.
        Support.scan(add, text);
    }

    @Test
    public void addRoommateWithoutPhone() {
        Room room = new Room(4);
        grant();
        AddRoommateActivity add = addScreen(room);
        tap(add.findViewById(R.id.roommate_to));
        AddRoommateNoTelActivity noTel = open(add, AddRoommateNoTelActivity.class);
        tap(noTel.findViewById(R.id.submit));
        // The checks run in order: the name first, then the ID number, which is asked for even
        // when the photo button is tapped, and then the face photo when submitting.
        toast("请输入租客姓名");
        ((EditText) noTel.findViewById(R.id.roommate_no_name)).setText("李四");
        tap(noTel.findViewById(R.id.roommate_no_pic));
        toast("请输入租客身份证号码");
        ((EditText) noTel.findViewById(R.id.roommate_no_ID)).setText(newIdCard());
        tap(noTel.findViewById(R.id.submit));
        toast("租客需人脸识别");

        tap(noTel.findViewById(R.id.roommate_no_pic));
        // Only after the face is captured does the submit succeed.
        captureFace(noTel);
        tap(noTel.findViewById(R.id.submit));
        toast("添加成功！");
        waitFor(noTel::isFinishing);
        // The backend entry carries the name with an empty phoneNum.
        assertTrue(room.people().contains("\"name\":\"李四\",\"phoneNum\":\"\""));
    }
}
