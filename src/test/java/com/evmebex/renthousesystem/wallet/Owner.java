package com.evmebex.renthousesystem.wallet;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.Support;
import com.evmebex.renthousesystem.Support.Landlord;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static com.evmebex.renthousesystem.Support.landlordHome;
import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.texts;
import static com.evmebex.renthousesystem.Support.waitFor;

/** A registered landlord's deposit orders and payments, WeChat's answers, and the "mine" page. */
final class Owner extends Landlord {

    @Override
    public Owner in() {
        super.in();
        return this;
    }

    /** An unpaid deposit order (plan 1, one lock at 199.00) for a new house at the gate of the first community. */
    String order(int gate) {
        return order(gate, 1, 1, "[{\"id\":4,\"num\":1}]");
    }

    /** Pays the deposit order by WeChat Pay, confirmed by the payment provider. */
    void payByWechat(String orderSn) throws Exception {
        String pay = ok("POST", "pay/reserve", token, "orderSn", orderSn, "payType", "wechatpay").getString("data");
        provider(new JSONObject(pay).getString("prepayid"));
    }

    /** The order's status in the landlord's order list: 0 unpaid, 1 paid. */
    int orderStatus(String orderSn) throws Exception {
        JSONArray rows = ok("POST", "property", token, "pageNum", "1", "payStatus", "-1").getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("orderSn").equals(orderSn)) {
                return rows.getJSONObject(i).getInt("orderStatus");
            }
        }
        throw new AssertionError("no order " + orderSn);
    }

    /** A friend registers through the share page of the inviter code (the page, not the app, sends inviterCode). */
    static void friendJoins(String inviterCode, String name) {
        String phone = Support.newPhone();
        ok("GET", "verifyCode", null, "phoneNum", phone, "type", "1");
        ok("POST", "user/register", null, "phoneNum", phone, "password", "123456", "verifyCode", Support.code(phone, "1"),
                "idCardNum", Support.newIdCard(), "roleId", "3", "userType", "1", "name", name, "imageBase64", "ZmFjZQ==",
                "inviterCode", inviterCode);
    }

    /** The prepay id in the backend's last answer the app logged (the WeChat order the app was handed), or null. */
    static String lastPrepayId() {
        String id = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KLog")) {
            int at = item.msg.indexOf("--onResponse--");
            if (at > 0 && item.msg.contains("prepayid")) {
                try {
                    id = new JSONObject(new JSONObject(item.msg.substring(at + 14)).getString("data")).getString("prepayid");
                } catch (Exception e) {
                    throw new AssertionError(item.msg, e);
                }
            }
        }
        return id;
    }

    /** WeChat hands its pay result to the app's entry screen. */
    static void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        ShadowLooper.idleMainLooper();
    }

    /** From the landlord entry with the stored login to the "mine" page, once the profile shows. */
    static MainActivity mine() {
        MainActivity main = landlordHome();
        waitFor(() -> texts(main.findViewById(R.id.user_name)).contains("（业主）"));
        return main;
    }
}
