/*
 * Drives an on-screen performance view. While enabled, it samples CPU and memory once a second on
 * a one-thread scheduled executor and fills in render and startup times as metrics arrive. start
 * saves a per-app flag and begins monitoring, and resume restarts monitoring only while that flag
 * is set. destroy clears the flag and stops. stopMonitor cancels the schedule, shuts down the
 * executor and hides the view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mmp.lib.HeraActivity;
import com.meituan.mmp.lib.page.view.PerformanceView;
import com.meituan.mmp.lib.utils.DeviceInfoUtils;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PerformanceManager implements PerformanceMetricListener {

    /**
     * Read by the periodic task and onMetric to decide whether to update the view.
     */
    public boolean enabled = false;
    private ScheduledFuture<?> reportFuture;
    private PerformanceView performanceView;
    private PerformanceDebugPrefs debugPrefs = new PerformanceDebugPrefs();
    private ScheduledExecutorService reportExecutor;

    public void start(Context context, String appId) {
        this.debugPrefs.saveFlag(context, appId);
        startMonitor(context, appId);
    }


    public void resume(Context context, String appId) {
        if (this.debugPrefs.isFlagSet(context, appId)) {
            startMonitor(context, appId);
        }
    }

    public void startMonitor(Context context, String appId) {
        //Start the performance debugging view
        this.enabled = true;
        performanceView = new PerformanceView(context);
        // Each call creates a new view, executor and schedule, replacing the references held
        // before.
        startReporting(context);
    }

    public void stopMonitor(Context context) {
        this.enabled = false;
        if (this.reportFuture != null) {
            // cancel(false) lets a sample that is already running finish; shutting down the
            // executor then stops new runs.
            this.reportFuture.cancel(false);
            this.reportFuture = null;
        }
        if (this.reportExecutor != null) {
            this.reportExecutor.shutdown();
            boolean isTermination = this.reportExecutor.isTerminated();
        }
        if (this.performanceView != null) {
            this.performanceView.hide();
            this.performanceView = null;
        }
    }

    public void destroy(Context context) {
        // The context must be a HeraActivity, because the app id comes from it; any other context
        // fails the cast.
        String appId = ((HeraActivity) context).getAppId();
        this.debugPrefs.clearFlag(context, appId);
        stopMonitor(context);
    }

    public void startReporting(final Context context) {
        this.reportExecutor = JarvisExecutors.newScheduledExecutorWithSize("PerformanceManager-report", 1);
        // Zero initial delay and a 1000 ms period, so the first sample runs at once and then every
        // second.
        this.reportFuture = this.reportExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (PerformanceManager.this.enabled) {
                    PerformanceManager.this.performanceView.setCpuUseRate(CpuUsageMonitor.getCpuUsage());
                    // Integer division, so 83886080 becomes 10 and any remainder is dropped.
                    PerformanceManager.this.performanceView.setMemoryUsage(DeviceInfoUtils.getUsedMemory(context) / 8388608L);
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onMetric(String key, long value) {
        // Only three keys update the view; any other key, or any key while disabled, is ignored.
        if (enabled) {
            if (TextUtils.equals("mmp.page.duration.page.start.first.render", key)) {
                performanceView.setFirstRenderTime(value);
            } else if (TextUtils.equals("mmp.page.load.point.first.render", key)) {
                //Page switching delay
                performanceView.setPageSwitchingTime(value);
            } else if (TextUtils.equals("mmp.launch.point.full.first.render", key)) {
                //Startup time
                performanceView.setStartupTimeConsuming(value);
            }
        }
    }

    /**
     * Unlike onMetric, this does not check enabled, and appId is not read.
     */
    public void recordFrameRate(String appId, long fps) {
        //Record FPS
        performanceView.setFrameRate(fps);
    }


    public void recordFileCache(long cachedFiles) {
        this.performanceView.setFileCache(cachedFiles);
    }

}
