/*
 * Eager singleton: the one instance is built when the class loads, and the private constructor
 * prevents any other, so every caller shares it.
 */
package com.meituan.android.bizpaysdk.utils;

/**
 * The one place the SDK keeps third-party pay events; MTBizPayManager hands it out.
 */
public final class ThirdPartyEventUtils {
    private static final ThirdPartyEventUtils INSTANCE = new ThirdPartyEventUtils();

    private ThirdPartyEventUtils() {
    }

    public static ThirdPartyEventUtils getInstance() {
        return INSTANCE;
    }
}
