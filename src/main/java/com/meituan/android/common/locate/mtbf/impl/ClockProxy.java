/*
 * Supplies the current time in milliseconds from a settable clock, and uses the system clock when
 * none is set or the clock was reset to null.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.SystemClock;

public class ClockProxy {
    private static volatile SystemClock sSysClock;

    public static void setSystemClock(SystemClock systemClock){
        sSysClock = systemClock;
    }

    public static long currentTimeMillis(){
        if(sSysClock != null){
            return sSysClock.getCurrentMillis();
        }
        return System.currentTimeMillis();
    }
}
