/*
 * Reports the loaded collector module's version, and always answers "0" when none is loaded.
 */
package com.meituan.android.common.locate.reporter;

/**
 * The collector module the server may send the SDK; none is loaded in this build.
 */
public class CollectorJarManager {

    /**
     * Version of the loaded collector; "0" for none.
     */
    public static String getCollectVersion() {
        return "0";
    }
}
