package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK's response: the service's answer as JSON text.
 */
public class OcrResponseResult {
    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
