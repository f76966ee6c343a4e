/*
 * Holds the launch-type codes and the request code shared by the find-password flow, and maps a
 * launch type plus a page position to fixed identifier strings. getCid and getPageId share one
 * shape: PASSWORD and ACCOUNT_AND_PASSWORD tell apart position 0, position 1 and any other value.
 * TENANT tells apart only 0 from the rest, and an unknown launch type yields an empty string.
 */
package com.meituan.epassport.modules.password;

/**
 * 常量池
 */
public class FindPasswordConst {

    /**
     * Key name under which one of the launch-type values below is passed.
     */
    public static final String LAUNCH_TYPE = "launch_type";

    public static final int PASSWORD = 1;

    public static final int ACCOUNT_AND_PASSWORD = 2;

    /**
     * 租户登录
     */
    public static final int TENANT = 3;

    public static final int REQUEST_CODE = 100;

    /**
     * Positions past the last page, and negative ones too, fall into the final branch; for
     * example, getCid(TENANT, 5) returns the same string as position 1.
     */
    public static String getCid(int loginType, int position) {
        switch (loginType) {
            case PASSWORD:
                if (position == 0) {
                    return "c_urq7mieh";
                } else if (position == 1) {
                    return "c_fas57u0t";
                } else {
                    return "c_r9unl5q4";
                }
            case ACCOUNT_AND_PASSWORD:
                if (position == 0) {
                    return "c_zcfttpbk";
                } else if (position == 1) {
                    return "c_f67equv8";
                } else {
                    return "c_pgewb66i";
                }
            case TENANT:
                if (position == 0) {
                    return "c_30t2kapa";
                } else {
                    return "c_8ru3gypf";
                }
            default:
                return "";
        }
    }

    /**
     * Uses the same branching as getCid, so every launch type and position pair that has a cid
     * also has a page id.
     */
    public static String getPageId(int mLaunchType, int mCurrentPagePosition) {
        switch (mLaunchType) {
            case PASSWORD:
                if (mCurrentPagePosition == 0) {
                    return "40629561";
                } else if (mCurrentPagePosition == 1) {
                    return "40629565";
                } else {
                    return "40629573";
                }
            case ACCOUNT_AND_PASSWORD:
                if (mCurrentPagePosition == 0) {
                    return "40629587";
                } else if (mCurrentPagePosition == 1) {
                    return "40629592";
                } else {
                    return "40629595";
                }
            case TENANT:
                if (mCurrentPagePosition == 0) {
                    return "40629537";
                } else {
                    return "40629545";
                }
            default:
                return "";
        }
    }

    /**
     * Only PASSWORD gets its own value; every other type, unknown ones included, shares the second
     * value.
     */
    public static String getVerifyEvent(int launchType) {
        if (launchType == PASSWORD) {
            return "10";
        }
        return "11";
    }
}
