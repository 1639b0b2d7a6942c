package com.evmebex.renthousesystem.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.Support;
import com.evmebex.renthousesystem.activity.LoginActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.SelectRoleActivity;
import com.evmebex.renthousesystem.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.texts;
import static com.evmebex.renthousesystem.Support.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** A registered landlord whose wallet and orders are set up through the backend, and steps on the app's screens. */
final class Owner {
    final String phone = Support.newPhone();
    final JSONObject login = Support.register(phone, 2);
    final String token = login.optString("token");

    /** Stores the login in the app, as the login screen does. */
    Owner in() {
        Support.loginAs(login, phone);
        return this;
    }

    /** Tops up a preset (data.json prices) by WeChat Pay, confirmed by the payment provider. */
    void topUp(int preset) throws Exception {
        String pay = ok("POST", "pay/balance/recharge", token, "num", "" + preset, "type", "wechatpay").getString("data");
        provider(new JSONObject(pay).getString("prepayid"));
    }

    /** An unpaid deposit order (plan 1, one lock at 199.00) for a new house at the gate of the first community. */
    String order(int gate) throws Exception {
        return ok("POST", "reserve/no", token, "typeNum", "[{\"id\":4,\"num\":1}]", "devicePlanId", "1", "area", "80",
                "bedroom", "2", "livingRoom", "1", "kitchen", "1", "bathroom", "1", "province", "510000", "city", "510100",
                "district", "510107", "addressLibraryId", "" + (1001 + gate), "decoration", "精装", "renterType", "1",
                "certification", "https://zzaj-images.oss-cn-chengdu.aliyuncs.com/sample/equity1.png", "room", "", "block", "")
                .getJSONObject("data").getString("orderSn");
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

    JSONObject wallet() throws Exception {
        return ok("GET", "wallet/detail", token).getJSONObject("data");
    }

    /** A friend registers through the share page of the inviter code (the page, not the app, sends inviterCode). */
    static void friendJoins(String inviterCode, String name) {
        String phone = Support.newPhone();
        ok("GET", "verifyCode", null, "phoneNum", phone, "type", "1");
        ok("POST", "user/register", null, "phoneNum", phone, "password", "123456", "verifyCode", Support.code(phone, "1"),
                "idCardNum", Support.newIdCard(), "roleId", "3", "userType", "1", "name", name, "imageBase64", "ZmFjZQ==",
                "inviterCode", inviterCode);
    }

    // ---- the payment provider ----

    /** The provider confirms the WeChat payment of the prepay id. */
    static void provider(String prepayId) {
        ok("POST", "pay/notify", null, "prepayid", prepayId, "tradeStatus", "SUCCESS");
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

    // ---- steps on screens ----

    /** From the landlord entry with the stored login to the "mine" page, once the profile shows. */
    static MainActivity mine() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SelectRoleActivity select = Robolectric.buildActivity(SelectRoleActivity.class, started(login, SelectRoleActivity.class)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(select, MainActivity.class)).setup().get();
        waitFor(() -> texts(main.findViewById(R.id.user_name)).contains("（业主）"));
        return main;
    }

    /** Taps the view after the app's fast-click window (1 s) has passed. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the row at the position once the list holds it. */
    static void row(AdapterView<?> list, int position) {
        waitFor(() -> list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the activity has started one of the class; returns (consumes) it. */
    static Intent started(Activity activity, Class<? extends Activity> expected) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Support.next(activity, expected);
    }

    /** Opens the screen the activity started last, checking its class. */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }
}
