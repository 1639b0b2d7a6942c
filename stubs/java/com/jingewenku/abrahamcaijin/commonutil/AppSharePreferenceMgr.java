// Stand-in for the commonutil library's AppSharePreferenceMgr (not served): keeps values in a
// SharedPreferences file. Its callers keep only texts, so values are kept as strings.
package com.jingewenku.abrahamcaijin.commonutil;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppSharePreferenceMgr {

    private static final String FILE_NAME = "share_data";

    private AppSharePreferenceMgr() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        preferences(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return preferences(context).getString(key, (String) defaultObject);
    }
}
