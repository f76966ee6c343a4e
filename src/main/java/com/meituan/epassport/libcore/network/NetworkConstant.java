/*
 * Collects the host names, URL schemes and parameter key strings used by the networking code, all
 * as static final fields.
 */
package com.meituan.epassport.libcore.network;

/**
 * 用于网络请求的相关常量
 */

public class NetworkConstant {

    public static final String NORMAL_EPASSPORT_URL = "passport.example";

    public static final int[] PROTECT_PART_TYPE = new int[]{10, 11, 12, 13};

    public static final int[] yodaEnvArr = new int[]{};

    public static final String KEY_IS_WAIMAI_LOGIN = "";

    /**
     * Equals SCHEMA_ONLINE plus "://" plus RELEASE_HOST, and NORMAL_EPASSPORT_URL holds the same
     * host as RELEASE_HOST.
     */
    public static final String BASE_URL = "https://passport.example";
    public static final String RELEASE_HOST = "passport.example";
    public static final String BETA_HOST = "beta.passport.example";
    public static final String TEST_HOST = "test.passport.example";
    public static final String DEV_HOST = "dev.passport.example";
    public static final String ST_HOST = "st.passport.example";

    public static final String PROTECT_EPASSPORT_URL = "secure-passport.example";

    /**
     * The order is beta, test, dev, st, then release, so RELEASE_HOST is the last element, at
     * index 4; any selection by index depends on this order.
     */
    public static final String[] hostArr = new String[]{
            BETA_HOST,
            TEST_HOST,
            DEV_HOST,
            ST_HOST,
            RELEASE_HOST,
    };

    /**
     * Each key's value is its name in lowercase, except INTER_CODE, whose value has no underscore.
     */
    public static final String DYNAMIC_BG_SOURCE = "dynamic_bg_source";
    public static final String REMEMBER_PASSWORD = "remember_password";
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String MOBILE = "mobile";
    public static final String SMS_CODE = "sms_code";
    public static final String INTER_CODE = "intercode";

    public static final String PART_TYPE = "part_type";
    public static final String PART_KEY = "part_key";

    /**
     * The online scheme matches BASE_URL; the offline one is plain http.
     */
    public static final String SCHEMA_ONLINE = "https";
    public static final String SCHEMA_OFFLINE = "http";
}
