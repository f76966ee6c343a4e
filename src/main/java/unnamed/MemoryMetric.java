/*
 * Collects memory samples for one page as a running average and maximum, and writes them as avg
 * and max memory metrics tagged with the page name.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoryMetric extends DefaultMetricEvent {
    private final String pageName;

    private double max;
    private double average;
    private int count;

    MemoryMetric(String pageName) {
        this.pageName = pageName;
    }

    void addSample(long mem) {
        // Incremental mean: with an average of 100 over 2 samples, adding 130 gives (200+130)/3 =
        // 110.
        average = (average * count + mem) * 1.0 / (count + 1);
        if (max < mem) {
            max = mem;
        }
        count++;
    }

    @Override
    public void fillJson(JSONObject singleMetricData) throws JSONException {
        JSONObject metrics = new JSONObject();
        JSONObject tags = new JSONObject();

        metrics.put("mobile.memory.avg", format.format(average));
        metrics.put("mobile.memory.max", format.format(max));
        tags.put("pageName", pageName);

        singleMetricData.put("metrics", metrics);
        singleMetricData.put("tags", tags);
    }
}
