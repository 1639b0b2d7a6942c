package com.evmebex.renthousesystem.util.bluetooth;

/**
 * Frame check of the lock protocol: CRC-16/ISO-IEC-14443-3-A (polynomial 0x1021 reflected,
 * initial value 0xC6C6, no final XOR) over "LEN 00 BODY", written low byte first as 4 hex digits.
 * The handshake frame F5 F942 0800110000 2034213543 carries this check.
 */
public class CRC {

    public static String crc(byte[] data) {
        int crc = 0x6363; // 0xC6C6 reflected
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return String.format("%02X%02X", crc & 0xFF, crc >>> 8);
    }
}
