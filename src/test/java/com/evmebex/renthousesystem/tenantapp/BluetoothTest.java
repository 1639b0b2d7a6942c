/*
 * Runs the tenant app's Bluetooth screen, OpenBluetoothActivity, against a BluetoothLock that
 * powerOn starts under a room's serial. It checks the screen's status line, the lock's open count
 * and clock, and what reaches the backend. Each test builds its own room and lock, taps a carousel
 * or "mine" page button, and then polls the status text with waitFor, because the screen's work
 * ends after the tap returns. The @Before method enables the default adapter and calls grant()
 * before every test.
 */
package com.evmebex.renthousesystem.tenantapp;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.fragment.TenantsUserFragment;
import com.evmebex.renthousesystem.tenants.OpenBluetoothActivity;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
import com.evmebex.renthousesystem.util.PreUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import stubs.lock.BluetoothLock;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tenant's Bluetooth jobs (tenants.OpenBluetoothActivity) against the lock stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * Assigned afresh by each test from powerOn, so every test talks to the lock of its own
     * serial.
     */
    private BluetoothLock lock;

    @Before
    public void phone() {
        // Starting with the adapter on lets a tap go straight to the Bluetooth screen;
        // syncLockTime switches it off again to check the other path.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        grant();
    }

    /** Taps the carousel's button and runs the Bluetooth screen it opens. */
    private static OpenBluetoothActivity run(TenantsActivity home, int button) {
        // Resolves the id on the home, so the button must be on the home's current view tree.
        return run(home, home.findViewById(button));
    }

    private static OpenBluetoothActivity run(TenantsActivity home, View button) {
        tap(button);
        // The tap has to come first: open looks for an OpenBluetoothActivity started from home.
        return open(home, OpenBluetoothActivity.class);
    }

    @Test
    public void openLockOverBluetooth() throws Exception {
        Room room = new Room(4);
        lock = powerOn(room.serial);
        // Set before the screen runs so the last check can find 61 carried through to the
        // backend's device info.
        lock.setBattery(61);
        OpenBluetoothActivity open = run(room.home(), R.id.open_lock);
        TextView sos = open.findViewById(R.id.open_sos);
        waitFor(() -> sos.getText().toString().equals("门锁已打开请进√"));
        assertEquals(1, lock.opened());
        assertTrue(lock.bound());
        // The battery report arrives after the open, so this is polled too: data.battery for the
        // room's deviceId must become 61.
        waitFor(() -> ok("GET", "device/info", room.landlord.token, "deviceId", "" + room.deviceId)
                .optJSONObject("data").optInt("battery") == 61);
    }

    @Test
    public void syncLockTime() {
        Room room = new Room(4);
        lock = powerOn(room.serial);
        TenantsActivity home = room.home();
        // With the adapter off, the first tap on open_syn only leaves it enabled and starts no
        // activity; the second tap, inside run, opens the screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tap(home.findViewById(R.id.open_syn));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        OpenBluetoothActivity sync = run(home, R.id.open_syn);
        TextView sos = sync.findViewById(R.id.open_sos);
        waitFor(() -> sos.getText().toString().equals("门锁已同步，请使用"));
        assertTrue(texts(popup()).contains("门锁时间已同步"));
        // The lock's clock must land within 60000 ms, one minute, of the test's clock after the
        // sync.
        assertTrue(Math.abs(lock.clock() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void wrongAuthorizationPasswordKeepsTheLockShut() {
        Room room = new Room(4);
        // Sets authorization password 864200 before the lock and home exist, so the home later
        // reads the switch preference as "true".
        authPassword(room.tenantPhone, room.tenant.optString("token"), "864200");
        lock = powerOn(room.serial);
        TenantsActivity home = room.home();
        waitFor(() -> "true".equals(PreUtils.get(home, "switch", "")));
        tap(home.findViewById(R.id.open_lock));
        View popup = popup();
        // 000000 differs from 864200, so the screen still opens but reports a failed connection
        // and the lock count stays 0.
        submitCode(popup, "000000");
        OpenBluetoothActivity open = open(home, OpenBluetoothActivity.class);
        TextView sos = open.findViewById(R.id.open_sos);
        waitFor(() -> sos.getText().toString().equals("紧急提示：\n连接失败！请重试"));
        toast("授权密码错误");
        assertEquals(0, lock.opened());
    }

    /** 我的 → 蓝牙开锁: the phone looks for a lock nearby and opens it when it is one of the tenant's. */
    @Test
    public void mineOpensTheLockFoundNearby() {
        Room room = new Room(4);
        lock = powerOn(room.serial);
        TenantsActivity home = room.home();
        // Here the open button sits on the TenantsUserFragment page, found through Room.page, not
        // on the carousel.
        OpenBluetoothActivity open = run(home, Room.page(home, TenantsUserFragment.class).findViewById(R.id.user_open));
        TextView sos = open.findViewById(R.id.open_sos);
        waitFor(() -> sos.getText().toString().equals("门锁已打开请进√"));
        assertEquals("四川省成都市武侯区锦城花园1栋1单元101\n已搜索到相匹配的门锁",
                ((TextView) open.findViewById(R.id.open_address)).getText().toString());
        assertEquals(1, lock.opened());
    }

    @Test
    public void lockNearbyOfSomeoneElseIsRefused() {
        String phone = newPhone();
        loginAs(register(phone, 3), phone);
        // A fixed prefix plus four hex digits from 0 to 65535, e.g. 1234 gives A4C1380B04D2, so
        // the serial matches no lock this new user holds.
        lock = powerOn(String.format("A4C1380B%04X", new Random().nextInt(65536)));
        // This user has no Room, so the home is built directly; Room.home would wait for a room
        // title that never appears.
        TenantsActivity home = Robolectric.buildActivity(TenantsActivity.class).setup().get();
        View mine = Room.page(home, TenantsUserFragment.class);
        // With no title to wait on, the test waits only for the switch preference to become
        // non-empty before tapping.
        waitFor(() -> !"".equals(PreUtils.get(home, "switch", "")));
        OpenBluetoothActivity open = run(home, mine.findViewById(R.id.user_open));
        assertTrue(texts(popup()).contains("您暂无此门锁相关操作权限"));
        assertEquals(0, lock.opened());
    }
}
