/*
 * Robolectric tests that run the landlord's add-tenant and renewal screens through the service-fee
 * checkout against the backend, each on a fresh Setup house. Each test then checks the page text,
 * the toasts and dialogs, and the tenant rows and wallet that the backend reports. The static
 * helpers work as a chain: checkout fills and submits the add form and returns the checkout
 * screen, fee reads the amount from that screen, and shown flattens a view's text for matching.
 * Every test except the low-balance one tops up the landlord before paying.
 */
package com.evmebex.renthousesystem.tenantjobs;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AddTenantsActivity;
import com.evmebex.renthousesystem.activity.PayRuleActivity;
import com.evmebex.renthousesystem.activity.PayServiceActivity;
import com.evmebex.renthousesystem.activity.RenewalActivity;
import com.evmebex.renthousesystem.activity.UpBalanceActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evmebex.renthousesystem.Support.*;
import static com.evmebex.renthousesystem.tenantjobs.Setup.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The service fee of a lease beyond the lock's paid service: the check, the payment, instalments and their rules. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFeeTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /** The checkout of a new tenant (a phone) from today to the day, opened by the add form. */
    static PayServiceActivity checkout(Setup s, AddTenantsActivity add, int end) {
        // Fills the form with a new phone and a period from today to end days on, picking
        // occupancy row 1.
        type(add, R.id.add_tenants_tel, newPhone());
        period(add, end, 1);
        // Submitting is expected to start the checkout, which open then returns.
        tap(add.findViewById(R.id.add_tenants_add));
        return open(add, PayServiceActivity.class);
    }

    static double fee(PayServiceActivity pay) {
        // substring(1) drops the leading currency sign, so "￥30.0" parses as 30.0.
        return Double.parseDouble(((TextView) pay.findViewById(R.id.pay_service_money)).getText().toString().substring(1));
    }

    static String shown(View view) {
        // Removes the padding tabs so that contains checks can match lines such as the
        // monthly-payment label.
        return texts(view).replace("\t", "");
    }

    @Test
    public void newTenantPaysFeeFromBalance() throws Exception {
        Setup s = Setup.house(1);
        s.landlord.topUp(2);
        JSONObject before = s.landlord.wallet();
        AddTenantsActivity add = AddTenantTest.form(s);
        PayServiceActivity pay = checkout(s, add, 60);
        // The coupon deduction is capped at the fee. With a fee of 60 and a coupon balance of 100,
        // coupon is 60 and the total shown is 0.0.
        double fee = fee(pay), coupon = Math.min(fee, before.getDouble("couponBalance"));
        String page = shown(pay.findViewById(android.R.id.content));
        // The fee, cast to int, is the number of days printed in the page text.
        assertTrue(page, page.contains("服务需延期：" + (int) fee + "天（仅支持按月缴费）\n租客租赁时间：" + day(0) + "至" + day(60)));
        assertTrue(page, page.contains("代金券\n-￥" + coupon + "\n") && page.contains("合计：￥" + (fee - coupon)));
        // a lease this short is not split into instalments
        assertTrue(page, page.contains("每月自动缴费(时间不满足分期，暂不支持)"));
        assertFalse(pay.findViewById(R.id.rl_yue_month).isEnabled());
        // With the topped-up balance no low-balance dialog appears, unlike in
        // lowBalanceSendsToTopUp.
        assertNull(alert());

        tap(pay.findViewById(R.id.pay_pay));
        waitFor(pay::isFinishing);
        assertEquals("余额扣除成功！", ShadowToast.getTextOfLatestToast());
        // Returns the finished checkout to the add form, which is then expected to finish too.
        back(add, pay);
        assertTrue(add.isFinishing());
        assertEquals(at(60, 22), s.only().getLong("endTime"));
        // Only fee minus coupon leaves the balance; the 0.001 delta absorbs double rounding.
        assertEquals(before.getDouble("balance") - fee + coupon, s.landlord.wallet().getDouble("balance"), 0.001);
    }

    /** A lease of more than two months may be paid by the month; the rules list each month and what is paid. */
    @Test
    public void instalmentsFollowTheFeeRules() throws Exception {
        Setup s = Setup.house(1);
        s.landlord.topUp(2);
        AddTenantsActivity add = AddTenantTest.form(s);
        PayServiceActivity pay = checkout(s, add, 100);
        double fee = fee(pay);
        assertTrue(pay.findViewById(R.id.rl_yue_month).isEnabled());
        // The raw TextView text still holds its tabs, since shown is not used here.
        assertEquals("每月自动缴费\t\t\t\t查看规则", ((TextView) pay.findViewById(R.id.pay_month_tv)).getText().toString());

        tap(pay.findViewById(R.id.pay_month_tv));
        PayRuleActivity rules = open(pay, PayRuleActivity.class);
        // The rules load asynchronously, so the test waits until a price appears in the list.
        waitFor(() -> texts(rules.findViewById(R.id.listView)).contains("￥"));
        String shown = texts(rules.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("当前租期内的缴费规则如下"));
        // Each month takes three lines (period, amount, status), so 9 lines means three months for
        // a 100-day lease.
        String[] rows = texts(rules.findViewById(R.id.listView)).split("\n");
        assertEquals(9, rows.length);
        // The first month ends on the date the second month starts (the first 10 characters of
        // rows[3]), and the last month ends on the lease's end day.
        assertTrue(rows[0].endsWith("至" + rows[3].substring(0, 10)) && rows[6].endsWith("至" + day(100)));
        int sum = 0;
        for (int i = 0; i < 9; i += 3) {
            assertEquals("未缴费", rows[i + 2]);
            sum += Integer.parseInt(rows[i + 1].substring(1));
        }
        // The monthly amounts add up to the whole fee shown on the checkout.
        assertEquals(fee, sum, 0.001);

        // Selecting the monthly row before paying yields the instalment toast instead of the
        // single deduction.
        tap(pay.findViewById(R.id.rl_yue_month));
        tap(pay.findViewById(R.id.pay_pay));
        waitFor(pay::isFinishing);
        assertEquals("余额分期成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(at(100, 22), s.only().getLong("endTime"));

        // the lock's own rules (opened from its details with no period): the first month is paid
        Intent lock = new Intent().putExtra("deviceId", "" + s.deviceId).putExtra("endTime", 0L).putExtra("startTime", 0L);
        // Builds the rules screen directly with the lock's id and zero start and end, the way the
        // lock's details open it.
        PayRuleActivity paid = Robolectric.buildActivity(PayRuleActivity.class, lock).setup().get();
        waitFor(() -> texts(paid.findViewById(R.id.listView)).contains("￥"));
        assertEquals(View.GONE, paid.findViewById(R.id.rule_tv).getVisibility());
        // The lock's list has the same rows; replaceFirst turns only the first month's status into
        // paid.
        assertEquals(String.join("\n", rows).replaceFirst("未缴费", "已缴费"), texts(paid.findViewById(R.id.listView)).trim());
    }

    /** Too little balance: the checkout says so, paying is refused, and the top-up screen is offered; after it, paying works. */
    @Test
    public void lowBalanceSendsToTopUp() throws Exception {
        Setup s = Setup.house(1);
        AddTenantsActivity add = AddTenantTest.form(s);
        PayServiceActivity pay = checkout(s, add, 60);
        // The dialog is already showing when the checkout opens, because this landlord has no
        // balance.
        AlertDialog dialog = alert();
        assertEquals("当前账户余额为0.0，余额不足！请确认是否去充值余额", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        // Paying anyway asks again, and confirming opens the top-up screen.
        tap(pay.findViewById(R.id.pay_pay));
        confirm("余额不足！请确认是否去充值余额");
        UpBalanceActivity up = open(pay, UpBalanceActivity.class);
        assertEquals("payService", up.getIntent().getStringExtra("type"));
        // No tenant exists yet, because none is added before the fee is paid.
        assertEquals(0, s.tenants().length());

        s.landlord.topUp(2);
        // Hands the checkout a result with code "yes" for the top-up intent under request code 12;
        // settle then lets it react.
        shadowOf(pay).receiveResult(up.getIntent(), 12, new Intent().putExtra("code", "yes"));
        settle();
        tap(pay.findViewById(R.id.pay_pay));
        waitFor(pay::isFinishing);
        assertEquals(1, s.tenants().length());
    }

    /**
     * A renewal past the paid service does not change the end date itself; it finishes and opens
     * the checkout, and the end moves only after paying.
     */
    @Test
    public void renewalBeyondPaidServicePaysThenRenews() throws Exception {
        Setup s = Setup.house(1);
        s.landlord.topUp(2);
        String tel = s.tenant(newPhone(), System.currentTimeMillis(), at(5, 22));
        RenewalActivity renewal = RenewalTest.renewal(s, tel);
        setDay(renewal.findViewById(R.id.date_picker), 60);
        tap(renewal.findViewById(R.id.renewal_add));
        waitFor(renewal::isFinishing);
        PayServiceActivity pay = open(renewal, PayServiceActivity.class);
        String page = shown(pay.findViewById(android.R.id.content));
        // The renewal page says 续租 and has no monthly-only note, unlike a new tenant's page.
        assertTrue(page, page.contains("服务需延期：" + (int) fee(pay) + "天\n租客续租时间：" + day(5) + "至" + day(60)));
        tap(pay.findViewById(R.id.pay_pay));
        waitFor(pay::isFinishing);
        assertEquals("余额扣除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(at(60, 22), s.only().getLong("endTime"));
    }

    /** Paid, but the backend then refuses the tenant (the lock is taken then): the landlord is told both. */
    @Test
    public void tenantRefusedAfterPaymentIsReported() throws Exception {
        Setup s = Setup.house(1);
        s.landlord.topUp(2);
        // An existing tenant until day 3 overlaps the new one's period on the same lock.
        s.tenant(newPhone(), System.currentTimeMillis(), at(3, 22));
        AddTenantsActivity add = AddTenantTest.form(s);
        PayServiceActivity pay = checkout(s, add, 60);
        tap(pay.findViewById(R.id.pay_pay));
        confirm("服务费已缴纳成功！\n但是该门锁在此期间已有租客，请仔细查看租客信息");
        back(add, pay);
        // The add form stays open, and the checkout's result code is "error".
        assertFalse(add.isFinishing());
        assertEquals("error", shadowOf(pay).getResultIntent().getStringExtra("code"));
        // Only the earlier tenant remains.
        assertEquals(1, s.tenants().length());
    }
}
