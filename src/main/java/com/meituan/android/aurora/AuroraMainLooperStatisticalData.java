/*
 * Gson-serialized container of main-looper records keyed by string, written under the JSON name
 * "primary". The ConcurrentHashMap allows concurrent puts and rejects null keys and values.
 */
package com.meituan.android.aurora;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
class AuroraMainLooperStatisticalData {

    public int id;

    @SerializedName("primary")
    public Map<String, AuroraMainLooperRecord> primaryRecordMap = new ConcurrentHashMap<>();

    public boolean isEmpty() {
        return primaryRecordMap.isEmpty();
    }

    public void clear() {
        primaryRecordMap.clear();
    }
}
