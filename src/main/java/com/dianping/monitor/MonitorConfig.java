package com.dianping.monitor;

/**
 * Monitoring settings: how long a read network type stays current.
 */
public class MonitorConfig {

    public static long getNetworkTypeInterval() {
        return 10000L;
    }
}
