/*
 * Holds the shared names for a local database (file name, schema version, table and column names)
 * and the content-provider authority, URIs and MIME types used to reach that table.
 */
package com.evmebex.renthousesystem.global;

import android.net.Uri;

public class Common {

    public final static String DBNAME = "BageDb";//数据库名称
    public final static int VERSION = 3; //版本号
    public final static String TNAME = "friendsInfo";//表名
    public final static String USERNAME = "username";//列名：用户名
    public final static String EMAIL = "email";//列名: 邮箱地址
    /**
     * Not final, unlike its neighbours, so its value can be reassigned at runtime.
     */
    public static String TID = "tid";

    public static final String AUTOHORITY = "com.zzax.renhousemanagement";
    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;
    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTOHORITY
                    + "/" + TNAME);
    /**
     * The dir type describes a set of rows and the item type a single row, following Android's
     * cursor MIME convention.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.bage.login";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.bage.login";
}
