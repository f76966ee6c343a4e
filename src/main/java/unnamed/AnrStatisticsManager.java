/*
 * Process-wide, lazily created holder that starts ANR statistics by running AnrStatistics init
 * followed by start on TaskExecutor instead of the caller's thread.
 */
package unnamed;

import android.content.Context;

public class AnrStatisticsManager {
    private AnrStatistics statistics;
    private volatile boolean started;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * manager.
     */
    private static volatile AnrStatisticsManager instance;

    public static AnrStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (AnrStatisticsManager.class) {
                if (instance == null) {
                    instance = new AnrStatisticsManager();
                }
            }
        }
        return instance;
    }

    private AnrStatisticsManager() {
        statistics = new AnrStatistics();
    }

    public void start(final Context context) {
        // started turns true only inside the task after init and start both return, so calls made
        // before that moment each queue another task.
        if (started) {
            return;
        }
        LogUtil.log("AnrStatisticsManager start");
        TaskExecutor.getInstance().execute(new Task2() {
            @Override
            public void runTask() {
                if (statistics != null) {
                    statistics.init(context);
                    statistics.start();
                    started = true;
                }
            }
        });
    }
}
