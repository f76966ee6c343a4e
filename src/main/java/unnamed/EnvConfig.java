/*
 * Both values are looked up on each call and are not cached here.
 */
package unnamed;

import com.meituan.sankuai.erpboss.AppConfig2;

/**
 * The environment the store-opening screens talk to.
 */
public final class EnvConfig {

    private EnvConfig() {
    }

    public static String getEnv() {
        return AppRuntime.getInstance().getConfig().getEnv();
    }

    public static String getBaseUrl() {
        return AppConfig2.getBaseUrl();
    }
}
