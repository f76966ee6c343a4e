/*
 * Samples the process's PSS into a MemoryMetric while a page is attached. detach hands the metric
 * to MetricsManager. getCpuUsage returns the last sample in bytes rather than a CPU figure.
 */
package unnamed;

import android.app.Activity;
import android.os.Debug;

public class MemorySampler implements ActivityCpuTracker {
    private MemoryMetric recorder;
    private long pss;

    @Override
    public void attach(Activity activity) {
        recorder = new MemoryMetric(ActivityUtils.getPageName(activity, MetricConfig.pageNameSource));
    }

    @Override
    public void detach(Activity activity) {
        MetricsManager.getInstance().addEvent(recorder);
        recorder = null;
    }

    @Override
    public void start() {
        if (recorder != null) {
            // Debug.getPss reports kilobytes; shifting left by 10 multiplies by 1024 to give
            // bytes.
            pss = Debug.getPss() << 10;
            recorder.addSample(pss);
        }
    }

    @Override
    public double getCpuUsage() {
        return pss;
    }
}
