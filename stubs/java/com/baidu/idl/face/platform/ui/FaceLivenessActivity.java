package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Stand-in for the Baidu face SDK's liveness screen; the camera is a device stand-in. After the
 * screen resumes, the camera captures one image and hands it to onLivenessCompletion as OK, with
 * the JPEG as base64 under "bestImage0". The image is read from the file named by the system
 * property stub.camera.face, else it is a plain face-coloured oval.
 */
public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion = false;
    private ImageView mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreview = new ImageView(this);
        mPreview.setBackgroundColor(Color.BLACK);
        setContentView(mPreview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        });
    }

    private void capture() {
        if (mIsCompletion || isFinishing()) {
            return;
        }
        String path = System.getProperty("stub.camera.face");
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            // A face-coloured oval on grey, 240 x 320.
            int[] pixels = new int[240 * 320];
            for (int i = 0; i < pixels.length; i++) {
                float dx = (i % 240 - 120) / 80f;
                float dy = (i / 240 - 160) / 120f;
                pixels[i] = dx * dx + dy * dy <= 1 ? 0xFFF1C27D : Color.LTGRAY;
            }
            image = Bitmap.createBitmap(pixels, 240, 320, Bitmap.Config.ARGB_8888);
        }
        mPreview.setImageBitmap(image);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        HashMap<String, String> map = new HashMap<>();
        map.put("bestImage0", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", map);
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = true;
    }
}
