// Stand-in for the hjq ToastUtils library (not served): shows texts as android.widget.Toast, on
// the main thread whichever thread asks, with the gravity and the custom layout last set. The
// layout must be, or hold, a TextView with the id @android:id/message, which receives the text.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static int sLayoutId;
    private static boolean sGravitySet;
    private static int sGravity;
    private static int sXOffset;
    private static int sYOffset;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravitySet = true;
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void setView(int layoutId) {
        sLayoutId = layoutId;
    }

    public static void show(final CharSequence text) {
        // Callable from any thread, as the library is: the toast is shown on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        if (sLayoutId != 0) {
            toast.setView(LayoutInflater.from(sApplication).inflate(sLayoutId, null));
            toast.setText(text);
        }
        if (sGravitySet) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        toast.show();
    }
}
