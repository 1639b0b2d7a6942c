package com.evmebex.renthousesystem.houses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.renthousesystem.Support;
import com.evmebex.renthousesystem.util.ComDataUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** A registered landlord whose houses, orders and locks are set up as the landlord's own app would, and steps on screens. */
final class Landlord {
    static final String CERT = "https://zzaj-images.oss-cn-chengdu.aliyuncs.com/sample/passport1.png";
    private static final Random RANDOM = new Random();
    static final JSONObject DATA = data();

    final String phone = Support.newPhone();
    final JSONObject login;
    final String token;

    /** A landlord registered with real name. */
    Landlord() {
        login = Support.register(phone, 2);
        token = login.optString("token");
    }

    /** A landlord who signed in by code and chose the landlord role, without real-name registration. */
    Landlord(boolean certified) throws Exception {
        ok("GET", "verifyCode", null, "phoneNum", phone, "type", "2");
        login = ok("POST", "user/login/v3", null, "phoneNum", phone, "password", "", "verifyCode",
                Support.code(phone, "2"), "userAgent", "").getJSONObject("data");
        token = login.getString("token");
        login.put("defaultRole", ok("PUT", "user/role/change", token, "roleId", "2").getInt("data"));
    }

    /** Stores this landlord's login in the app, as the login screen does. */
    Landlord in() {
        Support.loginAs(login, phone);
        return this;
    }

    /** An unpaid installation order for a new house at gate (index into all gates of data.json); returns its orderSn. */
    String order(int gate, int plan, int renterType, String typeNum) throws Exception {
        JSONObject g = gate(gate);
        int district = g.getInt("districtId");
        return ok("POST", "reserve/no", token, "typeNum", typeNum, "devicePlanId", "" + plan, "area", "80", "bedroom", "2",
                "livingRoom", "1", "kitchen", "1", "bathroom", "1", "province", "" + district / 10000 * 10000,
                "city", "" + district / 100 * 100, "district", "" + district, "addressLibraryId", "" + g.getInt("id"),
                "decoration", "精装", "renterType", "" + renterType, "certification", CERT, "room", "", "block", "")
                .getJSONObject("data").getString("orderSn");
    }

    /** The payment provider confirms an Alipay payment of the order. */
    void pay(String orderSn) {
        ok("POST", "pay/reserve", token, "orderSn", orderSn, "payType", "alipay");
        ok("POST", "pay/notify", null, "orderSn", orderSn, "tradeStatus", "SUCCESS");
    }

    /** A paid house at the gate with locks of the given sub-types installed (4 Bluetooth, 2 WiFi); returns its id. */
    int house(int gate, int plan, int renterType, int... subTypes) throws Exception {
        long ble = IntStream.of(subTypes).filter(t -> t == 4).count();
        pay(order(gate, plan, renterType, "[{\"id\":4,\"num\":" + ble + "},{\"id\":2,\"num\":" + (subTypes.length - ble) + "}]"));
        int id = property(gate);
        for (int t : subTypes) {
            lock(id, t);
        }
        return id;
    }

    int property(int gate) throws Exception {
        JSONArray rows = ok("GET", "property", token, "pageNum", "1", "pageLimit", "100").getJSONObject("data")
                .getJSONObject("propertyList").getJSONArray("content");
        String name = gate(gate).getString("gate");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("gate").equals(name)) {
                return rows.getJSONObject(i).getInt("propertyId");
            }
        }
        throw new AssertionError("no house at " + name);
    }

    /** Installs a new lock of the sub-type on the house. */
    void lock(int propertyId, int subType) {
        ok("POST", "property/device", token, "deviceName", "", "serialNum", serial(subType), "subType", "" + subType,
                "propertyId", "" + propertyId, "typeId", "1");
    }

    JSONArray devices(int propertyId) throws Exception {
        return ok("GET", "property/deviceAll", token, "propertyId", "" + propertyId).getJSONArray("data");
    }

    /** A serial from the lock registry's batch of the sub-type that no lock has taken yet (most likely). */
    static String serial(int subType) {
        try {
            JSONArray locks = DATA.getJSONArray("locks");
            for (int i = 0; i < locks.length(); i++) {
                JSONObject b = locks.getJSONObject(i);
                if (b.has("count") && b.getInt("subTypeId") == subType) {
                    int radix = subType == 4 ? 16 : 10;
                    return Long.toString(Long.parseLong(b.getString("serialNum"), radix) + RANDOM.nextInt(b.getInt("count")), radix).toUpperCase();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("no batch of sub-type " + subType);
    }

    /** The gate (with its community name and districtId added) at the index into all gates. */
    static JSONObject gate(int index) throws Exception {
        JSONArray cs = DATA.getJSONArray("communities");
        for (int i = 0; i < cs.length(); i++) {
            JSONArray gs = cs.getJSONObject(i).getJSONArray("gates");
            if (index < gs.length()) {
                return new JSONObject(gs.getJSONObject(index).toString()).put("community", cs.getJSONObject(i).getString("name"))
                        .put("districtId", cs.getJSONObject(i).getInt("districtId"));
            }
            index -= gs.length();
        }
        throw new AssertionError("no such gate");
    }

    private static JSONObject data() {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- steps on screens ----

    /**
     * Taps the view after the fast-click window (1 s) has passed. Robolectric restarts its clock and
     * drops pending main-looper tasks between tests, while the app's static click guards remain:
     * ButterKnife's debounce (re-enabled by such a task) and ComDataUtil's last click time (on that
     * clock). They are set here as a second of real waiting would leave them.
     */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            Field last = ComDataUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, SystemClock.elapsedRealtime() - 1001);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the row of the list whose texts contain the text, once it shows. */
    static void row(AdapterView<?> list, String text) {
        waitFor(() -> find(list, text) >= 0);
        int i = find(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    static int find(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts that the row shows, one a line. */
    static String rowText(AdapterView<?> list, int i) {
        StringBuilder out = new StringBuilder();
        collect(list.getAdapter().getView(i, null, list), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits for a toast with the text, then forgets the toasts shown so far (so a later one can show it again). */
    static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /** Waits for a showing popup window and returns its content. */
    static View popup() {
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    /** Waits for a showing alert dialog with the message and confirms it. */
    static void confirm(String message) {
        waitFor(() -> findAlert(message) != null);
        findAlert(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static AlertDialog findAlert(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && ("" + shadowOf((AlertDialog) d).getMessage()).contains(message)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the activity has started another one (of the class, unless null); returns (consumes) it. */
    static Intent started(Activity activity, Class<? extends Activity> expected) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return expected == null ? shadowOf(activity).getNextStartedActivity() : Support.next(activity, expected);
    }

    /** Drags the view by dy pixels (down to refresh, up to load more). */
    static void drag(View view, float dy) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
