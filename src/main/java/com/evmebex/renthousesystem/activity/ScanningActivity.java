/*
 * Opens the camera in a ZXingView, returns the first QR text read to the caller, and closes with a
 * toast if the camera cannot be opened.
 */
package com.evmebex.renthousesystem.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evmebex.renthousesystem.R;

/**
 * QR scanner. The first code read is returned with result code 1 and the text in "result".
 */
public class ScanningActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.zxingview)
    ZXingView mZXingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        // Binding must follow setContentView, since mZXingView is looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started here and stopped in onStop, so the camera is held only while the screen is
        // visible.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        // The result code is 1, not RESULT_OK, so callers must test for 1.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToast("打开相机出错，请检查相机权限");
        // No result is set, so the caller receives RESULT_CANCELED without data.
        finish();
    }
}
