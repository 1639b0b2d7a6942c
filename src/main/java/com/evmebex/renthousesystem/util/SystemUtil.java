/*
 * Reports device details: a device UUID built from ANDROID_ID through the Context given to the
 * constructor, and static brand, OS release and model strings read from Build.
 */
package com.evmebex.renthousesystem.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SystemUtil {
    private final Context context;

    public SystemUtil(Context context) {
        this.context = context;
    }

    /**
     * A UUID derived from ANDROID_ID, so it stays the same for this device and app signer.
     */
    public String getDeviceUuid() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null ANDROID_ID into the text "null", so a UUID is still
        // returned; nameUUIDFromBytes hashes the bytes with MD5, so the same ID always yields the
        // same UUID.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
