package com.evmebex.renthousesystem.util.oss;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.HexUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * MD5 of the file's content as lower-case hex, used to name the uploaded object.
     */
    public static String getMD5String(File file) {
        try {
            return HexUtil.encodeHexStr(MessageDigest.getInstance("MD5").digest(FileUtil.readBytes(file)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
