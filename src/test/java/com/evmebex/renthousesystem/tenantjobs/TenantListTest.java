/*
 * Robolectric tests of the tenant lists on the landlord home: freezing, unfreezing, withdrawing,
 * and the refusals on a frozen row. lists collects the list view of every TenantsFragment the home
 * holds. Tests add tenants through Setup, open the home, tap a row's buttons and confirm the
 * dialogs. Each outcome is checked both on the redrawn row and in the backend's rows from tenants
 * or only.
 */
package com.evmebex.renthousesystem.tenantjobs;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.fragment.TenantsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.evmebex.renthousesystem.Support.*;
import static com.evmebex.renthousesystem.tenantjobs.Setup.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The tenant lists of the landlord home (tabs 1 and 2): freeze, unfreeze, withdraw. */
@RunWith(RobolectricTestRunner.class)
public class TenantListTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * Returns lists in the fragment manager's order; the home is expected to hold two, and
     * RenewalTest uses the first.
     */
    static List<ListView> lists(MainActivity main) {
        List<ListView> lists = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TenantsFragment) {
                lists.add(f.getView().findViewById(R.id.tenants_lv));
            }
        }
        return lists;
    }

    @Test
    public void landlordFreezesUnfreezesAndWithdrawsTenant() throws Exception {
        Setup s = Setup.house(1);
        long now = System.currentTimeMillis();
        // The end is one minute short of five days from now, and the row is expected to read
        // 5天后到期.
        String tel = s.tenant(newPhone(), now, now + 5 * DAY - 60000);
        List<ListView> lists = lists(s.main());
        assertEquals(2, lists.size());
        for (ListView list : lists) {
            // Rows load from the backend, so each list is awaited before its text is read.
            waitFor(() -> list.getCount() == 1);
            assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains(tel + "\n(5天后到期)\n锦城花园 1栋1单元101"));
        }
        ListView list = lists.get(1);

        tap(row(list, 0).findViewById(R.id.tenants_freeze));
        confirm("是否冻结该租客（" + tel + "）?");
        // The freeze button's label flips to 解冻 once the list redraws the frozen row.
        waitFor(() -> list.getCount() == 1 && texts(row(list, 0)).contains("解冻"));
        assertTrue(s.only().getBoolean("frozen"));

        tap(row(list, 0).findViewById(R.id.tenants_freeze));
        confirm("是否将该租客（" + tel + "）解冻?");
        waitFor(() -> list.getCount() == 1 && texts(row(list, 0)).contains("冻结"));
        assertFalse(s.only().getBoolean("frozen"));

        tap(row(list, 0).findViewById(R.id.tenants_without));
        confirm("请确认该租客（" + tel + "）是否退租?");
        // After the withdrawal the list is empty and the empty-list message shows.
        waitFor(() -> texts(list.getRootView()).contains("暂无租客名单！"));
        assertEquals(0, s.tenants().length());
    }

    /** The greyed buttons of a frozen tenant only say why they refuse, also on rows drawn frozen from the start. */
    @Test
    public void frozenTenantCannotBeWithdrawnOrRenewed() throws Exception {
        Setup s = Setup.house(1);
        s.tenant(newPhone(), System.currentTimeMillis(), at(5, 22));
        s.tenant(newPhone(), at(6, 0), at(9, 22));
        int first = s.tenants().getJSONObject(0).getInt("id");
        // Freezes the first tenant through the backend before the home opens, so its row is drawn
        // frozen from the start.
        ok("PUT", "property/user/frozen", s.landlord.token, "deviceId", "" + s.deviceId, "userId", "" + first, "type", "true");
        MainActivity main = s.main();
        ListView list = lists(main).get(0);
        waitFor(() -> list.getCount() == 2);
        assertTrue(texts(row(list, 0)).contains("解冻"));
        for (int id : new int[]{R.id.tenants_without, R.id.tenants_renewal}) {
            // Resetting ensures that the toast checked comes from this tap.
            ShadowToast.reset();
            tap(row(list, 0).findViewById(id));
            assertEquals("该租客已被冻结，需解冻后才能操作", ShadowToast.getTextOfLatestToast());
        }
        // Neither refusal started a screen, and both tenants remain.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, s.tenants().length());
    }
}
