/*
 * Tests the landlord's add-tenant flow against a Setup house. picker() goes from the landlord
 * home's "+" menu into SelectHouseActivity, picks the only house and waits for the list to switch
 * to locks. form() opens AddTenantsActivity directly with the extras the picker would pass. The
 * tests fill in the phone and a period, submit, and read the stored tenant back through Setup;
 * others cover a lock that already has a tenant, the order of the form's own checks, and adding by
 * QR code.
 */
package com.evmebex.renthousesystem.tenantjobs;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.Support;
import com.evmebex.renthousesystem.activity.AddTenantsActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.SelectHouseActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.evmebex.renthousesystem.Support.*;
import static com.evmebex.renthousesystem.tenantjobs.Setup.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Picking a house and a lock, then adding its tenant by phone, by user code or by scanning the tenant's QR card. */
@RunWith(RobolectricTestRunner.class)
public class AddTenantTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /** The lock picker of the home's "+" menu (its second item, 租客添加), showing the landlord's houses. */
    static SelectHouseActivity picker(Setup s) {
        MainActivity main = s.main();
        ((ViewGroup) main.findViewById(R.id.bottom_sector_menu)).getChildAt(1).performClick();
        SelectHouseActivity select = open(main, SelectHouseActivity.class);
        ListView list = select.findViewById(R.id.listView);
        // Setup.house(1) gives the landlord a single house, so the first list shows one row.
        waitFor(() -> list.getCount() == 1);
        pick(select.findViewById(R.id.listView), 0);
        // Picking a house reuses the same ListView for its locks, so both the count and the title
        // are checked to tell the lock list from the house list; the count alone is already 1
        // before the switch.
        waitFor(() -> list.getCount() == 1 && "选择门锁".contentEquals(((TextView) select.findViewById(R.id.title_name)).getText()));
        return select;
    }

    static AddTenantsActivity form(Setup s) {
        s.landlord.in();
        // lock_id is passed as a String built from the numeric deviceId, together with an address
        // and rent type 1.
        Intent intent = new Intent().putExtra("lock_id", "" + s.deviceId).putExtra("address", "锦城花园 1栋1单元101").putExtra("deviceRentType", 1);
        return Robolectric.buildActivity(AddTenantsActivity.class, intent).setup().get();
    }

    @Test
    public void landlordPicksHouseAndLockThenAddsTenantByPhone() throws Exception {
        Setup s = Setup.house(1);
        String tel = newPhone();
        // The phone must belong to a registered user, so that the form can look up the user and
        // show the name.
        register(tel, 3);
        SelectHouseActivity select = picker(s);
        assertEquals("四川省成都市武侯区锦城花园 1栋1单元101", texts(select.findViewById(R.id.select_address)).trim());
        pick(select.findViewById(R.id.listView), 0);
        AddTenantsActivity add = open(select, AddTenantsActivity.class);
        assertEquals("添加租客", ((TextView) add.findViewById(R.id.title_name)).getText().toString());
        assertEquals("四川省成都市武侯区锦城花园 1栋1单元101", ((TextView) add.findViewById(R.id.add_tenants_address)).getText().toString());

        type(add, R.id.add_tenants_tel, tel);
        // The name lookup runs after typing, so time is advanced and then the label is polled
        // until it shows 租客姓名：测试 plus the last four digits.
        idle(1000);
        waitFor(() -> ("租客姓名：测试" + tel.substring(7)).contentEquals(((TextView) add.findViewById(R.id.select_name)).getText()));
        period(add, 20, 1);
        tap(add.findViewById(R.id.add_tenants_add));
        waitFor(add::isFinishing);
        JSONObject row = s.only();
        assertEquals(tel, row.getString("phoneNum"));
        // The stored end is expected at at(20, 22), 22:00 of the end day chosen twenty days ahead.
        assertEquals(at(20, 22), row.getLong("endTime"));
        // The start is taken as now; a tolerance of 60000 ms, one minute, absorbs the time the
        // test takes.
        assertTrue(Math.abs(System.currentTimeMillis() - row.getLong("startTime")) < 60000);
    }

    @Test
    public void lockWithTenantIsRefused() throws Exception {
        Setup s = Setup.house(1);
        // A current tenant on the only lock, from now until at(3, 22), is what makes picking that
        // lock fail.
        s.tenant(newPhone(), System.currentTimeMillis(), at(3, 22));
        SelectHouseActivity select = picker(s);
        pick(select.findViewById(R.id.listView), 0);
        assertEquals("该门锁下已有租客，不可再次添加", ShadowToast.getTextOfLatestToast());
        // No activity is started, so the refusal stops the flow at the picker.
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    /** What the form checks before it asks the backend, in the order a new user meets it. */
    @Test
    public void formChecksEachField() throws Exception {
        Setup s = Setup.house(1);
        AddTenantsActivity add = form(s);
        // Each tap or date pick below is followed by exactly one expected toast; the sequence
        // records the order in which the form reports its problems.
        tap(add.findViewById(R.id.add_tenants_add));
        assertEquals("请输入租客号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_tenants_tel, newPhone());
        // Choosing an end date before any start date is refused.
        tap(add.findViewById(R.id.ll_add_tenants_end));
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.ll_add_tenants_start));
        // A start 11 days ahead is past the 10-day limit, a start one day back is in the past, and
        // a start 2 days ahead is accepted.
        date(11);
        assertEquals("起租时间只能在10天以内!", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.ll_add_tenants_start));
        date(-1);
        assertEquals("日期已过!", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.ll_add_tenants_start));
        date(2);
        tap(add.findViewById(R.id.ll_add_tenants_end));
        // An end on day 2 equals the day-2 start and is refused; an end on day 1 falls before it
        // and is refused too, so submitting still reports that no end time is set.
        date(2);
        assertEquals("起租时间与到期时间不能相同！", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.ll_add_tenants_end));
        date(1);
        assertEquals("到租日期不得早于起租日期!", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.add_tenants_add));
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.ll_add_tenants_end));
        date(5);
        tap(add.findViewById(R.id.add_tenants_add));
        // Once both dates are valid, the rent type is still missing, and that check comes last.
        assertEquals("请选择承租情况", ShadowToast.getTextOfLatestToast());
        // None of the checks reached the backend, so the house still has no tenants.
        assertEquals(0, s.tenants().length());
    }

    /** The landlord scans the QR card of a registered tenant: its user code fills the form and finds the name. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addTenantByScanningQrCard() throws Exception {
        Setup s = Setup.house(1);
        String tel = newPhone();
        // The tenant's userCode is read from the profile so that the scanned text can be built
        // from it.
        String code = ok("GET", "user/profile", register(tel, 3).getString("token")).getJSONObject("data").getString("userCode");
        grant();
        AddTenantsActivity add = form(s);

        // A code without the ZZAJ- prefix is refused with a toast; with the prefix, the part after
        // it fills the phone field.
        scan(add, "https://example.com/");
        assertEquals("非中证安居二维码，请重新操作！", ShadowToast.getTextOfLatestToast());
        scan(add, "ZZAJ-" + code);
        // The user code, not a phone number, fills the phone field, and the name lookup also works
        // from it.
        assertEquals(code, ((TextView) add.findViewById(R.id.add_tenants_tel)).getText().toString());
        waitFor(() -> ("租客姓名：测试" + tel.substring(7)).contentEquals(((TextView) add.findViewById(R.id.select_name)).getText()));
        period(add, 10, 1);
        tap(add.findViewById(R.id.add_tenants_add));
        waitFor(add::isFinishing);
        assertEquals(tel, s.only().getString("phoneNum"));
    }

    /** Scans a QR code holding the text with the camera (its stand-in reads stub.camera.qr). */
    static void scan(AddTenantsActivity add, String text) {
        // The scan button opens a chooser popup, and its camera item starts the scan.
        tap(add.findViewById(R.id.add_tenants_zxing));
        tap(popup().findViewById(R.id.take_camera));
        Support.scan(add, text);
    }
}
