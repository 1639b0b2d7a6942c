/*
 * Tests activity.TenantsActivity, the home a role-3 user reaches from the landlord login screen.
 * It lists the rooms the user rents and leads to TenantsDetailsActivity for a room's co-tenants.
 * loginAtLandlordEntry switches LoginActivity to password mode, enters the phone with password
 * 123456, and returns the home it starts. rooms waits until exactly one room is listed. The tests
 * cover open and delete on a Bluetooth lock room, codes sent by text to co-tenants of a network
 * lock, and the certification bar for an uncertified tenant.
 */
package com.evmebex.renthousesystem.tenantapp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.LoginActivity;
import com.evmebex.renthousesystem.activity.OpenHouseActivity;
import com.evmebex.renthousesystem.activity.TenantsActivity;
import com.evmebex.renthousesystem.activity.TenantsDetailsActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.fragment.TenantsHomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The landlord side's role-3 home (activity.TenantsActivity): the rented rooms and a room's co-tenants. */
@RunWith(RobolectricTestRunner.class)
public class RoleThreeHomeTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /** Logs in at the landlord entry with the password; a role-3 user lands on the role-3 home. */
    private static TenantsActivity loginAtLandlordEntry(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to password login before the fields are filled; otherwise the
        // password field would not be used.
        tap(login.findViewById(R.id.login_psw_code));
        ((EditText) login.findViewById(R.id.login_tel)).setText(phone);
        ((EditText) login.findViewById(R.id.login_psw)).setText("123456");
        tap(login.findViewById(R.id.login_submit));
        return open(login, TenantsActivity.class);
    }

    private static ListView rooms(TenantsActivity home) {
        ListView rooms = Room.page(home, TenantsHomeFragment.class).findViewById(R.id.listView);
        // Each test's tenant rents exactly one room, so one row marks the list as loaded.
        waitFor(() -> rooms.getAdapter().getCount() == 1);
        return rooms;
    }

    @Test
    public void roomListAndItsCoTenants() {
        Room room = new Room(4);
        String phone = newPhone();
        room.roommate(phone);
        TenantsActivity home = loginAtLandlordEntry(room.tenantPhone);
        ListView rooms = rooms(home);
        View row = row(rooms, 0);
        String address = ((TextView) row.findViewById(R.id.landlord_address)).getText().toString();
        // The address must start with the province, city and district and end with the "(主卧)" room
        // suffix.
        assertTrue(address, address.startsWith("四川省成都市武侯区") && address.endsWith("(主卧)"));

        tap(row.findViewById(R.id.landlord_open));
        Intent open = next(home, OpenHouseActivity.class);
        assertEquals(room.serial, open.getStringExtra("macAddress"));
        assertEquals(address, open.getStringExtra("address"));
        // The open button passes the serial, the displayed address and an empty codePsw to
        // OpenHouseActivity.
        assertEquals("", open.getStringExtra("codePsw"));

        rooms.performItemClick(row, 0, 0);
        Intent intent = next(home, TenantsDetailsActivity.class);
        // propertyId is the room's deviceId as a string.
        assertEquals("" + room.deviceId, intent.getStringExtra("propertyId"));
        TenantsDetailsActivity details = Robolectric.buildActivity(TenantsDetailsActivity.class, intent).setup().get();
        ListView people = details.findViewById(R.id.locker_lv);
        // Two people are on the lock: the tenant and the roommate.
        waitFor(() -> people.getAdapter().getCount() == 2);
        assertEquals(room.tenant.optString("name"), ((TextView) details.findViewById(R.id.tenants_de_name)).getText().toString());
        assertEquals(address, ((TextView) details.findViewById(R.id.tenants_de_address)).getText().toString());
        TextView battery = details.findViewById(R.id.equipment_dian);
        // No battery level was set in this test, so the details page shows 100.0%.
        waitFor(() -> battery.getText().toString().equals("100.0%"));
        // The first person has no delete button; the roommate at row 1 does.
        assertFalse(row(people, 0).findViewById(R.id.bluetooth_del).getVisibility() == View.VISIBLE);
        tap(row(people, 1).findViewById(R.id.bluetooth_del));
        confirm("请确认是否删除该用户!");
        waitFor(() -> people.getAdapter().getCount() == 1);
        assertFalse(room.people().contains(phone));
    }

    @Test
    public void networkLockCoTenantGetsPasswordsByText() {
        Room room = new Room(2);
        String phone = newPhone();
        room.roommate(phone);
        String uncertified = newPhone();
        // This co-tenant only logs in by code and is never certified. Once added, it is the third
        // person, at row 2.
        loginByCode(uncertified);
        ok("POST", "user/tenant/add/v3", room.tenant.optString("token"), "deviceId", "" + room.deviceId, "code", uncertified);
        // Logs the room's tenant in again after loginByCode, before the home is built.
        loginAs(room.tenant, room.tenantPhone);
        TenantsActivity home = Robolectric.buildActivity(TenantsActivity.class).setup().get();
        ListView rooms = rooms(home);
        rooms.performItemClick(row(rooms, 0), 0, 0);
        TenantsDetailsActivity details = open(home, TenantsDetailsActivity.class);
        ListView people = details.findViewById(R.id.locker_lv);
        waitFor(() -> people.getAdapter().getCount() == 3);
        tap(row(people, 2).findViewById(R.id.equipment_code));
        // Asking for a code for the uncertified person is refused with a toast.
        toast("该入住人暂未实名认证！\n需进入其账户进行实名认证后才可操作");
        View other = row(people, 1);
        assertEquals("测试" + phone.substring(7), ((TextView) other.findViewById(R.id.equipment_title)).getText().toString());
        tap(other.findViewById(R.id.equipment_temporary));
        toast("授权成功！");
        // The temporary password for the network lock's co-tenant is six digits, not the eight
        // shown for the Bluetooth lock.
        assertTrue(code(phone, "temporaryPassword").matches("\\d{6}"));
        tap(other.findViewById(R.id.equipment_code));
        // The fingerprint code for the same person shows up later, so the test polls for it.
        waitFor(() -> code(phone, "fingerprintEntry") != null);
    }

    @Test
    public void uncertifiedTenantSeesTheCertificationBar() {
        Room room = new Room(4, false);
        loginAs(room.tenant, room.tenantPhone);
        TenantsActivity home = Robolectric.buildActivity(TenantsActivity.class).setup().get();
        View page = Room.page(home, TenantsHomeFragment.class);
        // For an uncertified tenant the certification bar shows and the tenant data stays hidden.
        assertTrue(page.findViewById(R.id.home_certification).isShown());
        assertFalse(page.findViewById(R.id.tenants_data).isShown());
        tap(page.findViewById(R.id.home_certification));
        next(home, UserCertificationActivity.class);
    }
}
