package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's notification style: the defaults, small icon and flags that a push
 * registered under this builder's id is shown with.
 */
public class BasicPushNotificationBuilder {
    public int notificationDefaults;
    public int statusBarDrawable;
    public int notificationFlags;

    public BasicPushNotificationBuilder(Context context) {
    }
}
