/*
 * Returns the user identification bytes from MTGuard as text with CJK ideographs removed, or an
 * empty string when the call throws or yields null.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuard;

/**
 * describe: 用户标识
 */
public final class UserIdentifier {

    /**
     * 获取安全SDK生成的用户标识
     *
     * @return 用户标识
     */
    public static String getUserIdentification() {
        try {
            return fromBytes(MTGuard.userIdentification());
        } catch (Throwable e) {
            return "";
        }

    }


    public static String fromBytes(byte[] data) {
        if (data == null) {
            return "";
        }
        // Decoded with the platform default charset.
        return stripChinese(new String(data));
    }

    public static String stripChinese(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // The character class covers U+4E00 to U+9FA5 and also the literal parentheses, so "(" and
        // ")" are removed too.
        return str.replaceAll("[(\\u4e00-\\u9fa5)]", "");
    }


}
