/*
 * Holds frame-rate figures for one page, scroll or custom key and writes them as a metric event.
 * Callers either set fps from a single interval with updateFps, or add intervals with accumulate
 * and later call computeAverageFps. Both measure from lastTime and lastFrames, which the caller
 * sets, with times in nanoseconds. fillJson caps fps at 60 and lowers minFps to it before writing,
 * and the event is reportable only while fps is positive.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FpsMetric extends DefaultMetricEvent {
    private final String name;
    private String type;

    private double fps = 0;

    /**
     * Starts at Integer.MAX_VALUE so the first fillJson replaces it with the current fps.
     */
    double minFps = Integer.MAX_VALUE;

    String mode = "auto";

    private double maxFps = 0;

    boolean valid;

    long lastTime;
    int lastFrames;

    private long totalTime;
    private int totalFrames;

    FpsMetric(String type, String name) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    void updateFps(long curTime, int curFrames) {
        long delta = curTime - this.lastTime;
        int totalFrames = curFrames - this.lastFrames;
        if (delta > 0 && totalFrames > 0) {
            // Frames divided by nanoseconds, scaled to per second: 30 frames in 500,000,000 ns
            // gives 60.0.
            this.fps = (totalFrames * 1000000000.0d) / delta;
        }
    }

    void computeAverageFps() {
        if (this.totalTime > 0 && this.totalFrames > 0) {
            this.fps = (this.totalFrames * 1000000000.0d) / this.totalTime;
        }
    }

    void accumulate(long curTime, int curFrames) {
        long delta = curTime - this.lastTime;
        int totalFrames = curFrames - this.lastFrames;
        // Intervals with no elapsed time or no new frames are skipped, so they cannot skew the
        // average.
        if (delta > 0 && totalFrames > 0) {
            this.totalTime += delta;
            this.totalFrames = this.totalFrames + totalFrames;
        }
    }

    /**
     * Clears only the running sums; fps, minFps and the last markers are kept.
     */
    void reset() {
        this.totalTime = 0;
        this.totalFrames = 0;
    }

    @Override
    public boolean isReportable() {
        return this.fps > 0.0d;
    }

    @Override
    public void fillJson(JSONObject singleMetricData) throws JSONException {
        // fillJson changes fps and minFps in place, so repeated calls see the capped values.
        if (this.fps > 60.0d) {
            this.fps = 60.0d;
        }
        if (this.minFps > this.fps) {
            this.minFps = this.fps;
        }
        JSONObject metrics = new JSONObject();
        JSONObject tags = new JSONObject();

        if (TextUtils.equals("page", this.type)) {
            metrics.put("mobile.fps.page.avg.v2", this.format.format(this.fps));
            metrics.put("mobile.fps.page.min.v2", this.format.format(this.minFps));
            tags.put("pageName", this.name);
        } else if (TextUtils.equals("scroll", this.type)) {
            metrics.put("mobile.fps.scroll.avg.v2", this.format.format(this.fps));
            metrics.put("mobile.fps.scroll.min.v2", this.format.format(this.minFps));
            tags.put("pageName", this.name);
        } else if (TextUtils.equals("custom", this.type) && !TextUtils.isEmpty(name)) {
            metrics.put("mobile.fps.custom.avg.v2", this.format.format(this.fps));
            metrics.put("mobile.fps.custom.min.v2", this.format.format(this.minFps));
            tags.put("key", this.name);
        }

        singleMetricData.put("metrics", metrics);
        singleMetricData.put("tags", tags);
    }
}
