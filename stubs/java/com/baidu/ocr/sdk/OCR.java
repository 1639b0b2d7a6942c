package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.util.UUID;

/**
 * Stand-in for the Baidu OCR SDK: the recognition service can't be had here. The token fetch
 * always succeeds, and a business licence is answered with every field not found ("无"), so the
 * caller leaves its form for the user to type. Answers arrive on the main thread.
 */
public class OCR {
    private static OCR instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String accessToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(final OnResultListener<String> listener, Context context) {
        accessToken = UUID.randomUUID().toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(accessToken);
            }
        });
    }

    public void recognizeBusinessLicense(OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        final String json = "{\"log_id\":" + System.currentTimeMillis() + ",\"direction\":0,"
                + "\"words_result_num\":2,\"words_result\":{"
                + "\"单位名称\":{\"words\":\"无\",\"location\":{\"top\":0,\"left\":0,\"width\":0,\"height\":0}},"
                + "\"证件编号\":{\"words\":\"无\",\"location\":{\"top\":0,\"left\":0,\"width\":0,\"height\":0}}}}";
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new OcrResponseResult(json));
            }
        });
    }
}
