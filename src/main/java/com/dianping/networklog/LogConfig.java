/*
 * Writes to the Android log under the tag networklog, at error level for type 1 and info level for
 * every other type, with the type as a prefix.
 */
package com.dianping.networklog;

import android.util.Log;

/**
 * The network log: each line carries a type, 1 for errors and 5 for network information.
 */
public class LogConfig {

    public static void log(String message, int type) {
        Log.println(type == 1 ? Log.ERROR : Log.INFO, "networklog", "[" + type + "] " + message);
    }
}
