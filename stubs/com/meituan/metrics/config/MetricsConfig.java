// Stand-in for the performance-metrics SDK's app settings: who the app and the user are.
package com.meituan.metrics.config;

import com.meituan.snare.CrashStrategy;

public abstract class MetricsConfig {
    public abstract String getUuid();

    public abstract String getChannel();

    public abstract String getToken();

    public abstract CrashStrategy getCrashStrategy();

    public abstract String getApkHash();

    public abstract String getUserId();

    public abstract String getAppName();

    public abstract long getCityId();
}
