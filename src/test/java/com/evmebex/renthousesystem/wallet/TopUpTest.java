/*
 * Checks topping up the balance. The WeChat path only credits the wallet after two things happen:
 * the test backend's payment provider confirms the prepay id, and WeChat's reply with errCode 0
 * reaches the app. The Alipay path has no payment app behind it, so it ends on a failure toast
 * with the balance unchanged. Opened for a service fee, the screen reports a paid result back to
 * its caller, and the WeChat pay entry screen closes quietly when started by something other than
 * WeChat.
 */
package com.evmebex.renthousesystem.wallet;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.UpBalanceActivity;
import com.evmebex.renthousesystem.activity.UserWalletActivity;
import com.evmebex.renthousesystem.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topping up the balance: WeChat Pay (paid once the provider confirms and WeChat answers) and Alipay (ends unpaid). */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    @Test
    public void topUpByWechatShowsInTheWalletOncePaid() throws Exception {
        Owner me = new Owner().in();
        MainActivity main = Owner.mine();
        tap(main, R.id.user_look);
        // The wallet is built through an ActivityController from the intent the main screen
        // started, so the test can pause and resume it later to refresh the balance.
        ActivityController<UserWalletActivity> back = Robolectric.buildActivity(UserWalletActivity.class,
                started(main, UserWalletActivity.class)).setup();
        UserWalletActivity wallet = back.get();
        tap(wallet, R.id.wallet_submit);
        UpBalanceActivity up = open(wallet, UpBalanceActivity.class);
        GridView grid = up.findViewById(R.id.balance_gv);
        // The four amount tiers load from the backend after the screen opens.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertTrue(texts(grid).contains("￥200\n送10"));

        tap(up, R.id.balance_submit);
        // The payment method is checked before the amount, so both prompts appear in turn.
        toast("请选择支付方式");
        tap(up, R.id.rl_weixin);
        tap(up, R.id.balance_submit);
        toast("请选择金额");
        pick(grid, 1);
        // Picking tier 1 (¥200, with 10 as a bonus) writes its amount into the submit button.
        assertEquals("去充值（¥200.0）", ((TextView) up.findViewById(R.id.balance_submit)).getText().toString());
        tap(up, R.id.balance_submit);
        waitFor(() -> Owner.lastPrepayId() != null);
        // Submitting only creates a prepay order; the balance stays 0.0 until payment is
        // confirmed.
        assertEquals(0.0, me.wallet().getDouble("balance"), 0);

        // The provider confirms the captured prepay id before WeChat answers with errCode 0, as a
        // real payment would.
        Owner.provider(Owner.lastPrepayId());
        Owner.wechatAnswers(0);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        // A successful top-up leaves the screen open; only the back button closes it.
        assertFalse(up.isFinishing());
        tap(up, R.id.title_left);
        assertTrue(up.isFinishing());
        // Pausing and resuming the wallet makes it load the new balances: 200.0 plus the 10.0
        // bonus as vouchers.
        back.pause().resume();
        waitFor(() -> texts(wallet).contains("账户余额（元）\n\n200.0"));
        assertTrue(texts(wallet).contains("代金券余额（元）\n\n10.0"));
    }

    @Test
    public void alipayEndsUnpaidAndTheChoiceToggles() throws Exception {
        Owner me = new Owner().in();
        UpBalanceActivity up = Robolectric.buildActivity(UpBalanceActivity.class).setup().get();
        GridView grid = up.findViewById(R.id.balance_gv);
        pick(grid, 0);
        tap(up, R.id.rl_zhifub);
        // The Alipay option toggles, so a second tap clears the choice and submit asks for a
        // payment method again.
        tap(up, R.id.rl_zhifub);
        tap(up, R.id.balance_submit);
        toast("请选择支付方式");

        tap(up, R.id.rl_zhifub);
        tap(up, R.id.balance_submit);
        // Alipay cannot complete here, so the test waits for the failure toast, whose reason text
        // after the prefix is not fixed.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败:"));
        assertEquals(0.0, me.wallet().getDouble("balance"), 0);
        assertFalse(up.isFinishing());
    }

    @Test
    public void fromServiceFeeCheckoutACancelledPayKeepsTheScreenAndAPaidOneReturnsYes() {
        new Owner().in();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpBalanceActivity.class).putExtra("type", "payService");
        UpBalanceActivity up = Robolectric.buildActivity(UpBalanceActivity.class, intent).setup().get();
        // Answer -2 is a cancellation: it gives a toast and keeps the screen open for another try.
        Owner.wechatAnswers(-2);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(up.isFinishing());
        Owner.wechatAnswers(0);
        assertTrue(up.isFinishing());
        // After answer 0 in payService mode, the screen finishes with result code 12 and code
        // "yes" for its caller.
        assertEquals(12, shadowOf(up).getResultCode());
        assertEquals("yes", shadowOf(up).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void anIntentNotFromWechatCarriesNoResult() {
        // Created with no WeChat intent, the entry screen finishes without showing any toast.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(entry.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
