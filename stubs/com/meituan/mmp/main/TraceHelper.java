/*
 * Named sections are async, with the name's hash as their cookie.
 */
package com.meituan.mmp.main;

import android.os.Trace;

/**
 * Stand-in for the mini-program SDK's tracing: sections go to the platform's systrace.
 */
public final class TraceHelper {

    private TraceHelper() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }

    public static void begin(String name) {
        Trace.beginAsyncSection(name, name.hashCode());
    }

    public static void end(String name) {
        Trace.endAsyncSection(name, name.hashCode());
    }

    public static void logEnd(String name) {
        end(name);
    }
}
