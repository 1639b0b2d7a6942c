package com.evmebex.renthousesystem.tenantapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.ScanningActivity;
import com.evmebex.renthousesystem.tenants.AddRoommateActivity;
import com.evmebex.renthousesystem.tenants.AddRoommateNoTelActivity;
import com.evmebex.renthousesystem.tenants.TenantAddActivity;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import static com.evmebex.renthousesystem.Support.newIdCard;
import static com.evmebex.renthousesystem.Support.newPhone;
import static com.evmebex.renthousesystem.Support.next;
import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.register;
import static com.evmebex.renthousesystem.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a roommate: by phone, by scanning the inviter's QR code, or without a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoommateTest {

    /** The carousel's 租客列表, then the list's add button: the add screen of the room's lock. */
    private static AddRoommateActivity addScreen(Room room) {
        TenantsActivity home = Tap.home(room);
        Tap.click(home.findViewById(R.id.open_tenant));
        TenantAddActivity list = Robolectric.buildActivity(TenantAddActivity.class, next(home, TenantAddActivity.class)).setup().get();
        Tap.click(((CommonTitleBar) list.findViewById(R.id.common_title_bar)).getRightImageButton());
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
        Tap.pass(500);
        TextView name = add.findViewById(R.id.roommate_name);
        waitFor(() -> name.getText().toString().equals("租客姓名：测试" + phone.substring(7)));
        Tap.click(add.findViewById(R.id.submit));
        waitFor(add::isFinishing);
        assertTrue(room.people().contains(phone));
    }

    @Test
    public void addRoommateMistakes() {
        Room room = new Room(4);
        AddRoommateActivity add = addScreen(room);
        Tap.click(add.findViewById(R.id.submit));
        Tap.toast("请输入租客手机号/邀请码");
        String stranger = newPhone();
        ((EditText) add.findViewById(R.id.roommate_tel)).setText(stranger);
        Tap.click(add.findViewById(R.id.submit));
        Tap.toast("租客未注册");
        assertFalse(add.isFinishing());
        assertFalse(room.people().contains(stranger));
        Tap.click(add.findViewById(R.id.roommate_to));
        Intent noTel = next(add, AddRoommateNoTelActivity.class);
        assertEquals(room.deviceId, noTel.getIntExtra("deviceId", 0));
    }

    @Test
    public void addRoommateByScanningInviteCode() throws Exception {
        Room room = new Room(4);
        String phone = newPhone();
        JSONObject friend = register(phone, 3);
        String userCode = ok("GET", "user/profile", friend.optString("token")).optJSONObject("data").optString("userCode");
        Tap.grant();
        AddRoommateActivity add = addScreen(room);

        scan(add, "https://example.com/other");
        Tap.toast("非星河租房二维码，请重新操作！");

        scan(add, "ZZAJ-" + userCode);
        assertEquals(userCode, ((EditText) add.findViewById(R.id.roommate_tel)).getText().toString());
        TextView name = add.findViewById(R.id.roommate_name);
        waitFor(() -> name.getText().toString().equals("租客姓名：测试" + phone.substring(7)));
        Tap.click(add.findViewById(R.id.submit));
        waitFor(add::isFinishing);
        assertTrue(room.people().contains(phone));
    }

    /** Shows the camera a QR code of the text and hands the scanner's answer back to the add screen. */
    private static void scan(AddRoommateActivity add, String text) throws Exception {
        File file = File.createTempFile("invite", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            QRCodeEncoder.syncEncodeQRCode(text, 400, Color.BLACK, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("stub.camera.qr", file.getPath());
        Tap.click(add.findViewById(R.id.roommate_sc));
        Tap.click(Tap.popup().findViewById(R.id.take_camera));
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ScanningActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(ScanningActivity.class, request.intent).setup().get();
        waitFor(scanner::isFinishing);
        shadowOf(add).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void addRoommateWithoutPhone() {
        Room room = new Room(4);
        Tap.grant();
        AddRoommateActivity add = addScreen(room);
        Tap.click(add.findViewById(R.id.roommate_to));
        AddRoommateNoTelActivity noTel = Robolectric.buildActivity(AddRoommateNoTelActivity.class,
                next(add, AddRoommateNoTelActivity.class)).setup().get();
        Tap.click(noTel.findViewById(R.id.submit));
        Tap.toast("请输入租客姓名");
        ((EditText) noTel.findViewById(R.id.roommate_no_name)).setText("李四");
        Tap.click(noTel.findViewById(R.id.roommate_no_pic));
        Tap.toast("请输入租客身份证号码");
        ((EditText) noTel.findViewById(R.id.roommate_no_ID)).setText(newIdCard());
        Tap.click(noTel.findViewById(R.id.submit));
        Tap.toast("租客需人脸识别");

        Tap.click(noTel.findViewById(R.id.roommate_no_pic));
        Tap.face(noTel);
        Tap.click(noTel.findViewById(R.id.submit));
        Tap.toast("添加成功！");
        waitFor(noTel::isFinishing);
        assertTrue(room.people().contains("\"name\":\"李四\",\"phoneNum\":\"\""));
    }
}
