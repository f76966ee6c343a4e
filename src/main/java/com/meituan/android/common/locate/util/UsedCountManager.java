/*
 * Reference counting under the object's lock: onStart and onStop are called while it is held, so
 * they never overlap.
 */
package com.meituan.android.common.locate.util;

/**
 * Starts a shared resource with its first user and stops it with its last.
 */
public abstract class UsedCountManager {

    private int usedCount = 0;

    protected synchronized void increase() {
        if (usedCount++ == 0) {
            LogUtils.d(getName() + "start");
            onStart();
        }
    }

    protected synchronized void decrease() {
        // A decrease at zero is ignored, so the count never goes negative.
        if (usedCount > 0 && --usedCount == 0) {
            LogUtils.d(getName() + "stop");
            onStop();
        }
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract String getName();
}
