package com.evmebex.renthousesystem.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.Support;
import com.evmebex.renthousesystem.activity.ConsumptionDetailActivity;
import com.evmebex.renthousesystem.activity.DepoistEquitiesActivity;
import com.evmebex.renthousesystem.activity.DepositProgressActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.activity.UserWalletActivity;
import com.evmebex.renthousesystem.activity.WalletDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.texts;
import static com.evmebex.renthousesystem.Support.waitFor;
import static com.evmebex.renthousesystem.wallet.Owner.open;
import static com.evmebex.renthousesystem.wallet.Owner.row;
import static com.evmebex.renthousesystem.wallet.Owner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balances, transactions by tab and one transaction's detail; deposit perks and progress. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void walletShowsBalancesAndTheDetailOfEachTappedTransaction() throws Exception {
        Owner me = new Owner().in();
        me.topUp(1);
        me.topUp(2);
        MainActivity main = Owner.mine();
        tap(main, R.id.user_look);
        UserWalletActivity wallet = open(main, UserWalletActivity.class);
        waitFor(() -> shown(wallet).contains("账户余额（元）\n\n300.0"));
        assertTrue(shown(wallet).contains("代金券余额（元）\n\n10.0"));
        assertTrue(shown(wallet).contains("已缴押金0.0元"));

        tap(wallet, R.id.wallet_detail);
        WalletDetailActivity detail = open(wallet, WalletDetailActivity.class);
        waitFor(() -> shown(detail).contains("暂无相关明细！"));
        TabLayout tabs = detail.findViewById(R.id.detail_tab);
        tabs.getTabAt(1).select();
        ListView list = detail.findViewById(R.id.detail_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(shown(detail).contains("余额充值\n+￥200.0\n微信支付"));

        row(list, 0);
        ConsumptionDetailActivity first = open(detail, ConsumptionDetailActivity.class);
        assertEquals("200.0", texts(first.findViewById(R.id.consumption_money)).trim());
        assertEquals("余额充值\n", texts(first.findViewById(R.id.consumption_title)));
        row(list, 1);
        ConsumptionDetailActivity second = open(detail, ConsumptionDetailActivity.class);
        assertEquals("100.0", texts(second.findViewById(R.id.consumption_money)).trim());
        assertEquals("充值", texts(second.findViewById(R.id.consumption_style)).trim());
    }

    @Test
    public void depositPerksAndRefundProgress() throws Exception {
        Owner me = new Owner().in();
        String orderSn = me.order(0);
        me.payByWechat(orderSn);
        MainActivity main = Owner.mine();
        tap(main, R.id.user_look);
        UserWalletActivity wallet = open(main, UserWalletActivity.class);
        waitFor(() -> shown(wallet).contains("已缴押金199.0元"));

        tap(wallet, R.id.wallet_paid);
        DepoistEquitiesActivity perks = open(wallet, DepoistEquitiesActivity.class);
        assertTrue(shown(perks).contains("押金权益"));
        assertTrue(shown(perks).contains("押金转余额（￥199.0)"));
        
        waitFor(() -> shown(perks).contains("免费换锁\n押金期内门锁损坏免费更换"));
        tap(perks, R.id.deposit_up);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(popup.getContentView()).contains("门锁将被回收"));
        tap(popup.getContentView().findViewById(R.id.deposit_ok));
        assertTrue(!popup.isShowing());

        tap(wallet, R.id.wallet_progress);
        DepositProgressActivity progress = open(wallet, DepositProgressActivity.class);
        assertTrue(shown(progress).contains("退押金进度"));

        tap(wallet, R.id.wallet_detail);
        WalletDetailActivity detail = open(wallet, WalletDetailActivity.class);
        ((TabLayout) detail.findViewById(R.id.detail_tab)).getTabAt(2).select();
        waitFor(() -> shown(detail).contains("门锁押金\n￥199.0\n微信支付"));
    }

    @Test
    public void aLandlordNotYetCertifiedIsSentToCertificationFirst() throws Exception {
        String phone = Support.newPhone();
        ok("GET", "verifyCode", null, "phoneNum", phone, "type", "2");
        JSONObject login = ok("POST", "user/login/v3", null, "phoneNum", phone, "verifyCode", Support.code(phone, "2")).getJSONObject("data");
        ok("PUT", "user/role/change", login.getString("token"), "roleId", "2");
        Support.loginAs(login.put("defaultRole", 2), phone);
        MainActivity main = Owner.mine();
        tap(main, R.id.user_look);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您暂未实名认证，需实名认证后才可操作"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Owner.started(main, UserCertificationActivity.class);
    }
}
