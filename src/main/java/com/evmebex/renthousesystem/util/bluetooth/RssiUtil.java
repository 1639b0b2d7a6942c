/*
 * Estimates distance from received signal strength with the log-distance path-loss formula
 * 10^((|rssi| - A) / (10·n)), where A is the magnitude that yields distance 1 and n is the
 * path-loss exponent.
 */
package com.evmebex.renthousesystem.util.bluetooth;

public class RssiUtil {
    private static final double n_Value = 2.0;
    private static final double A_Value = 59.0;

    public static double getDistance(int rssi) {
        // For example, rssi -79 gives 10^((79 - 59) / 20) = 10, and rssi -59 gives 1.
        return Math.pow(10, (Math.abs(rssi) - A_Value) / (10 * n_Value));
    }
}
