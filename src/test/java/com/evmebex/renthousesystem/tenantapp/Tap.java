package com.evmebex.renthousesystem.tenantapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.tenants.TenantsActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import static com.evmebex.renthousesystem.Support.code;
import static com.evmebex.renthousesystem.Support.loginAs;
import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screen helpers of the tenant-app tests: the tenant home, popups, dialogs, toasts and list rows. */
final class Tap {
    private Tap() {
    }

    /** The tenant home of the room's tenant, once its lock page has loaded. */
    static TenantsActivity home(Room room) {
        return home(room, room.tenant);
    }

    /** As home(room), logged in with the given login of the room's tenant. */
    static TenantsActivity home(Room room, JSONObject login) {
        loginAs(login, room.tenantPhone);
        TenantsActivity home = Robolectric.buildActivity(TenantsActivity.class).setup().get();
        TextView title = home.findViewById(R.id.tenant_title);
        waitFor(() -> title.getText().toString().endsWith("(主卧)"));
        return home;
    }

    /** The view of the home's page (fragment) of the class. */
    static View page(FragmentActivity home, Class<? extends Fragment> page) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The view of the popup shown last, after waiting for one other than the given view. */
    static View popup(View before) {
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView() != before;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static View popup() {
        return popup(null);
    }

    /** Types into a code box (VerifyCodeView keeps one EditText). */
    static void type(View codeBox, String text) {
        for (int i = 0; i < ((ViewGroup) codeBox).getChildCount(); i++) {
            if (((ViewGroup) codeBox).getChildAt(i) instanceof EditText) {
                ((EditText) ((ViewGroup) codeBox).getChildAt(i)).setText(text);
            }
        }
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app's clock run on (for the screens' delayed work). */
    static void pass(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits for the toast and checks it. */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog shown last: checks its message and presses 确定. */
    static void confirm(String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The user's authorization password, set as the app does (a code texted with type 6). */
    static void authPassword(String phone, String token, String password) {
        ok("GET", "verifyCode", null, "phoneNum", phone, "type", "6");
        ok("POST", "user/auth", token, "password", password, "verifyCode", code(phone, "6"));
    }

    /** The user grants the permissions the screens ask for (storage, phone, camera, location). */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the face check the activity started for its result and hands the result back. */
    static void face(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, request.intent).setup().get();
        waitFor(face::isFinishing);
        shadowOf(from).receiveResult(request.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
    }

    /** A fingerprint sensor with one finger enrolled. */
    static ShadowFingerprintManager sensor() {
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        keyStore();
        return sensor;
    }

    /**
     * Plays the phone's key store, which the JVM lacks: the fingerprint key is a plain AES key (the
     * sensor is Robolectric's ShadowFingerprintManager).
     */
    private static void keyStore() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Provider store = new Provider("AndroidKeyStore", "1", "phone key store") {
            };
            store.put("KeyGenerator.AES", Keys.class.getName());
            Security.addProvider(store);
        }
    }

    public static final class Keys extends KeyGeneratorSpi {
        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            return new SecretKeySpec(key, "AES");
        }
    }

    /** Row i of a list, built by its adapter (its buttons carry the adapter's listeners). */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }
}
