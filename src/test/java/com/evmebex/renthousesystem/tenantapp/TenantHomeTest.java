/*
 * Checks the tenant home activity in two cases. In the first, a tenant of a Room reaches it
 * through GuideActivity and sees three tabs, each filled from the backend. In the second, a newly
 * registered tenant with no room gets the empty state on the door-opening page. Both tests log in
 * first and then poll views with waitFor, because the pages fill in after their requests return.
 */
package com.evmebex.renthousesystem.tenantapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.GuideActivity;
import com.evmebex.renthousesystem.fragment.EquipmentFragment;
import com.evmebex.renthousesystem.fragment.TenantsOpenFragment;
import com.evmebex.renthousesystem.fragment.TenantsUserFragment;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
import com.evmebex.renthousesystem.util.PreUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tenant home (tenants.TenantsActivity): tabs 开门, 消息 and 我的 over the tenant's own pages. */
@RunWith(RobolectricTestRunner.class)
public class TenantHomeTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    @Test
    public void tenantHomeShowsLockMessagesAndMine() {
        // Room provides a tenant login and phone already bound to a house, which the title check
        // below relies on.
        Room room = new Room(4);
        loginAs(room.tenant, room.tenantPhone);
        // Marking the guide as already seen lets GuideActivity move on to TenantsActivity instead
        // of showing its pages.
        PreUtils.putString(RuntimeEnvironment.getApplication(), "guide", "isOpen");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TenantsActivity home = open(guide, TenantsActivity.class);
        // The TabLayout is located by position, as child 1 of the ViewPager's parent; any layout
        // change that moves it breaks this lookup.
        TabLayout tabs = (TabLayout) ((ViewGroup) home.findViewById(R.id.viewpager).getParent()).getChildAt(1);
        assertEquals(3, tabs.getTabCount());
        // texts joins view texts with line breaks, so these are stripped to compare the three
        // labels as a single string.
        assertEquals("开门消息我的", texts(tabs).replace("\n", ""));

        TextView title = Room.page(home, TenantsOpenFragment.class).findViewById(R.id.tenant_title);
        waitFor(() -> title.getText().toString().equals("锦城花园 1栋1单元101(主卧)"));
        // The four lock actions must appear in this order, one per line.
        assertTrue(texts(Room.page(home, TenantsOpenFragment.class)).contains("蓝牙开锁\n同步时间\n临时密码\n租客列表"));
        View messages = Room.page(home, EquipmentFragment.class);
        waitFor(() -> texts(messages).contains("服务升级通知"));
        View mine = Room.page(home, TenantsUserFragment.class);
        waitFor(() -> texts(mine).contains(room.tenant.optString("name") + "（租客）"));
        tabs.getTabAt(2).select();
        // Selecting tab index 2 must move the ViewPager to page 2, which shows that the tabs drive
        // the pager.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void tenantWithoutRoomSeesNone() {
        String phone = newPhone();
        // register(phone, 3) gives a tenant with no room bound, so the open page shows its empty
        // text instead of the title.
        loginAs(register(phone, 3), phone);
        TenantsActivity home = Robolectric.buildActivity(TenantsActivity.class).setup().get();
        View open = Room.page(home, TenantsOpenFragment.class);
        TextView empty = open.findViewById(R.id.empty);
        waitFor(() -> empty.isShown() && empty.getText().toString().equals("暂未入住房屋"));
        assertFalse(open.findViewById(R.id.tenant_title).isShown());
    }
}
