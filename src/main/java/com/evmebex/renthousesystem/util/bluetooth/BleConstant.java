/*
 * Holds the fixed values of the lock protocol: a hex IV string, the binding request bytes, a fixed
 * random value and the hex command codes.
 */
package com.evmebex.renthousesystem.util.bluetooth;

public class BleConstant {
    private static final String IV = "00000000000000000000000000000000";
    /**
     * Encoded with the platform default charset. getBindData hands out this same array, so a
     * caller that writes into it changes it for every later caller.
     */
    private static final byte[] BIND_DATA = "request binding".getBytes();
    public static final String SERVICE_RANDOM_VALUE = "34213543";

    //绑定指令
    public static final String BINDDEVICE_COMCODE = "0100";
    //更新随机数值指令
    public static final String RANDOMVALUE_COMCODE = "0000";
    //开锁指令
    public static final String OPENLOCK_CMDCODE = "0200";
    //同步锁ID指令
    public static final String LOCKID_CMDCODE = "0500";
    //同步时间指令
    public static final String SYNCTIME_CMDCODE = "0600";

    public static final String UPDATEADMINPASSWORD_CMDCODE = "0700";

    public static final String GETLOCKTIME_CMDCODE = "0800";

    public static final String UNLOCKRECORD_CMDCODE = "0900";

    public static final String GETLOCKSTATUS_CMDCODE = "0A00";

    public static String getIv() {
        return IV;
    }

    public static byte[] getBindData() {
        return BIND_DATA;
    }
}
