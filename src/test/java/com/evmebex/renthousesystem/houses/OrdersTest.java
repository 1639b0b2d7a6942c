/*
 * Checks the landlord's installation orders screen, opened from the home's appointment entry. It
 * covers rows for unpaid and paid orders with their address, price and lock counts, filtering by
 * tab, handing an unpaid order to PayDepositActivity, and cancelling that order. The server is
 * queried at the end to confirm the cancelled order is gone from the unpaid list.
 */
package com.evmebex.renthousesystem.houses;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AppointmentOrderActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.PayDepositActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lock-installation orders of "mine": listed by payment status, cancelled, paid. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * Each call opens a new home and follows the appointment entry to the orders screen.
     */
    static AppointmentOrderActivity orders() {
        MainActivity main = landlordHome();
        tap(main, R.id.user_appointment);
        return open(main, AppointmentOrderActivity.class);
    }

    @Test
    public void ordersAreListedByStatusThenPaidOrCancelled() throws Exception {
        Landlord me = new Landlord().in();
        me.house(0, 1, 1, 4);
        // The order asks for two of item 4 and none of item 2; its row shows x2 and a total of
        // 598.0.
        String unpaid = me.order(1, 3, 1, "[{\"id\":4,\"num\":2},{\"id\":2,\"num\":0}]");
        AppointmentOrderActivity screen = orders();
        ListView list = screen.findViewById(R.id.detail_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        String first = rowText(list, 0), second = rowText(list, 1);
        assertTrue(first, first.startsWith("订单编号:YY") && first.contains("待支付\n四川省成都市武侯区锦城花园1栋1单元102\n"));
        assertTrue(first, first.contains("￥598.0\n") && first.contains("推拉锁数量：\t\t\tx2\n"));
        // The gate 0 house shows as a paid and installed order.
        assertTrue(second, second.contains("￥199.0\n") && second.contains("已支付") && second.contains("已安装"));

        TabLayout tabs = screen.findViewById(R.id.detail_tab);
        // Tab 2 keeps only the paid order, and tab 1 only the unpaid one.
        tabs.getTabAt(2).select();
        waitFor(() -> list.getAdapter().getCount() == 1 && rowText(list, 0).contains("1栋1单元101"));
        tabs.getTabAt(1).select();
        waitFor(() -> list.getAdapter().getCount() == 1 && rowText(list, 0).contains("1栋1单元102"));

        // Waits until the row is laid out so its buttons can be reached.
        waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.appointment_pay));
        Intent pay = started(screen, PayDepositActivity.class);
        assertEquals(unpaid, pay.getStringExtra("orderSn"));
        // The amount is passed as the same 598.0 text the row shows.
        assertEquals("598.0", pay.getStringExtra("amount"));
        assertEquals("order", pay.getStringExtra("activity"));

        tap(list.getChildAt(0).findViewById(R.id.appointment_del));
        confirm("取消后该订单将不在列表中显示，请确认是否取消该预约订单!");
        TextView empty = screen.findViewById(R.id.empty);
        waitFor(() -> list.getAdapter().getCount() == 0 && empty.isShown());
        assertEquals("暂无相关订单信息！", empty.getText().toString());
        // payStatus 0 returns no orders once the only unpaid order is cancelled.
        assertEquals(0, ok("POST", "property", me.token, "payStatus", "0").getJSONArray("data").length());
    }
}
