/*
 * Holds process-wide static configuration for the web container. init first registers the JS
 * bridge from the application context, then initCore stores the providers and pushes settings into
 * the environment, cache, pool manager, URL reporter, web initializer and KnbSettings, in that
 * order. The query methods (perf flag, timeout, host lists, blocked URLs, interception) read those
 * static fields and fall back to fixed defaults while a provider is null, so init must run before
 * they give provider-backed answers. All state is shared static fields with no synchronization.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import com.dianping.titans.cache.CacheManager;

import unnamed.BaseJsHandler;
import unnamed.EnvSetup;
import unnamed.JsBridgeRegistry;
import unnamed.ListUtils;
import unnamed.LocalIdGenerator;
import unnamed.PoolManager;
import unnamed.ReporterImpl;
import unnamed.UrlFilter;
import unnamed.UrlHelper;
import unnamed.WebInitializer;

public final class KnbConfig {
    /**
     * Stays -1 until initCore runs, so getPoolSize returns -1 before init.
     */
    private static int poolSize = -1;
    /**
     * When true, isPerfEnabled reports true whatever perfConfig says.
     */
    private static boolean debugEnabled = false;

    public static Config getConfig() {
        return config;
    }

    public static void setConfig(Config config) {
        KnbConfig.config = config;
    }

    private static ReadyCallback callback;
    private static ListProvider listProvider;
    private static PerfConfig perfConfig;
    private static BaseJsHandler hostConfig;
    private static EnvConfig envConfig;
    private static Config config;
    private static UrlFilter urlFilter;

    private static void initCore(Context context, ListProvider listProvider, PerfConfig perfConfig,
                                 BaseJsHandler hostConfig, int poolSize, EnvConfig envConfig) {
        KnbConfig.listProvider = listProvider;
        KnbConfig.perfConfig = perfConfig;
        KnbConfig.hostConfig = hostConfig;
        KnbConfig.envConfig = envConfig;
        KnbConfig.poolSize = poolSize;
        EnvSetup.setEnvConfig(envConfig);
        CacheManager.put("localId", new LocalIdGenerator());
        CacheManager.init(context);
        PoolManager.setPoolSize(poolSize);
        // The reporter gets the application context rather than the caller's, so it does not keep
        // an Activity alive.
        UrlHelper.setReporter(new ReporterImpl(context.getApplicationContext()));
        WebInitializer.init(context);
        WebInitializer.prepare();
        KnbSettings.init(context);
    }

    public static void init(Context context, ListProvider listProvider, PerfConfig perfConfig,
                            BaseJsHandler hostConfig, String fingerprint, int poolSize, EnvConfig envConfig) {
        // The bridge is set up with fingerprint and hostConfig before initCore stores hostConfig
        // in this class.
        JsBridgeRegistry.initFromContext(context.getApplicationContext(), fingerprint, hostConfig);
        // a pool size of 0 falls back to 10
        initCore(context, listProvider, perfConfig, hostConfig, poolSize == 0 ? 10 : poolSize, envConfig);
    }

    public static void setCallback(ReadyCallback callback) {
        KnbConfig.callback = callback;
    }

    public static ReadyCallback getCallback() {
        return callback;
    }

    public static final BaseJsHandler getHostConfig() {
        return hostConfig;
    }

    public static final EnvConfig getEnvConfig() {
        return envConfig;
    }

    /**
     * Debug overrides the provider; with no PerfConfig and debug off the result is false.
     */
    public static final boolean isPerfEnabled() {
        if (debugEnabled) {
            return true;
        }
        if (perfConfig != null) {
            return perfConfig.isEnabled();
        }
        return false;
    }

    /**
     * Without a PerfConfig the timeout is 25000 (25 * 1000).
     */
    public static final int getTimeout() {
        if (perfConfig != null) {
            return perfConfig.getTimeout();
        }
        return 25 * 1000;
    }

    /**
     * A null provider means no host is allowed; when set, the provider's sets must be non-null or
     * contains throws.
     */
    public static final boolean isAllowedHost(String host) {
        return listProvider != null && listProvider.getAllowedHosts().contains(host);
    }

    public static final boolean isTrustedHost(String host) {
        return listProvider != null && listProvider.getTrustedHosts().contains(host);
    }

    public static final boolean isAccessBlocked(String url) {
        // The blacklist comes from KnbSettings under "access_black"; when that setting is absent
        // the empty default blocks nothing.
        return ListUtils.contains(url, KnbSettings.get("access_black", Collections.emptyList()));
    }

    /**
     * With no filter nothing is intercepted.
     */
    public static final boolean shouldIntercept(String url) {
        return urlFilter == null ? false : urlFilter.accept(url);
    }

    public interface ReadyCallback {
        public void onReady();
    }

    public interface PerfConfig {
        public boolean isEnabled();

        public int getTimeout();
    }

    public interface ListProvider {
        public Set<String> getAllowedHosts();

        public Set<String> getTrustedHosts();
    }

    public interface EnvConfig extends EnvSetup.Listener {
        public String getDeviceId();

        public String getAppName();

        public String getChannel();

        public String getAppVersion();
    }

    public static int getPoolSize() {
        return poolSize;
    }

}
