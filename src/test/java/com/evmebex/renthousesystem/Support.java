package com.evmebex.renthousesystem;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.renthousesystem.activity.LoginActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.ScanningActivity;
import com.evmebex.renthousesystem.activity.SelectRoleActivity;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;

import butterknife.internal.DebouncingOnClickListener;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.lock.BluetoothLock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: waits for the app's asynchronous answers, steps on its screens, reads the backend
 * stand-in's outbox and prepares backend state through its API, as another user's app would.
 */
public final class Support {
    public static final String API = "https://app-service.example/api/";
    public static final long DAY = 86400000L;
    /** The backend stand-in's reference data (stubs/backend/data.json). */
    public static final JSONObject DATA = data();
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Random RANDOM = new Random();
    private static final List<BluetoothLock> POWERED = new ArrayList<>();

    private Support() {
    }

    /** Runs the main looper (where the app's HTTP answers arrive) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
    }

    /** Lets the app's pending calls finish (for steps whose effect is only on the backend). */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            sleep(25);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A phone number no test has used. */
    public static String newPhone() {
        return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
    }

    /** An identity-card number with a valid check digit (GB 11643). */
    public static String newIdCard() {
        String body = "110101" + (1970 + RANDOM.nextInt(30)) + String.format("%02d%02d%03d", 1 + RANDOM.nextInt(12), 1 + RANDOM.nextInt(28), RANDOM.nextInt(1000));
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * w[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** The last code of the type (verifyCode "type") that the backend sent to the phone. */
    public static String code(String phone, String type) {
        try {
            String code = null;
            for (String line : Files.readAllLines(Paths.get("stubs/backend/work/outbox.txt"), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length == 3 && f[0].equals(phone) && f[1].equals(type)) {
                    code = f[2];
                }
            }
            return code;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject data() {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls the backend: params are name, value pairs (query for GET, form otherwise); returns the envelope. */
    public static JSONObject call(String method, String path, String token, String... params) {
        try {
            Request.Builder request = new Request.Builder();
            if (token != null) {
                request.addHeader("Authorization", token);
            }
            if (method.equals("GET")) {
                HttpUrl.Builder url = HttpUrl.parse(API + path).newBuilder();
                for (int i = 0; i < params.length; i += 2) {
                    url.addQueryParameter(params[i], params[i + 1]);
                }
                request.url(url.build()).get();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (int i = 0; i < params.length; i += 2) {
                    form.add(params[i], params[i + 1]);
                }
                request.url(API + path).method(method, form.build());
            }
            try (Response response = HTTP.newCall(request.build()).execute()) {
                return new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** As {@link #call}, requiring code 200; returns the envelope. */
    public static JSONObject ok(String method, String path, String token, String... params) {
        JSONObject result = call(method, path, token, params);
        assertEquals(result.toString(), 200, result.optInt("code"));
        return result;
    }

    /** Registers a personal account with the role (2 landlord, 3 tenant); returns the login data. */
    public static JSONObject register(String phone, int role) {
        ok("GET", "verifyCode", null, "phoneNum", phone, "type", "1");
        return ok("POST", "user/register", null, "phoneNum", phone, "password", "123456",
                "verifyCode", code(phone, "1"), "idCardNum", newIdCard(), "roleId", "" + role,
                "userType", "1", "name", "测试" + phone.substring(7), "imageBase64", "ZmFjZQ==").optJSONObject("data");
    }

    /** A user who logged in by a texted code only (no name, password or certification); returns the login data. */
    public static JSONObject loginByCode(String phone) {
        ok("GET", "verifyCode", null, "phoneNum", phone, "type", "2");
        return ok("POST", "user/login/v3", null, "phoneNum", phone, "verifyCode", code(phone, "2")).optJSONObject("data");
    }

    /** The user's authorization password, set as the app does (a code texted with type 6). */
    public static void authPassword(String phone, String token, String password) {
        ok("GET", "verifyCode", null, "phoneNum", phone, "type", "6");
        ok("POST", "user/auth", token, "password", password, "verifyCode", code(phone, "6"));
    }

    /** Stores a login in the app's preferences, as the login screens do on success. */
    public static void loginAs(JSONObject data, String phone) {
        Context context = RuntimeEnvironment.getApplication();
        PreUtils.putString(context, "token", data.optString("token"));
        PreUtils.putInt(context, "userId", data.optInt("userId"));
        PreUtils.putInt(context, "userType", data.optInt("userType"));
        PreUtils.putInt(context, "defaultRole", data.optInt("defaultRole"));
        PreUtils.putBoolean(context, "authenticationStatus", data.optBoolean("authenticationStatus"));
        PreUtils.putString(context, "businessName", data.optString("businessName"));
        PreUtils.putBoolean(context, "agreement", true);
        PreUtils.putString(context, "tel", phone);
    }

    // ---- the app's screens ----

    /**
     * Every test class holds one as its {@code @Rule}. Before a test, the app's static state that a
     * Robolectric test leaves to the next is set as in a new process: ButterKnife's click guard (its
     * re-enabling task is dropped with the looper's queue), ComDataUtil's last click time (the clock
     * restarts) and the shared loading dialog (its window is gone). After it, the camera pictures
     * are forgotten and the locks powered on are powered off.
     */
    public static final class CleanSlate extends ExternalResource {
        @Override
        protected void before() {
            setStatic(DebouncingOnClickListener.class, "enabled", true);
            setStatic(ComDataUtil.class, "lastClickTime", -1000L);
            setStatic(ComDataUtil.class, "loadingDialog", null);
        }

        @Override
        protected void after() {
            System.clearProperty("stub.camera.face");
            System.clearProperty("stub.camera.qr");
            POWERED.forEach(BluetoothLock::stop);
            POWERED.clear();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Powers on the lock stand-in of the serial (CleanSlate powers it off). */
    public static BluetoothLock powerOn(String serial) {
        BluetoothLock lock = BluetoothLock.start(serial);
        POWERED.add(lock);
        return lock;
    }

    /** The user grants the permissions the screens ask for (storage, phone, camera, location). */
    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Lets the app's clock run on (delayed lookups and timers). */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Taps the view once the app's fast-click window (1 s) has passed, then runs what the tap posted. */
    public static void tap(View view) {
        idle(1001);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** Types the digits into the code box of the password popup (VerifyCodeView keeps one EditText) and submits. */
    public static void submitCode(View popup, String digits) {
        ViewGroup codeBox = popup.findViewById(R.id.psw_code);
        for (int i = 0; i < codeBox.getChildCount(); i++) {
            if (codeBox.getChildAt(i) instanceof EditText) {
                ((EditText) codeBox.getChildAt(i)).setText(digits);
            }
        }
        tap(popup.findViewById(R.id.psw_submit));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits until the toast shown last has the text, then forgets the toasts (so a later one can show it again). */
    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The last message dialog shown (no date or loading dialog), or null. */
    public static AlertDialog alert() {
        AlertDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = dialog.getClass() == AlertDialog.class ? (AlertDialog) dialog : last;
        }
        return last;
    }

    /** Waits for a showing message dialog and presses 确定; returns its message. */
    public static String confirm() {
        waitFor(() -> alert() != null && alert().isShowing());
        AlertDialog dialog = alert();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    /** As {@link #confirm()}, checking the message. */
    public static void confirm(String message) {
        assertEquals(message, confirm());
    }

    /** The content of the popup shown last, after waiting for a showing one other than the given view. */
    public static View popup(View before) {
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView() != before;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public static View popup() {
        return popup(null);
    }

    /** The row view of a list, laid out as on screen. */
    public static View row(AbsListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row at the position once the list holds it. */
    public static void pick(AdapterView<?> list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the first row whose texts contain the text, once it shows. */
    public static void pick(AdapterView<?> list, String text) {
        waitFor(() -> position(list, text) >= 0);
        pick(list, position(list, text));
    }

    /** The position of the first row whose texts contain the text, or -1. */
    public static int position(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts that the row shows, one a line. */
    public static String rowText(AdapterView<?> list, int i) {
        StringBuilder out = new StringBuilder();
        collect(list.getAdapter().getView(i, null, list), out);
        return out.toString();
    }

    /** Every text shown under the view, joined by newlines (to assert on what the user sees). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown()) {
            collect(view, out);
        }
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The activity the given one started last (consumes it), with its class checked. */
    public static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the activity has started another one (of the class, unless null); returns (consumes) it. */
    public static Intent started(Activity activity, Class<? extends Activity> expected) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return expected == null ? shadowOf(activity).getNextStartedActivity() : next(activity, expected);
    }

    /** Opens the screen that the activity started, checking its class. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    public static void back(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** From the landlord entry with the stored login, through the role choice, to the landlord home. */
    public static MainActivity landlordHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return open(open(login, SelectRoleActivity.class), MainActivity.class);
    }

    /** A picture of one colour written to a file. */
    private static File image(Activity activity, int color, String name) {
        try {
            File file = new File(activity.getCacheDir(), name);
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The face-capture screen the activity started takes its picture (a face of its own colour, so
     * that no earlier run's upload has its name), and its answer goes back.
     */
    public static void captureFace(Activity from) {
        System.setProperty("stub.camera.face", image(from, 0xFF000000 | RANDOM.nextInt(), "face.jpg").getPath());
        FaceLivenessExpActivity face = open(from, FaceLivenessExpActivity.class);
        waitFor(face::isFinishing);
        back(from, face);
    }

    /** In the camera-or-album popup the user takes the album and picks a picture of one colour. */
    public static void pickPhoto(Activity from, int color) {
        tap(popup().findViewById(R.id.take_pic));
        Intent request = started(from, null);
        assertEquals(Intent.ACTION_PICK, request.getAction());
        File file = image(from, color, "pick" + Integer.toHexString(color) + ".png");
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the steps while the object storage cannot be reached (its uploads fail), the backend still can. */
    public static void storageUnreachable(Runnable steps) {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.getHost().endsWith("aliyuncs.com")
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)))
                        : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    /** The scanner the activity started sees a QR code of the text, and its answer goes back. */
    public static void scan(Activity from, String text) {
        try {
            File file = new File(from.getCacheDir(), "qr.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                QRCodeEncoder.syncEncodeQRCode(text, 400, Color.BLACK, null).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.setProperty("stub.camera.qr", file.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ScanningActivity scanner = open(from, ScanningActivity.class);
        waitFor(scanner::isFinishing);
        back(from, scanner);
    }

    // ---- landlords and houses, set up as the landlord's own app and the payment provider would ----

    /** A registered landlord whose houses, orders, locks and wallet are set up through the backend. */
    public static class Landlord {
        public static final String CERT = "https://zzaj-images.oss-cn-chengdu.aliyuncs.com/sample/passport1.png";
        public final String phone = newPhone();
        public final JSONObject login;
        public final String token;

        /** A landlord registered with real name. */
        public Landlord() {
            login = register(phone, 2);
            token = login.optString("token");
        }

        /** A landlord who signed in by code and chose the landlord role, without real-name registration. */
        public Landlord(boolean certified) throws Exception {
            login = loginByCode(phone);
            token = login.getString("token");
            login.put("defaultRole", ok("PUT", "user/role/change", token, "roleId", "2").getInt("data"));
        }

        /** Stores this landlord's login in the app, as the login screen does. */
        public Landlord in() {
            loginAs(login, phone);
            return this;
        }

        /** An unpaid installation order for a new house at gate (index into all gates of data.json); returns its orderSn. */
        public String order(int gate, int plan, int renterType, String typeNum) {
            JSONObject g = gate(gate);
            int district = g.optInt("districtId");
            return ok("POST", "reserve/no", token, "typeNum", typeNum, "devicePlanId", "" + plan, "area", "80", "bedroom", "2",
                    "livingRoom", "1", "kitchen", "1", "bathroom", "1", "province", "" + district / 10000 * 10000,
                    "city", "" + district / 100 * 100, "district", "" + district, "addressLibraryId", "" + g.optInt("id"),
                    "decoration", "精装", "renterType", "" + renterType, "certification", CERT, "room", "", "block", "")
                    .optJSONObject("data").optString("orderSn");
        }

        /** The payment provider confirms an Alipay payment of the order. */
        public void pay(String orderSn) {
            ok("POST", "pay/reserve", token, "orderSn", orderSn, "payType", "alipay");
            ok("POST", "pay/notify", null, "orderSn", orderSn, "tradeStatus", "SUCCESS");
        }

        /** A paid house at the gate with locks of the given sub-types installed (4 Bluetooth, 2 WiFi); returns its id. */
        public int house(int gate, int plan, int renterType, int... subTypes) {
            long ble = IntStream.of(subTypes).filter(t -> t == 4).count();
            pay(order(gate, plan, renterType, "[{\"id\":4,\"num\":" + ble + "},{\"id\":2,\"num\":" + (subTypes.length - ble) + "}]"));
            int id = property(gate);
            for (int t : subTypes) {
                lock(id, t, "");
            }
            return id;
        }

        public int property(int gate) {
            JSONArray rows = ok("GET", "property", token, "pageNum", "1", "pageLimit", "100").optJSONObject("data")
                    .optJSONObject("propertyList").optJSONArray("content");
            String name = gate(gate).optString("gate");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.optJSONObject(i).optString("gate").equals(name)) {
                    return rows.optJSONObject(i).optInt("propertyId");
                }
            }
            throw new AssertionError("no house at " + name);
        }

        /** Installs a lock of the sub-type from the registry, one no other house holds, on the house; returns its serial. */
        public String lock(int propertyId, int subType, String deviceName) {
            String serial;
            JSONObject answer;
            do {
                serial = serial(subType);
                answer = call("POST", "property/device", token, "deviceName", deviceName, "serialNum", serial,
                        "subType", "" + subType, "propertyId", "" + propertyId, "typeId", "1");
            } while (answer.optString("msg").equals("该设备已绑定其他房产"));
            assertEquals(answer.toString(), 200, answer.optInt("code"));
            return serial;
        }

        public JSONArray devices(int propertyId) {
            return ok("GET", "property/deviceAll", token, "propertyId", "" + propertyId).optJSONArray("data");
        }

        /** Tops up a preset (data.json prices) by WeChat Pay, confirmed by the payment provider. */
        public void topUp(int preset) throws Exception {
            String pay = ok("POST", "pay/balance/recharge", token, "num", "" + preset, "type", "wechatpay").getString("data");
            provider(new JSONObject(pay).getString("prepayid"));
        }

        public JSONObject wallet() throws Exception {
            return ok("GET", "wallet/detail", token).getJSONObject("data");
        }

        /** The payment provider confirms the WeChat payment of the prepay id. */
        public static void provider(String prepayId) {
            ok("POST", "pay/notify", null, "prepayid", prepayId, "tradeStatus", "SUCCESS");
        }

        /** A serial from the lock registry's batch of the sub-type that no lock has taken yet (most likely). */
        public static String serial(int subType) {
            JSONArray locks = DATA.optJSONArray("locks");
            for (int i = 0; i < locks.length(); i++) {
                JSONObject b = locks.optJSONObject(i);
                if (b.has("count") && b.optInt("subTypeId") == subType) {
                    int radix = subType == 4 ? 16 : 10;
                    return Long.toString(Long.parseLong(b.optString("serialNum"), radix) + RANDOM.nextInt(b.optInt("count")), radix).toUpperCase();
                }
            }
            throw new AssertionError("no batch of sub-type " + subType);
        }

        /** The gate (with its community name and districtId added) at the index into all gates. */
        public static JSONObject gate(int index) {
            try {
                JSONArray cs = DATA.getJSONArray("communities");
                for (int i = 0; i < cs.length(); i++) {
                    JSONArray gs = cs.getJSONObject(i).getJSONArray("gates");
                    if (index < gs.length()) {
                        return new JSONObject(gs.getJSONObject(index).toString()).put("community", cs.getJSONObject(i).getString("name"))
                                .put("districtId", cs.getJSONObject(i).getInt("districtId"));
                    }
                    index -= gs.length();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            throw new AssertionError("no such gate");
        }
    }

    /** A landlord's paid house at the first gate, on the plan, with one lock of the sub-type (4 Bluetooth, 2 network) named 主卧. */
    public static class House {
        public final Landlord landlord = new Landlord();
        public final String serial;
        public final int deviceId;

        public House(int plan, int subType) {
            landlord.pay(landlord.order(0, plan, 1, "[{\"id\":" + subType + ",\"num\":1}]"));
            int propertyId = landlord.property(0);
            serial = landlord.lock(propertyId, subType, "主卧");
            deviceId = landlord.devices(propertyId).optJSONObject(0).optInt("id");
        }

        /** A tenant (or a booking, when it starts later) added on the lock by phone; returns the phone. */
        public String tenant(String phone, long start, long end) {
            ok("POST", "user/add", landlord.token, "deviceId", "" + deviceId, "code", phone, "startTime", "" + start,
                    "endTime", "" + end, "renteeType", "1", "feeStageType", "0");
            return phone;
        }
    }
}
