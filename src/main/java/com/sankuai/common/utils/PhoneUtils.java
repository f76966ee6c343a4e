/*
 * Static checks on mobile numbers built on one anchored pattern.
 */
package com.sankuai.common.utils;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: eleven digits starting with 1.
 */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * Hides the middle four digits, e.g. 13812345678 becomes 138****5678; other text stays as it is.
     */
    public static String maskPhoneNumber(String number) {
        // Null and any text that is not eleven digits starting with 1 come back unchanged, null
        // included.
        if (!isPhoneNumber(number)) {
            return number;
        }
        // Keeps characters 0 to 2 and 7 to 10, so the result is always eleven characters long.
        return number.substring(0, 3) + "****" + number.substring(7);
    }
}
