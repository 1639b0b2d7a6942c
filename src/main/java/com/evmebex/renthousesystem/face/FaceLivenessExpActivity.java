/*
 * Extends the face SDK's liveness screen so it hands its result back to the caller. When liveness
 * finishes with OK and mIsCompletion is true, the string stored under bestImage0 is returned as
 * the user_image extra with result code 88, and the screen closes. On a detect, liveness or
 * general timeout, it shows a dialog that cannot be cancelled, and its button closes the screen.
 */
package com.evmebex.renthousesystem.face;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.HashMap;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    private DefaultDialog mDefaultDialog;

    /**
     * The caller receives 88 as the resultCode on success and must compare against 88, not
     * RESULT_OK.
     */
    private static final int RESULT_SUCCESS_CODE = 88;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Any status other than OK or the three timeouts sets no result here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            Intent intent = new Intent();
            intent.putExtra("user_image", base64ImageMap.get("bestImage0"));
            setResult(RESULT_SUCCESS_CODE, intent);
            finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("活体检测", "采集照片超时", null);
        }
    }


    /**
     * The dialog is built only on the first call and then reused. Later calls therefore show the
     * first call's title and message and keep its button action, whatever arguments they pass.
     */
    private void showMessageDialog(String title, String message,
                                   final HashMap<String, String> base64ImageMap) {
        if (mDefaultDialog == null) {
            final DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title).setMessage(message).
                    setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        // 按钮被点击了的处理
                        public void onClick(DialogInterface dialog, int which) {
                            mDefaultDialog.dismiss();
                            // With an image map, the button returns the image just like a success.
                            // With null, which is what the timeout path passes, it only finishes,
                            // so the caller gets the default RESULT_CANCELED.
                            if (base64ImageMap != null) {
                                Intent intent = new Intent();
                                intent.putExtra("user_image", base64ImageMap.get("bestImage0"));
                                setResult(RESULT_SUCCESS_CODE, intent);
                                finish();
                            } else {
                                finish();
                            }
                        }
                    });
            mDefaultDialog = builder.create();
            // Back presses and outside taps cannot close the dialog, so only its button ends the
            // screen.
            mDefaultDialog.setCancelable(false);
        }
        // Dismissing and then showing lets a repeated timeout redisplay the one reused dialog.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
