/*
 * Returns the network name from a helper created once with the first Context passed; later Context
 * arguments are ignored.
 */
package com.meituan.android.bizpaysdk.utils;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.dianping.monitor.NetworkHelper;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MonitorUtils {
    private static NetworkHelper monitor;

    public static String getMonitorId(Context context) {
        if (monitor == null)
            monitor = new NetworkHelper(context);
        return monitor.getNetworkName();
    }
}
