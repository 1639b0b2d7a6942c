/*
 * Checks the promotion screens end to end against the test backend. One friend joining with the
 * owner's code earns a ¥5.0 reward and an invite record, and the QR card encodes that code. That
 * reward is then split between an Alipay withdrawal and a transfer into the balance. An owner with
 * nothing earned is stopped at both buttons and sees an empty record list. WeChat is not installed
 * under Robolectric, so the share is checked through the app's "KLog" log lines rather than
 * through WeChat itself.
 */
package com.evmebex.renthousesystem.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AllRecommendActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.RecommendedFriendActivity;
import com.evmebex.renthousesystem.activity.WithdrawalActivity;
import com.evmebex.renthousesystem.activity.WithdrawalToAlipayActivity;
import com.evmebex.renthousesystem.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Promotion: the QR card, the WeChat share, invite records, and cashing the rewards out to Alipay or the balance. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * True when any message logged under the "KLog" tag equals the text exactly; a message that
     * only contains the text does not count.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KLog")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFriendJoiningByTheSharedCardShowsInTheInviteRecords() throws Exception {
        Owner me = new Owner().in();
        // The invite code comes from the backend profile rather than from the screen, so the later
        // checks compare the screen against what the server holds.
        String code = ok("GET", "user/profile", me.token).getJSONObject("data").getString("userCode");
        // Registers a friend under that code; this is what earns the reward and the invite record
        // checked below.
        Owner.friendJoins(code, "好友甲");
        MainActivity main = Owner.mine();
        tap(main, R.id.user_z_money);
        RecommendedFriendActivity friend = open(main, RecommendedFriendActivity.class);
        assertTrue(texts(friend).contains("我的推荐码：" + code));
        // One joined friend gives a reward of ¥5.0 and an invite count of 1; both load after the
        // screen opens, hence the wait.
        waitFor(() -> texts(friend).contains("￥5.0\n") && texts(friend).contains("已邀请人数（1人）"));
        waitFor(() -> texts(friend).contains("推广奖励可转入余额或提现至支付宝"));
        ImageView qr = friend.findViewById(R.id.recom_er);
        // The QR image is set some time after the screen opens, so the test waits until it is a
        // bitmap before reading it.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap card = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The card decodes to the code behind a "ZZAJ-" prefix, e.g. code 123 gives "ZZAJ-123".
        assertEquals("ZZAJ-" + code, QRCodeDecoder.syncDecodeQRCode(card));

        tap(friend, R.id.recom_share);
        // With no WeChat app present, tapping share only logs the failure to open WeChat.
        assertTrue(logged("分享失败：无法打开微信"));
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = 0;
        // Stands in for WeChat's reply: a share response with errCode 0 is handed straight to the
        // app's WXEntryActivity.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(shared);
        // Idles the main looper so that anything the response posted has run before the log is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(logged("分享成功"));

        tap(friend, R.id.recom_look);
        AllRecommendActivity invites = open(friend, AllRecommendActivity.class);
        assertTrue(texts(invites).contains("邀请记录"));
        // The record row pairs the friend's name with the ¥5.0 they earned.
        waitFor(() -> texts(invites).contains("好友甲\n￥5.0"));
    }

    @Test
    public void rewardsAreWithdrawnToAlipayAndTurnedIntoBalance() throws Exception {
        Owner me = new Owner().in();
        String code = ok("GET", "user/profile", me.token).getJSONObject("data").getString("userCode");
        Owner.friendJoins(code, "好友乙");
        // Opens the promotion screen directly with the userCode extra, skipping the main screen
        // used in the first test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendedFriendActivity.class).putExtra("userCode", code);
        RecommendedFriendActivity friend = Robolectric.buildActivity(RecommendedFriendActivity.class, intent).setup().get();
        waitFor(() -> texts(friend).contains("￥5.0\n"));
        tap(friend, R.id.recom_money);
        WithdrawalActivity cash = open(friend, WithdrawalActivity.class);
        assertTrue(texts(cash).contains("5.0"));

        tap(cash, R.id.withdrawal_up);
        WithdrawalToAlipayActivity alipay = open(cash, WithdrawalToAlipayActivity.class);
        // The allowed range runs from 1 up to the whole reward, here 5.0.
        assertTrue(texts(alipay).contains("提现金额在1~5.0之间"));
        EditText amount = alipay.findViewById(R.id.alipay_money);
        tap(alipay, R.id.alipay_submit);
        // The submit checks run in a fixed order, and each step below fixes only the field the
        // previous toast asked for. An empty amount is caught first, then "." as a malformed
        // amount, then 6 as more than the 5.0 available, then the missing account, then the
        // missing name.
        toast("请输入提现金额");
        amount.setText(".");
        tap(alipay, R.id.alipay_submit);
        toast("请输入正确的金额");
        amount.setText("6");
        tap(alipay, R.id.alipay_submit);
        toast("可提现金额不足！");
        // 3 lies inside 1 to 5.0, so the amount passes and the account check is reached.
        amount.setText("3");
        tap(alipay, R.id.alipay_submit);
        toast("请输入提现账户");
        ((EditText) alipay.findViewById(R.id.alipay_account)).setText("13800000000");
        tap(alipay, R.id.alipay_submit);
        toast("请输入提现姓名");
        ((EditText) alipay.findViewById(R.id.alipay_name)).setText("张三");
        tap(alipay, R.id.alipay_submit);
        // A successful withdrawal closes the form, leaving 2.0 of the 5.0 reward.
        toast("操作成功！");
        assertTrue(alipay.isFinishing());

        // The balance transfer reuses WithdrawalToAlipayActivity in another mode: a different
        // title and no account field.
        tap(cash, R.id.withdrawal_turn);
        WithdrawalToAlipayActivity turn = open(cash, WithdrawalToAlipayActivity.class);
        assertTrue(texts(turn).contains("现金转余额"));
        assertFalse(turn.findViewById(R.id.alipay_account).isShown());
        tap(turn, R.id.alipay_submit);
        toast("请输入转入余额的金额");
        ((EditText) turn.findViewById(R.id.alipay_money)).setText("0.5");
        tap(turn, R.id.alipay_submit);
        // 0.5 is below the 1 yuan minimum, which holds for transfers too.
        toast("提现金额最低1元");
        ((EditText) turn.findViewById(R.id.alipay_money)).setText("2");
        tap(turn, R.id.alipay_submit);
        waitFor(turn::isFinishing);
        // The 2 transferred is all that is left of the reward (5.0 minus 3 withdrawn), and the
        // fresh owner's balance goes from 0 to 2.0.
        assertEquals(2.0, me.wallet().getDouble("balance"), 0.001);

        tap(cash, R.id.title_right_tv);
        AllRecommendActivity records = open(cash, AllRecommendActivity.class);
        assertTrue(texts(records).contains("提现记录"));
        waitFor(() -> texts(records).contains("转入余额\n"));
        // The Alipay record carries the name and account entered above.
        assertTrue(texts(records).contains("提现至支付宝（张三 13800000000）\n"));
    }

    @Test
    public void withNothingEarnedThereIsNothingToCashOutAndNoRecords() {
        new Owner().in();
        // A money extra of 0.0 sets up a screen with nothing earned, without needing an invited
        // friend.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class).putExtra("money", 0.0);
        WithdrawalActivity cash = Robolectric.buildActivity(WithdrawalActivity.class, intent).setup().get();
        tap(cash, R.id.withdrawal_up);
        toast("您暂无可提现金额！");
        tap(cash, R.id.withdrawal_turn);
        toast("您暂无可转余额金额！");
        tap(cash, R.id.title_right_tv);
        AllRecommendActivity records = open(cash, AllRecommendActivity.class);
        // With no withdrawals or transfers, the record list shows its empty text.
        waitFor(() -> texts(records).contains("暂无相关记录！"));
    }
}
