// Stand-in for the KLog of the commonutil library (not served): writes its messages to
// android.util.Log, under the caller's tag or "KLog".
package com.jingewenku.abrahamcaijin.commonutil.klog;

import android.text.TextUtils;
import android.util.Log;

public final class KLog {

    private static final String TAG = "KLog";

    private KLog() {
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, TextUtils.join(" ", msgs));
    }
}
