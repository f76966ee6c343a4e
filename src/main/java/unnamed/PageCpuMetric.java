/*
 * Accumulates CPU samples for one page as a running average and a maximum, reported as formatted
 * strings under "metrics" with the page name under "tags".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PageCpuMetric extends DefaultMetricEvent {

    private final String pageName;
    private double avgCpu;
    private double maxCpu;
    private int sampleCount;

    PageCpuMetric(String pageName) {
        super();
        this.pageName = pageName;
    }

    void addSample(double sample) {
        // Running mean without storing the samples: an average of 10 over one sample, plus a new
        // sample of 20, gives (1*10+20)/2 = 15.
        avgCpu = ((sampleCount * avgCpu) + sample) / (sampleCount + 1);

        // maxCpu starts at 0, so the reported maximum never goes below zero.
        if (maxCpu < sample) {
            maxCpu = sample;
        }

        sampleCount++;
    }

    @Override
    public void fillJson(JSONObject jsonEvent) throws JSONException {
        JSONObject jsonMetrics = new JSONObject();
        JSONObject jsonTags = new JSONObject();

        jsonMetrics.put("mobile.cpu.avg", format.format(avgCpu));
        jsonMetrics.put("mobile.cpu.max", format.format(maxCpu));

        jsonTags.put("pageName", pageName);

        jsonEvent.put("metrics", jsonMetrics);
        jsonEvent.put("tags", jsonTags);
    }
}
