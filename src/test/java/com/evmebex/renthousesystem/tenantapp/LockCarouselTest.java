/*
 * Tests the lock carousel on the tenant home. It covers the temporary password popup and its copy
 * to the clipboard, the fingerprint and authorization password gates in front of the Bluetooth
 * screen, the face check on a changed phone, the redirect to certification, and the co-tenant
 * list. Most tests use a Bluetooth lock room (subType 4). networkLockPasswordsAndFingerprint uses
 * a network lock (subType 2) and compares the codes shown with the ones the backend recorded for
 * the tenant's phone. A gate is checked by asserting that no activity starts until it passes, and
 * then by reading the extras of the intent that does start.
 */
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock carousel (开门 tab): temporary passwords, the fingerprint and password gates, the room's co-tenants. */
@RunWith(RobolectricTestRunner.class)
public class LockCarouselTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * The application context, used for preferences and for the clipboard service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void bluetoothOn() {
        // Keeps the adapter-off path out of the way, so tapping open_lock meets only the gate
        // under test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void temporaryPasswordOfBluetoothLock() {
        TenantsActivity home = new Room(4).home();
        tap(home.findViewById(R.id.open_psw));
        View popup = popup();
        assertEquals("临时密码", ((TextView) popup.findViewById(R.id.popup_blooth_title)).getText().toString());
        TextView psw = popup.findViewById(R.id.popup_blooth_psw);
        // The shown password contains tab characters; once they are stripped it must be exactly
        // eight digits.
        String digits = psw.getText().toString().replace("\t", "");
        assertTrue(digits, digits.matches("\\d{8}"));
        assertTrue(texts(popup).contains("有效期: 10分钟"));
        tap(psw);
        toast("复制成功");
        // The clipboard must hold the same tab-free digits, not the text as displayed.
        assertEquals(digits, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void fingerprintGateOpensBluetoothScreen() {
        Room room = new Room(4);
        // The sensor gets one enrolled finger and the AES key generator before the home is built;
        // switchFin true turns the fingerprint gate on.
        ShadowFingerprintManager sensor = Room.sensor();
        PreUtils.put(app, "switchFin", true);
        TenantsActivity home = room.home();
        tap(home.findViewById(R.id.open_lock));
        assertEquals("请验证指纹", ((TextView) popup().findViewById(R.id.psw_title)).getText().toString());
        // A failed scan only shows a toast and starts nothing; only the success below leads on.
        sensor.authenticationFails();
        toast("指纹验证失败，请再试一次");
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        sensor.authenticationSucceeds();
        Intent open = next(home, OpenBluetoothActivity.class);
        // Expected extras: macAddress is the room's serial, bleType is "open", and codePsw is
        // empty because no authorization password was set. tempData must be 32 characters long.
        assertEquals(room.serial, open.getStringExtra("macAddress"));
        assertEquals("open", open.getStringExtra("bleType"));
        assertEquals("", open.getStringExtra("codePsw"));
        assertEquals(32, open.getStringExtra("tempData").length());
    }

    @Test
    public void authorizationPasswordGate() {
        Room room = new Room(4);
        // With authorization password 246810 set, both open_lock and open_psw ask for it, each
        // with its own prompt.
        authPassword(room.tenantPhone, room.tenant.optString("token"), "246810");
        TenantsActivity home = room.home();
        // Polls the switch preference on the application context until the home has stored "true".
        waitFor(() -> "true".equals(PreUtils.get(app, "switch", "")));

        tap(home.findViewById(R.id.open_lock));
        View popup = popup();
        assertEquals("蓝牙开锁时需要输入授权密码", ((TextView) popup.findViewById(R.id.psw_tel)).getText().toString());
        // Submitting an empty field is refused with a prompt toast, and the popup stays for the
        // next attempt.
        tap(popup.findViewById(R.id.psw_submit));
        toast("请输入授权密码");
        submitCode(popup, "246810");
        // The accepted password travels to the Bluetooth screen unchanged as codePsw.
        assertEquals("246810", next(home, OpenBluetoothActivity.class).getStringExtra("codePsw"));

        tap(home.findViewById(R.id.open_psw));
        popup = popup(popup);
        assertEquals("下发密码时需要输入授权密码", ((TextView) popup.findViewById(R.id.psw_tel)).getText().toString());
        // 111111 is not 246810, so the code is refused with a toast.
        submitCode(popup, "111111");
        toast("授权密码错误");
    }

    @Test
    public void anotherPhoneMustPassTheFaceCheck() {
        Room room = new Room(4);
        // The same phone logs in twice with different userAgent values. In between, the old token
        // posts a face image to ble/deviceChangeVerify, and the home is then built from the second
        // login.
        String old = ok("POST", "user/login/v3", null, "phoneNum", room.tenantPhone, "password", "123456",
                "userAgent", "model?old").optJSONObject("data").optString("token");
        ok("POST", "ble/deviceChangeVerify", old, "faceImageBase64", "ZmFjZQ==");
        JSONObject login = ok("POST", "user/login/v3", null, "phoneNum", room.tenantPhone, "password", "123456",
                "userAgent", "model?new").optJSONObject("data");
        grant();
        TenantsActivity home = room.home(login);
        tap(home.findViewById(R.id.open_lock));
        // The changed phone is caught before any Bluetooth screen starts; confirming leads to the
        // face capture.
        confirm("系统检测到您当前使用手机非上次使用手机,是否进行人脸认证?");
        captureFace(home);
        toast("验证成功！");
        assertEquals(room.serial, next(home, OpenBluetoothActivity.class).getStringExtra("macAddress"));
        // ok on ble/checkDeviceChange with the new token requires the backend to answer
        // successfully after the check.
        ok("GET", "ble/checkDeviceChange", login.optString("token"));
    }

    @Test
    public void uncertifiedTenantIsSentToCertification() {
        // certified false: the tenant is never registered and logs in by code only, so open_lock
        // leads to the certification screen.
        TenantsActivity home = new Room(4, false).home();
        tap(home.findViewById(R.id.open_lock));
        confirm("暂未实名认证！请先实名认证");
        next(home, UserCertificationActivity.class);
    }

    @Test
    public void coTenantsOfTheRoom() {
        Room room = new Room(4);
        String phone = newPhone();
        room.roommate(phone);
        TenantsActivity home = room.home();
        String title = ((TextView) home.findViewById(R.id.tenant_title)).getText().toString();
        tap(home.findViewById(R.id.open_tenant));
        Intent intent = next(home, TenantAddActivity.class);
        // Expected extras: the room's deviceId, subTypeId 4 and the home's title as deviceArea.
        assertEquals(room.deviceId, intent.getIntExtra("deviceId", 0));
        assertEquals(4, intent.getIntExtra("subTypeId", 0));
        assertEquals(title, intent.getStringExtra("deviceArea"));
        TenantAddActivity list = Robolectric.buildActivity(TenantAddActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        // Two rows are expected: the tenant first, then the roommate added above.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        View self = row(rows, 0);
        View other = row(rows, 1);
        assertEquals(title, ((TextView) self.findViewById(R.id.tenants_address)).getText().toString());
        // The tenant's own row shows no delete button, and on a Bluetooth lock the roommate's row
        // shows no password button.
        assertFalse(self.findViewById(R.id.tenants_del).getVisibility() == View.VISIBLE);
        // The name is "测试" followed by the phone from index 7 onward.
        assertEquals("测试" + phone.substring(7), ((TextView) other.findViewById(R.id.tenants_name)).getText().toString());
        assertFalse(other.findViewById(R.id.tenants_psw).getVisibility() == View.VISIBLE);
        tap(other.findViewById(R.id.tenants_del));
        confirm("请确认是否删除该用户!");
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // The backend's list for the lock must no longer contain the phone after the delete.
        assertFalse(room.people().contains(phone));
    }

    @Test
    public void networkLockPasswordsAndFingerprint() {
        Room room = new Room(2);
        // Adds a co-tenant with a name, ID number and face image but no phone; it is row 1 of the
        // list further down.
        ok("POST", "user/tenant/add/v3", room.tenant.optString("token"), "deviceId", "" + room.deviceId,
                "name", "王五", "idCardNum", newIdCard(), "faceImageBase64", "ZmFjZQ==");
        TenantsActivity home = room.home();
        // On a network lock open_syn carries a different label and gives a fingerprint entry code
        // instead of a sync.
        assertEquals("指纹授权", ((TextView) home.findViewById(R.id.open_syn)).getText().toString());
        tap(home.findViewById(R.id.open_psw));
        View popup = popup();
        // The code appears on the backend asynchronously, so the test polls for it and then
        // compares it with the tab-free text in the popup.
        waitFor(() -> code(room.tenantPhone, "temporaryPassword") != null);
        String shown = ((TextView) popup.findViewById(R.id.popup_blooth_psw)).getText().toString().replace("\t", "");
        assertEquals(code(room.tenantPhone, "temporaryPassword"), shown);
        tap(home.findViewById(R.id.open_syn));
        popup = popup(popup);
        waitFor(() -> code(room.tenantPhone, "fingerprintEntry") != null);
        shown = ((TextView) popup.findViewById(R.id.popup_blooth_psw)).getText().toString().replace("\t", "");
        assertEquals(code(room.tenantPhone, "fingerprintEntry"), shown);

        // a co-tenant without a phone gets a temporary password from the room's list
        tap(home.findViewById(R.id.open_tenant));
        TenantAddActivity list = open(home, TenantAddActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        // Two rows: the tenant, then the co-tenant without a phone at index 1.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        View noPhone = row(rows, 1);
        assertEquals("王五", ((TextView) noPhone.findViewById(R.id.tenants_name)).getText().toString());
        tap(noPhone.findViewById(R.id.tenants_psw));
        confirm("是否对该用户发送临时密码!");
        toast("授权成功！");
    }
}
