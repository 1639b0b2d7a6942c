package com.evmebex.renthousesystem.tenantapp;

import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.Support.House;
import com.evmebex.renthousesystem.tenants.TenantsActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import static com.evmebex.renthousesystem.Support.DAY;
import static com.evmebex.renthousesystem.Support.loginAs;
import static com.evmebex.renthousesystem.Support.loginByCode;
import static com.evmebex.renthousesystem.Support.newPhone;
import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.register;
import static com.evmebex.renthousesystem.Support.waitFor;

/**
 * A rented room: a landlord's house with one lock and a registered tenant on it, set up through the
 * backend; and the tenant app's home, its pages and the phone's fingerprint sensor.
 */
final class Room extends House {
    final String tenantPhone = newPhone();
    final JSONObject tenant;

    Room(int subType) {
        this(subType, true);
    }

    /** subType 4 is a Bluetooth lock, 2 a network lock; an uncertified tenant only logs in by code. */
    Room(int subType, boolean certified) {
        super(1, subType);
        JSONObject data = certified ? register(tenantPhone, 3) : null;
        long now = System.currentTimeMillis();
        tenant(tenantPhone, now - 60000, now + 10 * DAY);
        tenant = data != null ? data : loginByCode(tenantPhone);
    }

    /** A registered user (role 3) added by the tenant as a roommate; returns its login data. */
    JSONObject roommate(String phone) {
        JSONObject data = register(phone, 3);
        ok("POST", "user/tenant/add/v3", tenant.optString("token"), "deviceId", "" + deviceId, "code", phone);
        return data;
    }

    /** The people on the lock, as the backend holds them. */
    String people() {
        return ok("GET", "device/tenantAll", landlord.token, "deviceId", "" + deviceId).optJSONArray("data").toString();
    }

    /** The tenant home of the room's tenant, once its lock page has loaded. */
    TenantsActivity home() {
        return home(tenant);
    }

    /** As home(), logged in with the given login of the room's tenant. */
    TenantsActivity home(JSONObject login) {
        loginAs(login, tenantPhone);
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
}
