/*
 * Samples this process's CPU share for one page. attach creates a page metric from the activity.
 * Each start call reads the first line of /proc/stat and /proc/self/stat and passes both to
 * parseStats. detach hands the metric to MetricsManager and clears it. Usage comes only from the
 * difference between two consecutive samples, so the first sample after construction records
 * nothing. Once a stat file is missing or empty, finished stays set and later starts return at
 * once.
 */
package unnamed;

import android.app.Activity;

import com.meituan.metrics.MetricsExceptionReporter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class CpuSampler implements ActivityCpuTracker {
    private PageCpuMetric sink;

    private long lastTotal = 0;
    private long lastBusy = 0;
    private long usage;
    /**
     * Set when a stat file is missing or yields no line; it is never cleared, so sampling stops
     * for the life of this object.
     */
    private boolean finished = false;

    @Override
    public void attach(Activity activity) {
        sink = new PageCpuMetric(ActivityUtils.getPageName(activity, MetricConfig.pageNameSource));
    }

    @Override
    public void detach(Activity activity) {
        MetricsManager.getInstance().addEvent(sink);
        sink = null;
    }

    @Override
    public void start() {
        if (finished) {
            return;
        }

        // With no attached page there is nowhere to record a sample, so nothing is read.
        if (sink == null) {
            return;
        }

        BufferedReader hostStats = null;
        BufferedReader selfStats = null;
        try {
            hostStats = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String line = hostStats.readLine();
            if (line == null) {
                finished = true;
                return;
            }

            selfStats = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/stat")), 1000);
            String linePid = selfStats.readLine();
            if (linePid == null) {
                finished = true;
                return;
            }

            parseStats(line, linePid);
        } catch (Throwable t) {
            // 文件无法读取时不再采样
            if (t instanceof FileNotFoundException) {
                // Other failures, such as a number that fails to parse, are reported but leave
                // sampling enabled for the next call.
                finished = true;
            }
            MetricsExceptionReporter.reportException(t, 1, "metrics_cpu_sampler", false);
        } finally {
            try {
                if (hostStats != null) {
                    hostStats.close();
                }
                if (selfStats != null) {
                    selfStats.close();
                }
            } catch (IOException e) {
                // no-op
            }
        }
    }

    @Override
    public double getCpuUsage() {
        return usage;
    }

    private void parseStats(String hostInfo, String selfInfo) {
        // The aggregate line starts with "cpu" and two spaces, so splitting on single spaces
        // leaves index 1 empty; indices 2 to 8 hold the user, nice, system, idle, iowait, irq and
        // softirq counters summed below.
        String split[] = hostInfo.split(" ");
        if (split.length < 9) {
            return;
        }

        long cpuTime = Long.parseLong(split[2]) + Long.parseLong(split[3]) +
                Long.parseLong(split[4]) + Long.parseLong(split[5]) +
                Long.parseLong(split[6]) + Long.parseLong(split[7]) +
                Long.parseLong(split[8]);

        split = selfInfo.split(" ");
        if (split.length < 17) {
            return;
        }

        // Zero-based fields 13 to 16 of /proc/self/stat are utime, stime, cutime and cstime in
        // clock ticks.
        long pidTime = Long.parseLong(split[13]) + Long.parseLong(split[14]) +
                Long.parseLong(split[15]) + Long.parseLong(split[16]);

        // A zero lastTotal means there is no previous sample, so the first parse only stores
        // baselines. Example: previous totals 10000 and 200 and current totals 10500 and 250 give
        // (250-200)*100/500 = 10 percent.
        if (lastTotal != 0) {
            long delta = cpuTime - lastTotal;
            if (delta > 0 && sink != null) {
                usage = (pidTime - lastBusy) * 100 / delta;
                sink.addSample(usage);
            }
        }

        lastTotal = cpuTime;
        lastBusy = pidTime;
    }

}
