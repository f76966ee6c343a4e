/*
 * A single callback that takes an event's type and its string key-value pairs.
 */
package com.android.meituan.multiprocess;

import java.util.Map;

/**
 * Receives the multi-process events that StatsReporter dispatches.
 */
interface JsonSerializable {
    void onEvent(String type, Map<String, String> values);
}
