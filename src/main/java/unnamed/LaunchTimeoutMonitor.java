/*
 * Reports a launch timeout when a container's timer runs for 20 seconds without being stopped. The
 * map holds one LaunchTimer per Context. Starting replaces and disarms any timer already held for
 * that context, while stop and cancel remove it and disarm it. A timer that fires stays in the map
 * until the next start, stop or cancel for its context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.mmp.main.MMPEnvHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LaunchTimeoutMonitor {
    /**
     * Keyed by Context object identity as equals defines it; a null context or empty appId never
     * reaches the map.
     */
    private Map<Context, LaunchTimer> launchTimers = new ConcurrentHashMap<>();
    private static LaunchTimeoutMonitor instance;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public synchronized static LaunchTimeoutMonitor getInstance() {
        if (instance == null) {
            instance = new LaunchTimeoutMonitor();
        }
        return instance;
    }

    public void startTimer(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        // 同一容器重复启动时，先释放仍在计时的旧计时器
        LaunchTimer oldTimer = launchTimers.remove(context);
        if (oldTimer != null) {
            oldTimer.release();
        }

        // Handler() binds to the calling thread's Looper, so startTimer must run on a Looper
        // thread, and onTimeout later runs on that same thread.
        LaunchTimer timer = new LaunchTimer(appId);
        launchTimers.put(context, timer);
        timer.start();
    }

    public void cancelTimer(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        LaunchTimer timer = launchTimers.remove(context);
        if (timer != null) {
            timer.release();
        }
    }

    public void stopTimer(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        LaunchTimer timer = launchTimers.remove(context);
        if (timer != null) {
            timer.cancel();
        }
    }

    public static class LaunchTimer {
        boolean cancelled;
        Handler handler;
        String appId;
        Runnable timeoutTask;

        public LaunchTimer(String appId) {
            this.handler = new Handler();
            this.appId = appId;
            this.cancelled = false;
            this.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }
            };
        }

        void start() {
            cancelled = false;
            // 1000 ms × 20 gives a 20-second timeout.
            handler.postDelayed(timeoutTask, 1000L * 20);
        }

        void cancel() {
            cancelled = true;
            handler.removeCallbacks(timeoutTask);
        }

        void release() {
            cancelled = true;
            handler.removeCallbacks(timeoutTask);
        }

        void onTimeout() {
            // The flag turns a run after cancel or release into a no-op.
            if (cancelled) {
                return;
            }
            try {
                // An Error thrown while reporting is swallowed, so a failed report cannot crash
                // the Handler's thread.
                MMPEnvHelper.getSniffer().a("MMPLaunchTimeout", appId, "default", "mmp launch timeout : " + appId, "");
            } catch (Error ignored) {
            }
        }
    }
}
