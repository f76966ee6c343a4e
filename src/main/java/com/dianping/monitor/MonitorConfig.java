/*
 * Both settings are constants: batching is always on, and a network type reading stays current for
 * 10000 ms, ten seconds.
 */
package com.dianping.monitor;

/**
 * Monitoring settings: how long a read network type stays current, and whether metric records go
 * through the batching reporter rather than the older one-request-a-batch sender.
 */
public class MonitorConfig {

    public static boolean isBatchReportEnabled() {
        return true;
    }

    public static long getNetworkTypeInterval() {
        return 10000L;
    }
}
