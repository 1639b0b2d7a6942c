package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for the Baidu OCR SDK's error: the exception handed to OnResultListener.onError.
 */
public class OCRError extends Exception {
}
