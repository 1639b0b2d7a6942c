/*
 * Builds the uppercase hex command strings that are sent to the lock. Each nested class builds its
 * own hex payload starting with F5, and SyncTime and UpdateAdminPassword insert an LRC value after
 * that F5. Most builders pass the payload, together with the key, lock id, bind code and two code
 * values, to getLockCmdString, which encrypts and frames it. SetRandomValue skips encryption and
 * frames its content with the CRC only. Every piece must be even-length hex, since each is
 * hex-decoded somewhere along the way.
 */
package com.evmebex.renthousesystem.util.bluetooth;

import cn.hutool.core.util.HexUtil;

import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.Date;

public class BleServiceUtil {

    /**
     * 获取锁指令
     *
     * @param key             密码key
     * @param lockId          锁id
     * @param bindCodeOld     绑码
     * @param comCodeHex      命令编码
     * @param cmdCodeHex      指令编码
     * @param lockContentCode 数据包
     */

    private static String getLockCmdString(String key, String lockId, String bindCodeOld, String comCodeHex, String cmdCodeHex, String lockContentCode) {
        // The IV is the plain concatenation of lockId, bindCodeOld, comCodeHex and cmdCodeHex, so
        // together they must make 32 hex digits to give the 16-byte AES IV.
        String iv = BleUtil.generateVector(lockId, bindCodeOld, comCodeHex, cmdCodeHex);
        lockContentCode = BleUtil.encryptDataHex(key, lockContentCode, iv);
        String lockRealContent = "91" + lockId + lockContentCode.toUpperCase();
        // The length field is the ciphertext byte count plus 3, written as two hex digits followed
        // by 00. For example, the 6-byte OpenLock payload encrypts to 16 bytes, and 16 + 3 = 19
        // gives "1300".
        String length = "00" + Integer.toHexString(lockContentCode.length() / 2 + 3);
        length = length.substring(length.length() - 2) + "00";
        String pt = length + lockRealContent;
        // The CRC is taken over the decoded bytes of the length field, "91", the lock id and the
        // ciphertext, and it is placed after F5, ahead of that same data.
        String crc = CRC.crc(HexUtil.decodeHex(pt)).toUpperCase();
        String cmdCode = "F5" + crc;
        return cmdCode + pt;
    }

    public static class SetRandomValue {
        public static String setRandomValue(String key, String randomValue) {
            // key and randomValue go in as hex directly, with no encryption. Uppercasing
            // afterwards does not change the CRC, because the CRC is computed over the decoded
            // bytes.
            String content = "080011" + key + "20" + randomValue;
            String crc = CRC.crc(HexUtil.decodeHex(content));
            return ("F5" + crc + content).toUpperCase();
        }

    }

    public static class GetSyncTimeCmd {
        public static String getSyncTimeCmd(String lockId, String key, String bindCodeOld, String comCodeHex, String cmdCodeHex) {
            // The current device time, formatted as yyMMddHHmmss by ComDataUtil.stampToDate,
            // follows a fixed prefix, and the LRC covers the prefix and the time together.
            String date = "0718" + ComDataUtil.stampToDate("yyMMddHHmmss", new Date().getTime());
            String lrc = LRC.lrc(date);
            String lockContentCode = "F5" + lrc + date;
            return BleServiceUtil.getLockCmdString(key, lockId, bindCodeOld, comCodeHex, cmdCodeHex, lockContentCode);
        }
    }

    public static class GetLockId {
        public static String getLockId(String lockId, String key, String bindCodeOld, String comCodeHex, String cmdCodeHex) {
            String lockContentCode = "F500160211" + "03";
            return BleServiceUtil.getLockCmdString(key, lockId, bindCodeOld, comCodeHex, cmdCodeHex, lockContentCode);
        }
    }

    public static class UpdateAdminPassword {
        public static String updateAdminPassword(String lockId, String key, String bindCodeOld, String comCodeHex, String cmdCodeHex, String adminPassWord) {
            // adminPassWord is appended as it is and must be even-length hex, because LRC decodes
            // the whole string.
            String lockContentCodePT = "1026" +
                    "01" +//FF表示设置  00表示取消密码
                    "00" +
                    "00" +
                    "01" +//表示密码管理员
                    adminPassWord;//密码

            String lockContentCode = "F5" +
                    LRC.lrc(lockContentCodePT) + lockContentCodePT;

            return BleServiceUtil.getLockCmdString(key, lockId, bindCodeOld, comCodeHex, cmdCodeHex, lockContentCode);

        }
    }

    public static class GetLockTime {
        /**
         * This builder takes key first and then lockId, unlike the others, which take lockId
         * first. Swapping them still produces a frame, but with the fields in the wrong places.
         */
        public static String getLockTime(String key, String lockId, String bindCodeOld, String comCodeHex, String cmdCodeHex) {
            String lockContentCode = "F5001801" + "17";
            return BleServiceUtil.getLockCmdString(key, lockId, bindCodeOld, comCodeHex, cmdCodeHex, lockContentCode);
        }
    }

    public static class GetLockStatus {
        public static String getLockStatus(String lockId, String key, String bindCodeOld, String comCodeHex, String cmdCodeHex) {
            String lockContentCode = "F500240123";
            return BleServiceUtil.getLockCmdString(key, lockId, bindCodeOld, comCodeHex, cmdCodeHex, lockContentCode);
        }
    }

    public static class OpenLock {
        public static String openLock(String lockId, String key, String bindCodeOld, String comCodeHex, String cmdCodeHex) {
            String lockContentCode = "F500B402B101";
            return BleServiceUtil.getLockCmdString(key, lockId, bindCodeOld, comCodeHex, cmdCodeHex, lockContentCode);
        }
    }
}
