// Stand-in for the image SDK's debug log.
package com.dianping.imagemanager.utils;

import android.util.Log;

public class ImageLogger {

    public static void log(String tag, String message) {
        Log.d("ImageManager", tag + ": " + message);
    }
}
