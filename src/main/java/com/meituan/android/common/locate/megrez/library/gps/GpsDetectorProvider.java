/*
 * Holds one process-wide detector, always a NewGpsDetector: ensureInit creates it on the first
 * call and ignores the arguments of later calls, and getInstance returns null until then.
 */
package com.meituan.android.common.locate.megrez.library.gps;

import android.content.Context;
import android.os.Looper;

public class GpsDetectorProvider {

    private static AbsGpsDetector sInstance;

    public static synchronized void ensureInit(Context context, Looper looper) {
        if (null == sInstance) {
            sInstance = new NewGpsDetector(context, looper);
        }
    }

    public static AbsGpsDetector getInstance() {
        return sInstance;
    }
}
