/*
 * Static helpers over a plain header map: getHeader scans every entry, matching names without
 * regard to case, and contentLength builds on it to turn one header into a number.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import java.util.Map;

/**
 * Reads headers out of an nvnetwork header map, whose names may come in any case.
 */
public final class HttpHeaders {

    private HttpHeaders() {
    }

    /**
     * The value of the header named so, compared without case; null when the map is null or
     * holds no such header.
     */
    public static String getHeader(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        // A linear scan rather than get, because the map's keys keep their received case. With two
        // keys differing only in case, the first in iteration order wins, and name must be
        // non-null once the map has entries.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * The Content-Length header as a number, or -1 when it is missing or not a number.
     */
    public static long contentLength(Map<String, String> headers) {
        String value = getHeader(headers, "Content-Length");
        if (value == null) {
            return -1;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42 while "4k" gives -1.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
