/*
 * Packs login-screen options into one int. Bits 0–3 toggle the tenant, remember-password, region
 * and sign-up views, bits 4–5 hold the login type, bits 10–13 carry value flags, and bits 21–23 a
 * part-type index. The produce methods build such a mode from BizThemeManager's theme, and the is
 * and get methods decode it, as the pager adapters do with the mode they get from their listener.
 */
package com.meituan.epassport.core.controller.extra;

import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

@SuppressWarnings("all")
public class ParamMeasureSpec {
    /**
     * Equal to 1 << 10 = 1024. produceLoginMode sets this bit, which makes isLocalPartType return
     * false.
     */
    public static final int MODE_GLOBAL_PART_TYPE = ParamMeasureSpec.MODE_VALUE_PART_TYPE;

    public static final int MODE_VALUE_PART_TYPE = 1 << 10;
    public static final int MODE_VALUE_DYNAMIC_SOURCE = 1 << 11;
    public static final int MODE_VALUE_ADD_ACCOUNT = 1 << 12;
    public static final int MODE_VALUE_WAIMAI_LOGIN = 1 << 13;

    public static final int MODE_VIEW_WAIMAI_SIGN_UP = 1 << 3;
    public static final int MODE_VIEW_REGION = 1 << 2;
    public static final int MODE_VIEW_REMEMBER_PASSWORD = 1 << 1;
    public static final int MODE_VIEW_TENANT = 1;

    //0:账号密码
    //1:手机号验证
    //2:账号密码手机验证
    //3:手机验证账号密码
    public static final int MODE_VIEW_LOGIN_TYPE = 3 << 4;

    /**
     * The mask 7 << 21 selects bits 21–23, which give values 0 to 7 once shifted down.
     */
    public static final int VALUE_PART_TYPE_INDEX = 7 << 21;
    public static final String KEY_IS_WAIMAI_LOGIN = "isWaiMaiLogin";

    /**
     * Seven values at indices 0 to 6.
     */
    public static final int[] PART_TYPE_ARRAY = {
            0,//0的位置补0
            1,
            10,
            11,
            12,
            13,
            103,
    };

    public static EPassportTheme.LoginType getLoginType(int mode) {
        // Masking with 48 leaves only 0, 16, 32 or 48. For example, mode 1045 masks to 16, which
        // is MOBILE.
        switch (mode & MODE_VIEW_LOGIN_TYPE) {
            case 16:
                return EPassportTheme.LoginType.MOBILE;
            case 32:
                return EPassportTheme.LoginType.ACCOUNT_MOBILE;
            case 48:
                return EPassportTheme.LoginType.MOBILE_ACCOUNT;
            case 0:
                return EPassportTheme.LoginType.ACCOUNT;
            default:
                return EPassportTheme.LoginType.ACCOUNT_MOBILE;
        }
    }

    /**
     * ACCOUNT clears bits 4–5; every other type ORs its value in without clearing first, and
     * produceLoginMode calls this while those bits are still zero.
     */
    public static int addLoginType(int mode) {
        switch (BizThemeManager.THEME.getLoginType()) {
            case ACCOUNT:
                mode &= ~MODE_VIEW_LOGIN_TYPE;
                break;
            case MOBILE:
                mode |= 16;
                break;
            case ACCOUNT_MOBILE:
                mode |= 32;
                break;
            case MOBILE_ACCOUNT:
                mode |= 48;
                break;
            default:
                mode |= 32;
                break;
        }
        return mode;
    }

    public static int produceLoginMode() {
        // For example, a theme showing tenant and region with MOBILE login gives 1 | 4 | 1024 | 16
        // = 1045.
        int mode = BizThemeManager.THEME.isShowTenant() ? MODE_VIEW_TENANT : 0;
        if (BizThemeManager.THEME.isShowRegionCode()) {
            mode |= MODE_VIEW_REGION;
        }
        if (BizThemeManager.THEME.isShowKeepPwd()) {
            mode |= MODE_VIEW_REMEMBER_PASSWORD;
        }
        if (BizThemeManager.THEME.isShowWaimaiSignUpTxt()) {
            mode |= MODE_VIEW_WAIMAI_SIGN_UP;
        }
        mode |= MODE_GLOBAL_PART_TYPE;
        mode = addLoginType(mode);
        return mode;
    }

    /**
     * Leaves out the tenant bit and the part-type bit, so isTenantVisible is false and
     * isLocalPartType is true. The login type is fixed at ACCOUNT_MOBILE, whatever the theme says.
     */
    public static int produceWaimaiVerficationMode() {
        int mode = BizThemeManager.THEME.isShowRegionCode() ? MODE_VIEW_REGION : 0;
        mode |= MODE_VALUE_DYNAMIC_SOURCE;
        mode |= MODE_VALUE_WAIMAI_LOGIN;
        // 账号密码手机验证
        mode |= 32;
        return mode;
    }

    /**
     * ANDs the mask in first, so only bits 21–23 remain, shifted down to the low bits.
     */
    public static int getPartTypeIndex(int mode) {
        mode &= VALUE_PART_TYPE_INDEX;
        // For example, a mode of (3 << 21) | 1024 gives index 3.
        return (mode >> 21);
    }

    public static boolean isLocalPartType(int mode) {
        // A clear bit 10 means local; the adapters then send part type 0 instead of the global
        // value.
        return (mode & MODE_VALUE_PART_TYPE) == 0;
    }

    public static boolean isNeedAddAccount(int mode) {
        return (mode & MODE_VALUE_ADD_ACCOUNT) != 0;
    }

    public static boolean isNeedDynamicSource(int mode) {
        return (mode & MODE_VALUE_DYNAMIC_SOURCE) != 0;
    }

    public static boolean isRegionVisible(int mode) {
        return (mode & MODE_VIEW_REGION) != 0;
    }

    public static boolean isTenantVisible(int mode) {
        return (mode & MODE_VIEW_TENANT) != 0;
    }

    public static boolean isWaimaiLogin(int mode) {
        return (mode & MODE_VALUE_WAIMAI_LOGIN) != 0;
    }

    public static boolean isWaimaiSignUpVisible(int mode) {
        return (mode & MODE_VIEW_WAIMAI_SIGN_UP) != 0;
    }
}
