/*
 * Holds process-wide mutable download settings as static fields. DownloadProxy.configure
 * overwrites them, and the controller and DAO read them.
 */
package com.sankuai.download;

import android.net.Uri;

public class DownloadConfig {

    public static String appName = "meituan";
    public static Uri contentUri = Uri.parse("content://com.sankuai.download.data.provider.DOWNLOAD");
    public static int maxConcurrent = 1;
    public static boolean wifiOnly = false;
    public static String uid;
}
