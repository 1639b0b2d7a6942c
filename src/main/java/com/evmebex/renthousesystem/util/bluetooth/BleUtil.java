/*
 * Thin hex-string and byte-array wrappers around AES, plus small string helpers for padding,
 * spacing and building the IV. Each encrypt or decrypt call creates a new AES instance, so no
 * cipher state carries over between calls.
 */
package com.evmebex.renthousesystem.util.bluetooth;

import cn.hutool.core.util.HexUtil;

public class BleUtil {

    public static String aesEncrypt(String encodeContent, String decodeKey, String ivHex) {
        AES aes = new AES();
        byte[] enResult = aes.encrypt(HexUtil.decodeHex(encodeContent), HexUtil.decodeHex(decodeKey), HexUtil.decodeHex(ivHex));
        return HexUtil.encodeHexStr(enResult);
    }

    public static byte[] aesEncryptByte(byte[] encodeContent, byte[] decodeKey, byte[] iv) {
        AES aes = new AES();
        return aes.encrypt(encodeContent, decodeKey, iv);
    }

    public static byte[] aesDecryptByte(byte[] dataBytes, byte[] decodeKey, byte[] iv) {
        AES aes = new AES();
        return aes.decrypt(dataBytes, decodeKey, iv);
    }

    public static String formatFill0(String str, int length) {
        // Pads on the right with '0' up to length and also turns any space already in str into
        // '0'. For example, ("AB", 6) gives "AB0000", and a str longer than length comes back
        // unchanged.
        return String.format("%-" + length + "s", str).replace(' ', '0');
    }

    public static String encryptDataHex(String key, String data1, String iv) {
        byte[] keyBytes = HexUtil.decodeHex(key);
        // The key, data and IV arrive as hex strings and are decoded to bytes; the result is
        // lowercase hex, which getLockCmdString uppercases.
        byte[] bytes = aesEncryptByte(HexUtil.decodeHex(data1), keyBytes, HexUtil.decodeHex(iv));
        return HexUtil.encodeHexStr(bytes);
    }

    public static String decryptDataHex(String key, String data1, String iv) {
        byte[] keyBytes = HexUtil.decodeHex(key);
        byte[] bytes = aesDecryptByte(HexUtil.decodeHex(data1), keyBytes, HexUtil.decodeHex(iv));
        return HexUtil.encodeHexStr(bytes);
    }

    static String insertSpace(String message) {
        // Adds a space after every pair of characters, including a trailing one, so "A1B2C3"
        // becomes "A1 B2 C3 ".
        return message.replaceAll("(.{2})", "$1 ");
    }

    public static String generateVector(String lockId, String bindCodeOld, String comCodeHex, String cmdCodeHex) {
        String result = lockId + bindCodeOld + comCodeHex + cmdCodeHex;
        return result.toUpperCase();
    }
}
