/*
 * Measures elapsed times from a start instant and reports them as metric records. Factories create
 * app-startup, page-load or custom timers. mark stores the time since start under a name and keeps
 * the latest value as the total. report runs once: it checks the remote config switch for the
 * timer's type, then emits a total record followed by one record per mark through MetricsManager.
 * discard, a negative mark or an earlier report sets finished, after which mark and report do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 特定指标的性能测速工具
 * <p>
 * 1. 页面加载速度测试 - 使用{@link #pageTimer(Activity)}或者{@link #loadPageTimer(String)}
 * <p>
 * 2. 自定义指标测试 - 使用{@link #customTimer(String)}
 */
@SuppressWarnings({"unused"})
public class PerformanceTimer {

    public static final int TYPE_APP_STARTUP = 1;
    public static final int TYPE_LOAD_PAGE = 2;
    private static final int TYPE_CUSTOM_CALC = 3;

    private final int type;
    private final long startTime;
    private final String taskId;

    // Concurrent map so marks can be added from several threads; marking the same name again
    // overwrites its earlier value.
    private final Map<String, Long> marks = new ConcurrentHashMap<>(10);
    private long totalTime;
    private boolean finished;

    PerformanceTimer(int type, String taskId, long startTime) {
        this.type = type;
        this.startTime = startTime;
        this.taskId = taskId;
        // App startup timers need no name; page and custom timers fail at once on a null or empty
        // name.
        if (type != TYPE_APP_STARTUP && TextUtils.isEmpty(taskId)) {
            throw new IllegalArgumentException("meterTaskId不能为空，页面和自定义测速必须指定名称");
        }
    }

    private PerformanceTimer(int type, String taskId) {
        this(type, taskId, TimeUtils.now());
    }

    /**
     * 创建一个应用启动测速，一旦返回立即生效，
     * 如需结束当前测速调用{@link #report()}进行上报
     *
     * @return 新的应用启动测速对象
     */
    public static PerformanceTimer appStartupTimer() {
        // Measured from the application start time rather than from now, so marks include the time
        // before this call.
        return new PerformanceTimer(TYPE_APP_STARTUP, null, TimeUtils.appStartTime());
    }

    /**
     * 创建一个自定义的性能测速，一旦返回立即生效，
     * 如需结束当前测速调用{@link #report()}进行上报
     *
     * @param actionName 测速动作名称，如图片点击、下单等
     * @return 新的自定义性能测速对象
     */
    public static PerformanceTimer customTimer(String actionName) {
        return new PerformanceTimer(TYPE_CUSTOM_CALC, actionName);
    }

    /**
     * 根据Activity创建一个新的页面加载速度测试，一旦返回立即生效，
     * 如需结束当前测速调用{@link #report()}进行上报
     *
     * @param activity 当前页面Activity实体
     * @return 新的页面加载测速对象
     */
    public static PerformanceTimer pageTimer(Activity activity) {
        return timerFor(activity);
    }

    /**
     * 创建一个新的页面加载速度测试，一旦返回立即生效，
     * 如需结束当前测速调用{@link #report()}进行上报
     *
     * @param pageName 页面名称
     * @return 新的页面加载测速对象
     */
    public static PerformanceTimer loadPageTimer(String pageName) {
        return new PerformanceTimer(TYPE_LOAD_PAGE, pageName);
    }

    private static PerformanceTimer timerFor(Object feature) {
        // The page name is the activity's fully qualified class name.
        return loadPageTimer(feature.getClass().getName());
    }

    /**
     * 在此刻进行标记，标记名<tt>markName</tt>
     *
     * @param markName 上报的标记名
     * @return 支持级联调用 {@link #mark(String)}
     */
    public PerformanceTimer mark(String markName) {
        // A start time of zero or less turns marks into no-ops, and report then emits nothing.
        if (!finished && startTime > 0) {
            putMark(markName, TimeUtils.now() - startTime);
            return this;
        }
        return this;
    }

    private void putMark(String markName, long value) {
        // A negative duration cancels the whole measurement instead of being recorded.
        if (value < 0) {
            discard();
            return;
        }
        marks.put(markName, value);
        // The latest mark becomes the reported total: marks of 120 and then 340 report a total of
        // 340.
        totalTime = value;
    }

    /**
     * 放弃本次测速
     */
    public void discard() {
        finished = true;
    }

    /**
     * 上报数据，以最后一次标记的耗时作为"total"，并将<code>mark()</code>标记过的执行过程上报
     * <p>
     * 数据上报后将不能再上传当前对象的数据。
     */
    public void report() {
        if (finished) {
            // 性能测速已经结束(比如丢弃或者已上报)
            return;
        }

        // Set before the config checks, so a missing config or a disabled type still uses up the
        // timer and later reports are ignored.
        finished = true;

        MetricsRemoteConfig config = MetricsConfigManager.getInstance().getRemoteConfig();
        if (config == null) {
            return;
        }
        switch (type) {
            case TYPE_LOAD_PAGE:
                if (!config.isLoadPageEnable()) {
                    return;
                }
                break;
            case TYPE_CUSTOM_CALC:
                if (!config.isLoadCustom()) {
                    return;
                }
                break;
            case TYPE_APP_STARTUP:
                if (!config.isAppStartupTimerEnabled()) {
                    return;
                }
                break;
        }
        // Without any mark, the total is reported as 0.
        if (startTime > 0) {
            MetricsManager manager = MetricsManager.getInstance();
            manager.addEvent(new MetricRecord("total", totalTime, type, taskId));
            for (String markName : marks.keySet()) {
                manager.addEvent(new MetricRecord(markName, marks.get(markName), type, taskId));
            }
        }
    }

}
