/*
 * Buffers metric records and posts them over HTTP in groups. addMetric appends each record to a
 * locked list and flushes at once when the list grows past the batch size. Otherwise it re-arms a
 * delayed task on the main looper, so a burst of additions leads to a single send. Each flush runs
 * on a shared thread pool, refreshes the sample config, drains the list under the lock, groups the
 * records by metric type and union id, and posts each group gzip-compressed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dianping.monitor.MonitorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link MetricDataSender} 的实现。负责把一批 {@link MetricRecord2} 序列化并通过 HTTP POST 发送。
 * <p>
 * 具备以下特性：
 * <ul>
 *   <li>累积上报：超过 {@link #batchSize} 或等待 {@link #flushDelayMs} 后合并发送。</li>
 *   <li>防抖上报：短时间多次 {@link #addMetric(MetricRecord2)} 合并为一次发送。</li>
 * </ul>
 */
public final class MetricDataSendHelper implements MetricDataSender {

    /**
     * Controls the Log calls and the stack trace in the catch block; failures to close a stream
     * print their stack trace either way.
     */
    static boolean debug = BuildConfig.DEBUG;
    private static final String TAG = "MetricDataSendHelper";

    /**
     * Shared by all instances; because the queue is unbounded, the pool stays at its one core
     * thread, so refreshes and flushes run one at a time in submission order.
     */
    private static final Executor executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Guards pendingMetrics, which addMetric fills from any thread and the flush task drains.
     */
    private final Object lock = new Object();
    private final List<MetricRecord2> pendingMetrics = new ArrayList<>();
    /**
     * The same instance is posted each time, so removeCallbacks can cancel a delayed flush that is
     * still waiting.
     */
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flushPending();
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UrlProvider urlProvider;
    private final int batchSize;
    private final long flushDelayMs;

    public interface UrlProvider {
        String buildUrl(String reportName, String tags);

        String buildBody(List<MetricRecord2> metrics);
    }

    /**
     * @param urlProvider 构建 URL 与 body 的策略
     * @param batchSize   超过该数量时立即发送
     * @param flushDelayMs 无新数据时的延时发送
     */
    public MetricDataSendHelper(UrlProvider urlProvider, int batchSize, long flushDelayMs) {
        this.urlProvider = urlProvider;
        this.batchSize = batchSize;
        this.flushDelayMs = flushDelayMs;
    }

    public void refreshConfig() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MetricSampleConfig.getInstance().updateConfig();
            }
        });
    }

    @Override
    public int getSampleRate(String metricName) {
        return MetricSampleConfig.getInstance().getSampleRate(metricName);
    }

    @Override
    public void addMetric(MetricRecord2 metric) {
        // Both switches must be on; otherwise the record is dropped, not buffered.
        if (!AppEnvironment.getInstance().isEnabled("base") || !AppEnvironment.getInstance().isEnabled("metric")) {
            return;
        }
        if (metric == null) {
            return;
        }
        boolean trigger = false;
        synchronized (lock) {
            pendingMetrics.add(metric);
            // Strictly greater: with a batchSize of 10, the eleventh pending record triggers an
            // immediate flush.
            trigger = pendingMetrics.size() > batchSize;
        }
        // 取消尚未执行的延时发送
        handler.removeCallbacks(flushTask);
        // An earlier delayed flush has just been cancelled, so each new record restarts the delay,
        // and a steady stream that stays under the batch size is sent only after additions pause
        // for flushDelayMs.
        if (trigger) {
            // 累积上报：把待发送的 metrics 合并到一次网络请求里
            flushPending();
        } else {
            // 防抖：把待发送的 metrics 合并到一次网络请求里
            handler.postDelayed(flushTask, flushDelayMs);
        }
    }

    private void flushPending() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MetricSampleConfig.getInstance().updateConfig();
                List<MetricRecord2> toSend;
                synchronized (lock) {
                    // Copying and then clearing under the lock gives this run sole ownership of
                    // the drained records; records added afterwards wait for the next flush.
                    toSend = new ArrayList<>(pendingMetrics);
                    pendingMetrics.clear();
                }
                if (toSend.isEmpty()) {
                    return;
                }
                // 按照模块+名称分组
                Map<String, List<MetricRecord2>> groupedMetrics = new HashMap<>();
                for (MetricRecord2 metric : toSend) {
                    // The key joins metric type and union id with "-", so each group matches the
                    // single reportName and tags that sendBatch reads from its first record.
                    String key = metric.metricType + "-" + metric.unionId;
                    List<MetricRecord2> list = groupedMetrics.containsKey(key) ? groupedMetrics.get(key) : new ArrayList<MetricRecord2>();
                    list.add(metric);
                    groupedMetrics.put(key, list);
                }
                // 每组发送
                for (List<MetricRecord2> list : groupedMetrics.values()) {
                    // Groups are sent one after another on this executor thread; the boolean
                    // result is ignored, and a failed group's records are not put back.
                    sendBatch(list);
                }
            }
        });
    }

    /**
     * 执行一次批次的网络请求。
     */
    private boolean sendBatch(List<MetricRecord2> batch) {
        if (batch == null || batch.isEmpty()) {
            return false;
        }
        // Only the first record's metric type and union id build the URL, which is why callers pass
        // a group sharing both.
        String reportName = batch.get(0).metricType;
        String tags = batch.get(0).unionId;
        String requestUrl = urlProvider.buildUrl(reportName, tags);
        if (debug) {
            Log.d(TAG, "url URL : " + requestUrl);
        }
        HttpURLConnection urlConnection = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            URL url = new URL(requestUrl);
            urlConnection = (HttpURLConnection) ConnectionHelper.wrap(url.openConnection());
            urlConnection.setReadTimeout(15 * 1000);
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            byte[] content = MonitorUtils.gzipCompress(urlProvider.buildBody(batch).getBytes());
            os = urlConnection.getOutputStream();
            os.write(content);
            is = urlConnection.getInputStream();
            // getInputStream sends the request and throws for a 4xx or 5xx status, so those codes
            // usually end in the catch block and return false.
            int responseCode = urlConnection.getResponseCode();
            // Integer division means any code from 200 to 299 counts as success; for example, 204
            // / 100 = 2.
            boolean success = (responseCode / 100) == 2;
            // region 成功判定
            if (success) {
                if (debug) {
                    Log.d(TAG, "Metric report send success, code: " + responseCode);
                }
            } else if (debug) {
                Log.e(TAG, "Failed to send Metric report, code: " + responseCode);
            }
            // endregion
            return success;
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
                Log.e(TAG, "Failed to send Metric report");
            }
            return false;
        } finally {
            // Each close sits in its own try, so one failing close does not skip the rest or the
            // disconnect.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException logE) {
                    logE.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception logE) {
                    logE.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    public void flush() {
        // MetricListenerRegistry calls this; it queues a drain right away and leaves any pending
        // delayed task in place, which later finds the list empty.
        flushPending();
    }
}
