// Stand-in for the time-sync SDK: the app's clock set right by a time server. No time server can
// be had here, so the clock is the device's own.
package com.meituan.android.time;

import android.content.Context;

public final class TimeSync {
    private TimeSync() {
    }

    /**
     * Starts the sync with the server; there is none to ask here.
     */
    public static void init(Context context) {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
