/*
 * Computes a 16-bit additive checksum over hex-encoded bytes and returns it as four uppercase hex
 * digits.
 */
package com.evmebex.renthousesystem.util.bluetooth;

import cn.hutool.core.util.HexUtil;

public class LRC {

    public static String lrc(String data) {
        byte[] bytes = HexUtil.decodeHex(data);
        int sum = 0;
        // Java bytes are signed, so values from 0x80 upward subtract. For example, 0x10 and 0x26
        // sum to 0x36, giving "0036", while 0xF5 adds -11.
        for (byte aByte : bytes) {
            sum += aByte;
        }

        String lrc = "00" + Integer.toHexString(sum & 0xFFFF);
        return lrc.substring(lrc.length() - 4).toUpperCase();
    }
}
