package com.evmebex.renthousesystem.tenantjobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.util.ComDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Random;

import static com.evmebex.renthousesystem.Support.call;
import static com.evmebex.renthousesystem.Support.loginAs;
import static com.evmebex.renthousesystem.Support.newPhone;
import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.register;
import static org.robolectric.Shadows.shadowOf;

/** Backend state for the tenant jobs, made as the landlord's own app and the payment provider would, and UI steps. */
final class Setup {
    static final long DAY = 86400000L;
    private static final Random RANDOM = new Random();

    String phone, token;
    JSONObject login;
    int propertyId, deviceId;

    /** A registered landlord with a paid house on the plan (1 long rent, 3 bookings) and one Bluetooth lock. */
    static Setup house(int plan) throws Exception {
        Setup s = new Setup();
        s.phone = newPhone();
        s.login = register(s.phone, 2);
        s.token = s.login.getString("token");
        JSONObject order = ok("POST", "reserve/no", s.token, "typeNum", "[{\"id\":4,\"num\":1}]", "devicePlanId", "" + plan,
                "area", "60", "bedroom", "1", "livingRoom", "1", "kitchen", "1", "bathroom", "1", "province", "510000",
                "city", "510100", "district", "510107", "addressLibraryId", "1001", "decoration", "精装", "renterType", "1",
                "certification", "https://zzaj-images.oss-cn-chengdu.aliyuncs.com/sample/passport1.png", "room", "", "block", "")
                .getJSONObject("data");
        ok("POST", "pay/reserve", s.token, "orderSn", order.getString("orderSn"), "payType", "alipay");
        ok("POST", "pay/notify", null, "orderSn", order.getString("orderSn"), "tradeStatus", "SUCCESS");
        s.propertyId = ok("GET", "property", s.token).getJSONObject("data").getJSONObject("propertyList")
                .getJSONArray("content").getJSONObject(0).getInt("propertyId");
        // a lock of the registry's batch of Bluetooth locks (serials A4C1380B0000 and up)
        for (int i = 0; s.deviceId == 0; i++) {
            String serial = String.format("A4C1380B%04X", RANDOM.nextInt(65536));
            if (call("POST", "property/device", s.token, "deviceName", "主卧", "serialNum", serial, "subType", "4",
                    "propertyId", "" + s.propertyId, "typeId", "1").getInt("code") == 200 || i > 5) {
                s.deviceId = ok("GET", "property/deviceAll", s.token, "propertyId", "" + s.propertyId).getJSONArray("data")
                        .getJSONObject(0).getInt("id");
            }
        }
        return s;
    }

    /** A tenant (or a booking, when it starts later) added on the lock by phone; returns the phone. */
    String tenant(String phone, long start, long end) {
        ok("POST", "user/add", token, "deviceId", "" + deviceId, "code", phone, "startTime", "" + start, "endTime", "" + end,
                "renteeType", "1", "feeStageType", "0");
        return phone;
    }

    /** A registered tenant (so with a name) from start to end; returns the phone. */
    String named(long start, long end) {
        String tel = newPhone();
        register(tel, 3);
        return tenant(tel, start, end);
    }

    /** The tenant rows the landlord's list holds. */
    JSONArray tenants() throws Exception {
        return ok("GET", "userAll", token, "keyword", "", "pageNum", "1").getJSONObject("data").getJSONArray("content");
    }

    JSONObject only() throws Exception {
        JSONArray rows = tenants();
        if (rows.length() != 1) {
            throw new AssertionError(rows.toString());
        }
        return rows.getJSONObject(0);
    }

    /** The landlord home, logged in as the login screen leaves it. */
    MainActivity main() {
        loginAs(login, phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Midnight of the day that is days from today, plus hours. */
    static long at(int days, double hours) {
        return ComDataUtil.dateToLong("yyyy-MM-dd", day(days)) + (long) (hours * 3600000);
    }

    static String day(int days) {
        return ComDataUtil.stampToDate("yyyy-MM-dd", System.currentTimeMillis() + days * DAY);
    }

    /** Lets time pass on the app's clock (delayed lookups, the guard against fast taps). */
    static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap a second after the last one. */
    static void tap(View view) {
        idle(1100);
        view.performClick();
        idle(0);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The last message dialog shown (no spinner or date dialog), or null. */
    static AlertDialog alert() {
        AlertDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = dialog.getClass() == AlertDialog.class ? (AlertDialog) dialog : last;
        }
        return last;
    }

    /** Confirms the last message dialog; returns its message. */
    static String confirm() {
        AlertDialog dialog = alert();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        return message;
    }

    /** The row view of a list, laid out as on screen. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    /** Taps the row of a pick list (a popup's or a screen's ListView). */
    static void pick(View root, int listId, int position) {
        ListView list = root.findViewById(listId);
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle(0);
    }

    /** Sets the shown date dialog to the day (days from today) and confirms it. */
    static void date(int days) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        setDay(find(dialog.getWindow().getDecorView(), DatePicker.class), days);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    static void setDay(DatePicker picker, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Starts the activity that the given one started for a result. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError(intent.toString());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void back(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        idle(0);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
