package com.evmebex.renthousesystem.tenantapp;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.tenants.OpenBluetoothActivity;
import com.evmebex.renthousesystem.tenants.TenantAddActivity;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
import com.evmebex.renthousesystem.util.PreUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;

import static com.evmebex.renthousesystem.Support.code;
import static com.evmebex.renthousesystem.Support.newIdCard;
import static com.evmebex.renthousesystem.Support.newPhone;
import static com.evmebex.renthousesystem.Support.next;
import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.texts;
import static com.evmebex.renthousesystem.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock carousel (开门 tab): temporary passwords, the fingerprint and password gates, the room's co-tenants. */
@RunWith(RobolectricTestRunner.class)
public class LockCarouselTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void temporaryPasswordOfBluetoothLock() {
        TenantsActivity home = Tap.home(new Room(4));
        Tap.click(home.findViewById(R.id.open_psw));
        View popup = Tap.popup();
        assertEquals("临时密码", ((TextView) popup.findViewById(R.id.popup_blooth_title)).getText().toString());
        TextView psw = popup.findViewById(R.id.popup_blooth_psw);
        String digits = psw.getText().toString().replace("\t", "");
        assertTrue(digits, digits.matches("\\d{8}"));
        assertTrue(texts(popup).contains("有效期: 10分钟"));
        Tap.click(psw);
        Tap.toast("复制成功");
        assertEquals(psw.getText().toString().trim(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void fingerprintGateOpensBluetoothScreen() {
        Room room = new Room(4);
        ShadowFingerprintManager sensor = Tap.sensor();
        PreUtils.put(app, "switchFin", true);
        TenantsActivity home = Tap.home(room);
        Tap.click(home.findViewById(R.id.open_lock));
        assertEquals("请验证指纹", ((TextView) Tap.popup().findViewById(R.id.psw_title)).getText().toString());
        sensor.authenticationFails();
        Tap.toast("指纹验证失败，请再试一次");
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        sensor.authenticationSucceeds();
        Intent open = next(home, OpenBluetoothActivity.class);
        assertEquals(room.serial, open.getStringExtra("macAddress"));
        assertEquals("open", open.getStringExtra("bleType"));
        assertEquals("", open.getStringExtra("codePsw"));
        assertEquals(32, open.getStringExtra("tempData").length());
    }

    @Test
    public void authorizationPasswordGate() {
        Room room = new Room(4);
        Tap.authPassword(room.tenantPhone, room.tenant.optString("token"), "246810");
        TenantsActivity home = Tap.home(room);
        waitFor(() -> "true".equals(PreUtils.get(app, "switch", "")));

        Tap.click(home.findViewById(R.id.open_lock));
        View popup = Tap.popup();
        assertEquals("蓝牙开锁时需要输入授权密码", ((TextView) popup.findViewById(R.id.psw_tel)).getText().toString());
        Tap.click(popup.findViewById(R.id.psw_submit));
        Tap.toast("请输入授权密码");
        Tap.type(popup.findViewById(R.id.psw_code), "246810");
        Tap.click(popup.findViewById(R.id.psw_submit));
        assertEquals("246810", next(home, OpenBluetoothActivity.class).getStringExtra("codePsw"));

        Tap.click(home.findViewById(R.id.open_psw));
        popup = Tap.popup(popup);
        assertEquals("下发密码时需要输入授权密码", ((TextView) popup.findViewById(R.id.psw_tel)).getText().toString());
        Tap.type(popup.findViewById(R.id.psw_code), "111111");
        Tap.click(popup.findViewById(R.id.psw_submit));
        Tap.toast("授权密码错误");
    }

    @Test
    public void anotherPhoneMustPassTheFaceCheck() {
        Room room = new Room(4);
        String old = ok("POST", "user/login/v3", null, "phoneNum", room.tenantPhone, "password", "123456",
                "userAgent", "model?old").optJSONObject("data").optString("token");
        ok("POST", "ble/deviceChangeVerify", old, "faceImageBase64", "ZmFjZQ==");
        JSONObject login = ok("POST", "user/login/v3", null, "phoneNum", room.tenantPhone, "password", "123456",
                "userAgent", "model?new").optJSONObject("data");
        Tap.grant();
        TenantsActivity home = Tap.home(room, login);
        Tap.click(home.findViewById(R.id.open_lock));
        Tap.confirm("系统检测到您当前使用手机非上次使用手机,是否进行人脸认证?");
        Tap.face(home);
        Tap.toast("验证成功！");
        assertEquals(room.serial, next(home, OpenBluetoothActivity.class).getStringExtra("macAddress"));
        ok("GET", "ble/checkDeviceChange", login.optString("token"));
    }

    @Test
    public void uncertifiedTenantIsSentToCertification() {
        TenantsActivity home = Tap.home(new Room(4, false));
        Tap.click(home.findViewById(R.id.open_lock));
        Tap.confirm("暂未实名认证！请先实名认证");
        next(home, UserCertificationActivity.class);
    }

    @Test
    public void coTenantsOfTheRoom() {
        Room room = new Room(4);
        String phone = newPhone();
        room.roommate(phone);
        TenantsActivity home = Tap.home(room);
        String title = ((TextView) home.findViewById(R.id.tenant_title)).getText().toString();
        Tap.click(home.findViewById(R.id.open_tenant));
        Intent intent = next(home, TenantAddActivity.class);
        assertEquals(room.deviceId, intent.getIntExtra("deviceId", 0));
        assertEquals(4, intent.getIntExtra("subTypeId", 0));
        assertEquals(title, intent.getStringExtra("deviceArea"));
        TenantAddActivity list = Robolectric.buildActivity(TenantAddActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        View self = Tap.row(rows, 0);
        View other = Tap.row(rows, 1);
        assertEquals(title, ((TextView) self.findViewById(R.id.tenants_address)).getText().toString());
        assertFalse(self.findViewById(R.id.tenants_del).getVisibility() == View.VISIBLE);
        assertEquals("测试" + phone.substring(7), ((TextView) other.findViewById(R.id.tenants_name)).getText().toString());
        assertFalse(other.findViewById(R.id.tenants_psw).getVisibility() == View.VISIBLE);
        Tap.click(other.findViewById(R.id.tenants_del));
        Tap.confirm("请确认是否删除该用户!");
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertFalse(room.people().contains(phone));
    }

    @Test
    public void networkLockPasswordsAndFingerprint() {
        Room room = new Room(2);
        ok("POST", "user/tenant/add/v3", room.tenant.optString("token"), "deviceId", "" + room.deviceId,
                "name", "王五", "idCardNum", newIdCard(), "faceImageBase64", "ZmFjZQ==");
        TenantsActivity home = Tap.home(room);
        assertEquals("指纹授权", ((TextView) home.findViewById(R.id.open_syn)).getText().toString());
        Tap.click(home.findViewById(R.id.open_psw));
        View popup = Tap.popup();
        waitFor(() -> code(room.tenantPhone, "temporaryPassword") != null);
        String shown = ((TextView) popup.findViewById(R.id.popup_blooth_psw)).getText().toString().replace("\t", "");
        assertEquals(code(room.tenantPhone, "temporaryPassword"), shown);
        Tap.click(home.findViewById(R.id.open_syn));
        popup = Tap.popup(popup);
        waitFor(() -> code(room.tenantPhone, "fingerprintEntry") != null);
        shown = ((TextView) popup.findViewById(R.id.popup_blooth_psw)).getText().toString().replace("\t", "");
        assertEquals(code(room.tenantPhone, "fingerprintEntry"), shown);

        // a co-tenant without a phone gets a temporary password from the room's list
        Tap.click(home.findViewById(R.id.open_tenant));
        TenantAddActivity list = Robolectric.buildActivity(TenantAddActivity.class, next(home, TenantAddActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        View noPhone = Tap.row(rows, 1);
        assertEquals("王五", ((TextView) noPhone.findViewById(R.id.tenants_name)).getText().toString());
        Tap.click(noPhone.findViewById(R.id.tenants_psw));
        Tap.confirm("是否对该用户发送临时密码!");
        Tap.toast("授权成功！");
    }
}
