/*
 * Exercises the landlord's MainActivity: its five tabs, the two routes of the bottom sector menu,
 * the house list's paging and pull-to-refresh, and where a tapped house leads. The helpers houses
 * and drag are shared, and drag synthesizes a five-step touch gesture on the refresh layout. Each
 * test seeds server data through Landlord before opening the home. An uncertified landlord is sent
 * to certification instead, and an enterprise landlord's personal houses move to
 * PersonHouseActivity.
 */
package com.evmebex.renthousesystem.houses;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AddTenantsActivity;
import com.evmebex.renthousesystem.activity.AllLockActivity;
import com.evmebex.renthousesystem.activity.LockDetailsActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.PersonHouseActivity;
import com.evmebex.renthousesystem.activity.SelectHouseActivity;
import com.evmebex.renthousesystem.activity.SelectHouseStateActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The landlord home: tabs, the "+" menu and the house list with its routes to a house's locks. */
@RunWith(RobolectricTestRunner.class)
public class LandlordHomeTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * The home's house list, which other tests reuse to pick a house by its text.
     */
    static ListView houses(MainActivity main) {
        return main.findViewById(R.id.listView);
    }

    /** Drags the view by dy pixels (down to refresh, up to load more). */
    static void drag(View view, float dy) {
        idle(1100);
        long t = SystemClock.uptimeMillis();
        // A downward drag starts 10 px from the top and an upward drag 10 px from the bottom; for
        // example, dy -400 on a 1000 px view runs from 990 to 590.
        float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves 10 ms apart, each a fifth of dy further: 910, 830, 750, 670 and 590 in that
        // example, with the release at t+60.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void plusMenuOpensAddHouseAndAddTenantByPickingAHouse() throws Exception {
        Landlord me = new Landlord().in();
        me.house(0, 1, 1, 4);
        MainActivity main = landlordHome();
        // The tab bar has no id here, so it is reached as the second child of the view pager's
        // parent.
        ViewGroup root = (ViewGroup) main.findViewById(R.id.viewpager).getParent();
        TabLayout tabs = (TabLayout) root.getChildAt(1);
        assertEquals(5, tabs.getTabCount());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            titles.append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_tv)).getText()).append('|');
        }
        // The middle tab has no title, so the join shows an empty slot between the second and
        // fourth titles.
        assertEquals("房产|租客||消息|我的|", titles.toString());

        ViewGroup menu = main.findViewById(R.id.bottom_sector_menu);
        // The menu's last child opens the menu before each pick; child 0 then leads to adding a
        // house and child 1 to adding a tenant.
        tap(menu.getChildAt(menu.getChildCount() - 1));
        tap(menu.getChildAt(0));
        started(main, SelectHouseStateActivity.class);

        tap(menu.getChildAt(menu.getChildCount() - 1));
        tap(menu.getChildAt(1));
        Intent pick = started(main, SelectHouseActivity.class);
        assertEquals("tenants", pick.getStringExtra("type"));
        SelectHouseActivity select = Robolectric.buildActivity(SelectHouseActivity.class, pick).setup().get();
        ListView list = select.findViewById(R.id.listView);
        pick(list, "锦城花园");
        pick(list, "锦城花园");
        Intent add = started(select, AddTenantsActivity.class);
        // The tenant form receives the id of the picked house's first device, as a string.
        assertEquals("" + me.devices(me.property(0)).getJSONObject(0).getInt("id"), add.getStringExtra("lock_id"));
    }

    @Test
    public void uncertifiedLandlordIsSentToCertification() throws Exception {
        // This landlord is not certified, so the menu's add-house route is blocked behind a
        // confirm.
        new Landlord(false).in();
        MainActivity main = landlordHome();
        ViewGroup menu = main.findViewById(R.id.bottom_sector_menu);
        tap(menu.getChildAt(menu.getChildCount() - 1));
        tap(menu.getChildAt(0));
        confirm("您暂未实名认证，需实名认证后才可操作");
        started(main, UserCertificationActivity.class);
        // The certification banner stays on the home, and the empty list reads no house data.
        assertTrue(main.findViewById(R.id.home_certification).isShown());
        TextView empty = main.findViewById(R.id.empty);
        waitFor(() -> empty.isShown());
        assertEquals("暂无房产数据！", empty.getText().toString());
    }

    @Test
    public void houseListLoadsMoreRefreshesAndOpensAHousesLocks() throws Exception {
        Landlord me = new Landlord().in();
        me.house(0, 1, 1, 4);
        // Eleven houses in all: gates 0 and 1 here, plus nine orders for gates 2 to 10.
        int two = me.house(1, 1, 1, 4, 2);
        for (int gate = 2; gate < 11; gate++) {
            me.order(gate, 1, 1, "[{\"id\":4,\"num\":1}]");
        }
        MainActivity main = landlordHome();
        ListView list = houses(main);
        View srl = main.findViewById(R.id.srl);
        // The first page holds 10 of the 11 houses.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertTrue(rowText(list, 0).contains("锦城花园 1栋1单元101\n四川省成都市武侯区\n精装|2室|1厅|1厨|1卫|80㎡\n个人\n暂未出租"));
        list.setSelection(9);
        // From the last row, an upward drag loads the eleventh house.
        drag(srl, -400);
        waitFor(() -> list.getAdapter().getCount() == 11);
        list.setSelection(0);
        // From the top, a downward drag refreshes the list and drops it back to the first page of
        // 10.
        drag(srl, 400);
        waitFor(() -> list.getAdapter().getCount() == 10);

        pick(list, "1栋1单元101");
        // A house with one lock opens its lock details, passing the device id as lockPosi.
        Intent details = started(main, LockDetailsActivity.class);
        assertEquals(me.devices(me.property(0)).getJSONObject(0).getInt("id"), details.getIntExtra("lockPosi", 0));
        pick(list, "1栋1单元102");
        // The house built with the extra argument opens the full lock list instead, with the
        // community name carrying a trailing space.
        Intent all = started(main, AllLockActivity.class);
        assertEquals("" + two, all.getStringExtra("propertyId"));
        assertEquals("锦城花园 ", all.getStringExtra("community"));
    }

    @Test
    public void enterpriseLandlordSeesPersonalHousesApart() throws Exception {
        // Not signed in yet: the personal house is added before the account becomes an enterprise.
        Landlord me = new Landlord();
        me.house(3, 1, 1, 4);
        ok("POST", "user/entity", me.token, "entityName", "星河物业", "entityNum", "91510100MA6C123456", "entityPic", Landlord.CERT);
        // The local login gets the enterprise name and userType 2 before in(), and the test
        // expects the home to open as an enterprise account.
        me.login.put("businessName", "星河物业").put("userType", 2);
        me.in();
        me.order(4, 1, 1, "[{\"id\":4,\"num\":1}]");
        MainActivity main = landlordHome();
        ListView list = houses(main);
        // The home lists only the enterprise house, marked 企业.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(rowText(list, 0).contains("A座1202\n四川省成都市锦江区\n精装|2室|1厅|1厨|1卫|80㎡\n企业"));
        View person = main.findViewById(R.id.mobile_user);
        assertTrue(person.isShown());
        // The personal house is reached through the mobile_user button instead.
        tap(person);
        PersonHouseActivity personal = open(main, PersonHouseActivity.class);
        ListView rows = personal.findViewById(R.id.house_lv);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(rowText(rows, 0).contains("天府新苑 A座1201\n四川省成都市锦江区\n精装|2室|1厅|1厨|1卫|80㎡\n个人"));
        pick(rows, "A座1201");
        Intent details = started(personal, LockDetailsActivity.class);
        assertEquals(me.devices(me.property(3)).getJSONObject(0).getInt("id"), details.getIntExtra("lockPosi", 0));
    }
}
