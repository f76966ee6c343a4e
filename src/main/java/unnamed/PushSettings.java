/*
 * Abstract settings base: a host subclass supplies identity, environment and icon values, and the
 * concrete getters derive the push service's values from them. Overriding getBizId, for example,
 * also changes getAppId. Priority, tunnel, vendor channels and sound are plain constants that a
 * subclass may override.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * What the host app tells the push tunnel about itself: its ids and names, the notification look,
 * and which phone makers' channels to use. The host overrides the abstract values; the others keep
 * the defaults below (no maker channels, no extra settings, the system sound).
 */
public abstract class PushSettings {

    /**
     * The keys of one phone maker's push channel.
     */
    public static class VendorConfig {
        /**
         * Both keys are stored as given, with no check for null or empty.
         */
        private final String appId;
        private final String appKey;

        public VendorConfig(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }
    }

    public abstract int getBizId();

    public abstract boolean isSupported();

    public abstract String getDeviceId();

    public abstract String getDeviceFingerprint();

    public abstract String getRuntimePackage();

    public abstract String getAppName();

    /**
     * Falls back to getAppName, so a subclass needs to override it only when the shown name
     * differs.
     */
    public String getAppDisplayName() {
        return getAppName();
    }

    public abstract String getProductCode();

    public abstract boolean isTestEnv();

    public abstract KeyValuePair getExtraPair1();

    public abstract KeyValuePair getExtraPair2();

    public abstract KeyValuePair getExtraPair3();

    public abstract boolean isGzipEnabled();

    public abstract boolean isSandbox();

    public abstract int getRetryCount();

    public abstract String getPackageName();

    public abstract int getIconResId();

    public abstract int getLargeIconResId();

    public abstract int getLauncherIconResId();

    public abstract int getBgColorRes();

    /**
     * Push runs only where it is supported.
     */
    public boolean isEnabled() {
        // Overriding isSupported therefore also switches isEnabled, unless isEnabled is overridden
        // too.
        return isSupported();
    }

    /**
     * The app's id with the push service: its business id.
     */
    public String getAppId() {
        // Decimal text of the business id: 1024 gives "1024".
        return String.valueOf(getBizId());
    }

    /**
     * The app's key with the push service: its product code.
     */
    public String getAppKey() {
        return getProductCode();
    }

    public String getChannel() {
        return getRuntimePackage();
    }

    public int getSmallIcon() {
        return getIconResId();
    }

    public int getLargeIcon() {
        return getLargeIconResId();
    }

    public int getNotificationColor() {
        return getBgColorRes();
    }

    public int getPriority() {
        // Fixed values; a host that needs others overrides these getters.
        return 0;
    }

    public int getTunnelType() {
        return 1;
    }

    public String getTunnelName() {
        return "xmd";
    }

    public boolean isHuaweiEnabled() {
        return false;
    }

    public boolean isVivoEnabled() {
        return false;
    }

    /**
     * Each maker's config defaults to null, meaning that maker's keys are not given.
     */
    public VendorConfig getXiaomiConfig() {
        return null;
    }

    public VendorConfig getMeizuConfig() {
        return null;
    }

    public VendorConfig getOppoConfig() {
        return null;
    }

    /**
     * null keeps the system's notification sound.
     */
    public String getPushSound() {
        return null;
    }

    public Map<String, String> getExtraConfig() {
        // An immutable empty map: callers must not add to it, and a subclass that wants entries
        // returns its own map.
        return Collections.emptyMap();
    }
}
