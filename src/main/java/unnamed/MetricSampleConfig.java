package unnamed;

import android.text.TextUtils;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricSampleConfig {

    // Singleton
    private static volatile MetricSampleConfig instance;

    // Last applied JSON config string
    private String configJson = "";

    // Sample rates by lower-cased id, scaled by 1000
    private final ConcurrentHashMap<String, Integer> sampleRates = new ConcurrentHashMap<>();

    public static MetricSampleConfig getInstance() {
        if (instance == null) {
            synchronized (MetricSampleConfig.class) {
                if (instance == null) {
                    instance = new MetricSampleConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reloads the sample rates if the configuration string has changed.
     * The existing rates are completely replaced by the new ones.
     */
    public void updateConfig() {
        // An empty or unchanged config keeps the current rates.
        String newConfigJson = AppEnvironment.getInstance().getMetricSampleConfig();
        if (TextUtils.isEmpty(newConfigJson)) {
            return;
        }
        if (configJson.equals(newConfigJson)) {
            return;
        }
        // Stored before parsing, so a string that fails to parse is not retried until the value
        // changes.
        configJson = newConfigJson;
        try {
            JSONArray jsonArray = new JSONArray(newConfigJson);
            // Clear the old cache entirely before loading the new config.
            sampleRates.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                String type = item.optString("id");
                // Fraction to per-mille, truncated: sample 0.0125 gives 12; a missing sample gives
                // NaN, which the cast turns into 0.
                int rate = (int) (item.optDouble("sample") * 1000);
                if (!TextUtils.isEmpty(type)) {
                    sampleRates.put(type.toLowerCase(), Integer.valueOf(rate));
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public int getSampleRate(String type) {
        if (type == null) {
            // -1 means no rate is configured for this name.
            return -1;
        }
        // Find the matching key in the cache (case-insensitive)
        for (Enumeration<String> e = sampleRates.keys(); e.hasMoreElements(); ) {
            String key = e.nextElement();
            if (type.equalsIgnoreCase(key)) {
                Integer val = sampleRates.get(key);
                return val == null ? -1 : val.intValue();
            }
        }
        return -1;
    }
}
