// Stand-in for the KLog library (not served): writes its messages to android.util.Log, under
// the caller's tag or "KLog", once init(true) has switched logging on.
package com.socks.library;

import android.text.TextUtils;
import android.util.Log;

public final class KLog {

    private static final String TAG = "KLog";
    private static boolean sShowLog;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        sShowLog = isShowLog;
    }

    public static void e(Object msg) {
        if (sShowLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object... msgs) {
        if (sShowLog) {
            Log.e(tag, TextUtils.join(" ", msgs));
        }
    }

    public static void d(Object msg) {
        if (sShowLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, Object... msgs) {
        if (sShowLog) {
            Log.d(tag, TextUtils.join(" ", msgs));
        }
    }
}
