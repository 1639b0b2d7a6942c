package com.evmebex.renthousesystem.util;

import android.os.Build;

public class Rom {

    /**
     * The ROM's build display id, the version text the vendor shows for its firmware.
     */
    public static String getVersion() {
        return Build.DISPLAY;
    }
}
