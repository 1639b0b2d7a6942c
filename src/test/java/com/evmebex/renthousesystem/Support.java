package com.evmebex.renthousesystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.renthousesystem.util.PreUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/**
 * Test support: waits for the app's asynchronous answers, reads the backend stand-in's outbox and
 * prepares backend state through its API, as another user's app would.
 */
public final class Support {
    public static final String API = "https://app-service.example/api/";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Random RANDOM = new Random();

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

    /** The activity the given one started last (consumes it), with its class checked. */
    public static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Every text shown under the view, joined by newlines (to assert on what the user sees). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
