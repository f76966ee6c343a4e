/*
 * Hands out one shared record per key from a static map, creating it on the first request for that
 * key.
 */
package com.meituan.crashreporter;

import java.util.HashMap;
import java.util.Map;

import unnamed.ReportRecord;

/**
 * The crash reporter's records: one ReportRecord per key (e.g. "mmp" for mini programs), whose
 * properties and steps go with a crash report.
 */
public final class CrashReporter {
    private static final Map<String, ReportRecord> RECORDS = new HashMap<>();

    private CrashReporter() {
    }

    /**
     * Synchronized, so two threads asking for a new key at once still get one record.
     */
    public static synchronized ReportRecord getRecord(String key) {
        ReportRecord record = RECORDS.get(key);
        if (record == null) {
            record = new ReportRecord(key);
            RECORDS.put(key, record);
        }
        return record;
    }
}
