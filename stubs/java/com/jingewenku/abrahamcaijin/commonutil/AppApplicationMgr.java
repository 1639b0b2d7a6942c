// Stand-in for the commonutil library's AppApplicationMgr (not served): the app's version name
// as PackageManager reports it.
package com.jingewenku.abrahamcaijin.commonutil;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppApplicationMgr {

    private AppApplicationMgr() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
