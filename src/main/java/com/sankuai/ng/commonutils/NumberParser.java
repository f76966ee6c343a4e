package com.sankuai.ng.commonutils;

/**
 * Number Parser
 */
public final class NumberParser {

    /**
     * Tries to parse {@code value}. Returns {@code defaultVal} if the string
     * cannot be parsed into the number it represents.
     */
    public static int parseIntOrDefault(String value, int defaultVal) {
        // Null or empty input returns the default without parsing.
        if (EmptyUtils.isEmpty(value)) {
            return defaultVal;
        }

        try {
            // Surrounding whitespace is trimmed, so " 42 " gives 42; "4.2" or values beyond int
            // range give the default.
            value = value.trim();
            if (EmptyUtils.isEmpty(value)) {
                return defaultVal;
            }
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultVal;
        }
    }
}
