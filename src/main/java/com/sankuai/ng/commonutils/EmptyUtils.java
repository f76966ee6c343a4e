package com.sankuai.ng.commonutils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Pattern;

/**
 * Consist of some empty check functions
 */
public final class EmptyUtils {

    private static final Pattern wideCharPattern = Pattern
            .compile("[\\u0391-\\uFFE5]");

    /**
     * Check if the specific CharSequence is empty
     *
     * @return True if input is empty, or input is null, else False
     */
    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text such as "  " counts as non-empty.
        return str == null || str.length() == 0;
    }

    /**
     * convert throwable in to string
     */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // Prints a separate full trace for every cause down the chain after the top-level trace.
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.flush();
        return writer.toString();
    }

    /**
     * get the length of CharSequence, the empty string length is 0
     */
    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }
}
