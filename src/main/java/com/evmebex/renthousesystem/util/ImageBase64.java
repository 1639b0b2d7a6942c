package com.evmebex.renthousesystem.util;

import android.util.Base64;

import cn.hutool.core.io.FileUtil;

public class ImageBase64 {

    /**
     * Base64 text (one line) of the image file's bytes.
     */
    public static String getImageStr(String imgFile) {
        return Base64.encodeToString(FileUtil.readBytes(imgFile), Base64.NO_WRAP);
    }
}
