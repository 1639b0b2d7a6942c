// Stand-in for the commonutil library's AppToastMgr (not served): short android.widget.Toast texts.
package com.jingewenku.abrahamcaijin.commonutil;

import android.content.Context;
import android.widget.Toast;

public final class AppToastMgr {

    private AppToastMgr() {
    }

    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
