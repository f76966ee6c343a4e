/*
 * Process-wide singleton over BuildConfig, created lazily with double-checked locking. The first
 * getInstance call fixes the context and cache size, and later calls ignore both arguments.
 * setDefaultCacheSize only affects the one-argument getInstance, and only before the instance
 * exists.
 */
package unnamed;

import android.content.Context;

import com.sankuai.meituan.android.knb.KnbConfig;

public final class PvReporter extends BuildConfig {

    private static PvReporter instance;
    /**
     * Mutable default; the one-argument getInstance reads it, and changing it after creation has
     * no effect.
     */
    private static int defaultCacheSize = 10;

    @Deprecated
    public static PvReporter getInstance(Context context) {
        return getInstance(context, defaultCacheSize);
    }

    public static PvReporter getInstance(final Context context, int maxCacheSize) {
        if (instance == null) {
            synchronized (PvReporter.class) {
                if (instance == null) {
                    instance = new PvReporter(context, maxCacheSize);
                }
            }
        }
        return instance;
    }

    public static void setDefaultCacheSize(int size) {
        defaultCacheSize = size;
    }

    private PvReporter(final Context context, final int maxSize) {
        super(context, maxSize);
    }

    @Override
    protected String getUnionid() {
        // Returns an empty string rather than null when no env config is set.
        return KnbConfig.getEnvConfig() != null ? KnbConfig.getEnvConfig().getUnionId() : "";
    }
}
