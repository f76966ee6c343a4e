/*
 * Holds the base URL in a mutable static field that setBetaEnv switches between DEV_URL and its
 * initial Installer value.
 */
package com.meituan.epassport.network;

import mt.protect.Installer;

public class RestfulApiModule {

    private static String URL = Installer.decodeString("");
    public static final String BETA_URL = "http://auth-beta.example";
    public static final String DEV_URL = "http://api-dev.example";
    public static final String RELEASE_URL = "https://auth.example";

    /**
     * Passing true selects DEV_URL; false restores the same value the field starts with.
     */
    public static void setBetaEnv(boolean need) {
        if (need) {
            URL = DEV_URL;
        } else {
            URL = Installer.decodeString("");
        }
    }
}
