/*
 * Reads and writes a private preferences store that holds a stored day value and integer tallies
 * for each log type. Tally keys are a fixed prefix followed by an integer log type. The two map
 * getters scan every stored entry and turn the matching ones into a map from type to value.
 * Clearing commits synchronously, while the day setter applies asynchronously.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dianping.networklog.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

class LoganMonitorPrefs {

    private final SharedPreferences prefs;

    public LoganMonitorPrefs(Context context) {
        prefs = SharedPreferencesHelper.getSharedPreferences(context, "logan_log_monitor_sp_v1", Context.MODE_PRIVATE);
    }

    private Map<Integer, Integer> getCountsByPrefix(String prefix) {
        Map<String, ?> entries = prefs.getAll();
        if (entries == null) {
            return null;
        }
        Map<Integer, Integer> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            String key = entry.getKey();
            if (key == null || !key.startsWith(prefix)) {
                continue;
            }
            try {
                // Keys whose suffix is not an integer are dropped by the empty catch, and values
                // stored under any other type, such as a long, are skipped too.
                int logType = Integer.parseInt(key.substring(prefix.length()));
                if (entry.getValue() instanceof Integer) {
                    result.put(logType, (Integer) entry.getValue());
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    public long getFileCreateTimeDay() {
        // Returns -1 when no day has been stored yet.
        return prefs.getLong("file_create_time_day", -1);
    }

    public void setFileCreateTimeDay(long createdTime) {
        prefs.edit().putLong("file_create_time_day", createdTime).apply();
    }

    public Map<Integer, Integer> getLogTypeCounts() {
        return getCountsByPrefix("log_type_count_");
    }

    public Map<Integer, Integer> getLogTypeSizes() {
        return getCountsByPrefix("log_type_size_");
    }

    @SuppressLint({"ApplySharedPref"})
    public void clearAll() {
        prefs.edit().clear().commit();
    }

}
