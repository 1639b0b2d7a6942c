/*
 * Holds static settings for the face SDK: the licence id and the offline licence file name.
 */
package com.evmebex.renthousesystem.face;

public class Config {

    /**
     * 授权的应用id
     */
    public static String licenseID = "YOUR_LICENSE_ID";
    /**
     * 离线授权文件名
     */
    public static String licenseFileName = "idl-license.face-android";
}
