// Stand-in for the code-log SDK (error logs uploaded for the developers). Nothing can be uploaded
// here, so each error goes to logcat under its class's name.
package com.dianping.codelog;

import android.util.Log;

public final class CodeLog {
    private CodeLog() {
    }

    public static void e(Class<?> tag, String category, String message) {
        Log.e(tag.getSimpleName(), category + ": " + message);
    }
}
