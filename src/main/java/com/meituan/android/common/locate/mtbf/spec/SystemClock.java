/*
 * getCurrentMillis gives the time in milliseconds that records are stamped with.
 */
package com.meituan.android.common.locate.mtbf.spec;

/**
 * A clock the crash records can be stamped with instead of the system's.
 */
public interface SystemClock {
    long getCurrentMillis();
}
