/*
 * Static checks that a typed value fits a pattern. Every check goes through matches, so a null or
 * empty input always gives false.
 */
package com.meituan.epassport.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks for what the user types before a request is sent.
 */
public class RegularUtils {

    /** A mainland mobile number: 1 followed by ten digits. */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    /** 6 to 20 characters that hold both a letter and a digit. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])\\S{6,20}$");

    /** A new password: 8 to 20 characters that hold both a letter and a digit. */
    private static final Pattern NEW_PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])\\S{8,20}$");

    /** An account name: 4 to 20 letters, digits or underscores, starting with a letter. */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,19}$");

    public static boolean isMobileSimple(CharSequence input) {
        return matches(MOBILE_SIMPLE, input);
    }

    public static boolean isPassword(CharSequence input) {
        return matches(PASSWORD, input);
    }

    /**
     * The same rule as isPassword but at least 8 long: "abc123" passes isPassword and fails here,
     * while "abc12345" passes both.
     */
    public static boolean isNewPassword(CharSequence input) {
        return matches(NEW_PASSWORD, input);
    }

    /**
     * A 4-character name such as "a123" is the shortest that passes; "1abc" fails on its first
     * character.
     */
    public static boolean isUsername(CharSequence input) {
        return matches(USERNAME, input);
    }

    /**
     * TextUtils.isEmpty is checked first, so the matcher never sees null. matches() needs the
     * whole input to fit the pattern, not just a part of it.
     */
    private static boolean matches(Pattern pattern, CharSequence input) {
        return !TextUtils.isEmpty(input) && pattern.matcher(input).matches();
    }
}
