/*
 * Robolectric tests of the deposit checkout against the backend, using Owner to create orders, top
 * up and read back order status and wallet. The first test reaches the checkout from the "mine"
 * page and the appointment list. The other two build it directly with pay, passing the extras that
 * list would pass. WeChat's side is played by Owner's provider confirmation and wechatAnswers.
 */
package com.evmebex.renthousesystem.wallet;

import android.content.Intent;
import android.widget.ListView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AppointmentOrderActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.PayDepositActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying a deposit order from the wallet's balance, by WeChat Pay or by Alipay. */
@RunWith(RobolectricTestRunner.class)
public class PayDepositTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * Starts the checkout for a 199.00 order; caller goes in the "activity" extra, and the tests
     * pass "order" or an empty string.
     */
    private static PayDepositActivity pay(Owner me, String orderSn, String caller) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDepositActivity.class)
                .putExtra("address", "锦城花园").putExtra("orderSn", orderSn).putExtra("amount", "199.00").putExtra("activity", caller);
        return Robolectric.buildActivity(PayDepositActivity.class, intent).setup().get();
    }

    @Test
    public void anOrderIsPaidFromTheBalanceOnceItHoldsEnough() throws Exception {
        Owner me = new Owner().in();
        // Each test uses its own gate (0, 1, 2), so each order is for a different new house.
        String orderSn = me.order(0);
        MainActivity main = Owner.mine();
        tap(main, R.id.user_appointment);
        AppointmentOrderActivity orders = open(main, AppointmentOrderActivity.class);
        ListView list = orders.findViewById(R.id.detail_lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // getView builds the first row so that its pay button can be tapped.
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.appointment_pay));
        PayDepositActivity pay = open(orders, PayDepositActivity.class);
        assertTrue(texts(pay).contains("￥199.0"));

        // Paying before choosing a method only shows a toast.
        tap(pay, R.id.pay_pay);
        toast("请选择支付方式");
        tap(pay, R.id.rl_yue);
        tap(pay, R.id.pay_pay);
        toast("余额不足，请先充值");
        assertFalse(pay.isFinishing());
        assertEquals(0, me.orderStatus(orderSn));

        me.topUp(3);
        tap(pay, R.id.pay_pay);
        toast("余额扣除成功！");
        assertTrue(pay.isFinishing());
        assertEquals(1, me.orderStatus(orderSn));
        // The 199.00 moved from balance to deposit; a balance of 301.0 means it held 500.0 just
        // before paying.
        assertEquals(301.0, me.wallet().getDouble("balance"), 0.001);
        assertEquals(199.0, me.wallet().getDouble("deposit"), 0.001);
    }

    @Test
    public void wechatPayLeavesTheOrderUnpaidUntilTheProviderConfirmsAndWechatAnswers() throws Exception {
        Owner me = new Owner().in();
        String orderSn = me.order(1);
        PayDepositActivity pay = pay(me, orderSn, "order");
        tap(pay, R.id.rl_weixin);
        tap(pay, R.id.pay_pay);
        // lastPrepayId reads the app's logged backend answer, so this waits until the app has
        // received its WeChat order.
        waitFor(() -> Owner.lastPrepayId() != null);
        assertEquals(0, me.orderStatus(orderSn));
        // A failed WeChat answer leaves the screen open and the order unpaid.
        Owner.wechatAnswers(-1);
        assertFalse(pay.isFinishing());

        // Only after the provider confirms and WeChat answers 0 does the screen close with the
        // order paid.
        Owner.provider(Owner.lastPrepayId());
        Owner.wechatAnswers(0);
        assertTrue(pay.isFinishing());
        assertEquals(1, me.orderStatus(orderSn));
        assertEquals(199.0, me.wallet().getDouble("deposit"), 0.001);
    }

    @Test
    public void alipayEndsUnpaidAndLeavingUnpaidAsksFirst() throws Exception {
        Owner me = new Owner().in();
        String orderSn = me.order(2);
        PayDepositActivity pay = pay(me, orderSn, "");
        tap(pay, R.id.rl_weixin);
        // WeChat is picked first and then Alipay, and the payment ends in the Alipay failure
        // toast.
        tap(pay, R.id.rl_zhifub);
        tap(pay, R.id.pay_pay);
        // String.valueOf keeps the wait from failing while no toast exists yet.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败:"));
        assertEquals(0, me.orderStatus(orderSn));

        // Leaving an unpaid order first shows a confirmation, and the screen closes only once it
        // is confirmed.
        pay.onBackPressed();
        assertFalse(pay.isFinishing());
        confirm("由于您未支付，退出后,请在我的预约中查看支付");
        assertTrue(pay.isFinishing());
    }
}
