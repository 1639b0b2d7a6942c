/*
 * Checks the wallet screens against backend data the test sets up first. The balance and voucher
 * totals after two top-ups are checked, along with the transactions shown per tab and one
 * transaction's detail screen. A deposit paid through WeChat appears as the paid deposit, on the
 * deposit perks screen with its popups, and under the deposit tab. A landlord who is not certified
 * is sent to certification before the wallet opens.
 */
package com.evmebex.renthousesystem.wallet;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.ConsumptionDetailActivity;
import com.evmebex.renthousesystem.activity.DepoistEquitiesActivity;
import com.evmebex.renthousesystem.activity.DepositProgressActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.activity.UserWalletActivity;
import com.evmebex.renthousesystem.activity.WalletDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balances, transactions by tab and one transaction's detail; deposit perks and progress. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    @Test
    public void walletShowsBalancesAndTheDetailOfEachTappedTransaction() throws Exception {
        Owner me = new Owner().in();
        // Tier 1 is ¥200 with a 10 bonus and tier 2 adds 100, giving the 300.0 balance and 10.0
        // vouchers checked below.
        me.topUp(1);
        me.topUp(2);
        MainActivity main = Owner.mine();
        tap(main, R.id.user_look);
        UserWalletActivity wallet = open(main, UserWalletActivity.class);
        waitFor(() -> texts(wallet).contains("账户余额（元）\n\n300.0"));
        assertTrue(texts(wallet).contains("代金券余额（元）\n\n10.0"));
        // No order has been paid, so the deposit is 0.0.
        assertTrue(texts(wallet).contains("已缴押金0.0元"));

        tap(wallet, R.id.wallet_detail);
        WalletDetailActivity detail = open(wallet, WalletDetailActivity.class);
        // The first tab lists nothing for an owner who has only topped up; the top-ups appear
        // under tab 1.
        waitFor(() -> texts(detail).contains("暂无相关明细！"));
        TabLayout tabs = detail.findViewById(R.id.detail_tab);
        tabs.getTabAt(1).select();
        ListView list = detail.findViewById(R.id.detail_lv);
        // Two rows, one for each top-up.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(texts(detail).contains("余额充值\n+￥200.0\n微信支付"));

        // Row 0 is the ¥200 top-up and row 1 the 100 one; each tap opens its own detail screen.
        pick(list, 0);
        ConsumptionDetailActivity first = open(detail, ConsumptionDetailActivity.class);
        assertEquals("200.0", texts(first.findViewById(R.id.consumption_money)).trim());
        assertEquals("余额充值\n", texts(first.findViewById(R.id.consumption_title)));
        pick(list, 1);
        ConsumptionDetailActivity second = open(detail, ConsumptionDetailActivity.class);
        assertEquals("100.0", texts(second.findViewById(R.id.consumption_money)).trim());
        assertEquals("充值", texts(second.findViewById(R.id.consumption_style)).trim());
    }

    @Test
    public void depositPerksAndRefundProgress() throws Exception {
        Owner me = new Owner().in();
        // Paying order 0 by WeChat records the 199.0 deposit that the wallet then reports.
        String orderSn = me.order(0);
        me.payByWechat(orderSn);
        MainActivity main = Owner.mine();
        tap(main, R.id.user_look);
        UserWalletActivity wallet = open(main, UserWalletActivity.class);
        waitFor(() -> texts(wallet).contains("已缴押金199.0元"));

        tap(wallet, R.id.wallet_paid);
        DepoistEquitiesActivity perks = open(wallet, DepoistEquitiesActivity.class);
        assertTrue(texts(perks).contains("押金权益"));
        assertTrue(texts(perks).contains("押金转余额（￥199.0)"));
        
        waitFor(() -> texts(perks).contains("免费换锁\n押金期内门锁损坏免费更换"));
        tap(perks, R.id.deposit_submit);
        // The deposit-to-balance button opens a popup showing the 199.0 deposit amount.
        assertTrue(texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("￥199.0"));
        tap(perks, R.id.deposit_up);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(popup.getContentView()).contains("门锁将被回收"));
        // Confirming in the refund popup dismisses it.
        tap(popup.getContentView().findViewById(R.id.deposit_ok));
        assertTrue(!popup.isShowing());

        tap(wallet, R.id.wallet_progress);
        DepositProgressActivity progress = open(wallet, DepositProgressActivity.class);
        assertTrue(texts(progress).contains("退押金进度"));

        tap(wallet, R.id.wallet_detail);
        WalletDetailActivity detail = open(wallet, WalletDetailActivity.class);
        ((TabLayout) detail.findViewById(R.id.detail_tab)).getTabAt(2).select();
        waitFor(() -> texts(detail).contains("门锁押金\n￥199.0\n微信支付"));
    }

    @Test
    public void aLandlordNotYetCertifiedIsSentToCertificationFirst() throws Exception {
        // Landlord(false) is taken here to mean an uncertified landlord; tapping the wallet then
        // brings up the certification prompt and starts the certification screen instead of the
        // wallet.
        new Landlord(false).in();
        MainActivity main = Owner.mine();
        tap(main, R.id.user_look);
        confirm("您暂未实名认证，需实名认证后才可操作");
        started(main, UserCertificationActivity.class);
    }
}
