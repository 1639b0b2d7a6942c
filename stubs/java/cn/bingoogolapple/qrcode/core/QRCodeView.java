package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for BGAQRCode's scanner view; the camera is a device stand-in. Opening the camera
 * reads the image file named by the system property stub.camera.qr, and spotting decodes that
 * image off the main thread, reporting a found code on the main thread.
 */
public abstract class QRCodeView extends FrameLayout {
    private final ImageView mPreview;
    private Delegate mDelegate;
    private Bitmap mFrame;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new ImageView(context);
        mPreview.setBackgroundColor(Color.BLACK);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Reports onScanQRCodeOpenCameraError when the property is unset or its file can't be read.
     */
    public void startCamera() {
        String path = System.getProperty("stub.camera.qr");
        mFrame = path == null ? null : BitmapFactory.decodeFile(path);
        mPreview.setImageBitmap(mFrame);
        if (mFrame == null && mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    /**
     * Reports nothing while the camera is closed or no code is found in its image.
     */
    public void startSpotAndShowRect() {
        final Bitmap frame = mFrame;
        if (frame == null) {
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return processBitmap(frame);
            }

            @Override
            protected void onPostExecute(String result) {
                // A camera stopped in the meantime reports nothing.
                if (mFrame == frame && !TextUtils.isEmpty(result) && mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        }.execute();
    }

    public void stopCamera() {
        mFrame = null;
        mPreview.setImageBitmap(null);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * Returns the text of the code in the camera image, or null when there is none.
     */
    protected abstract String processBitmap(Bitmap bitmap);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
