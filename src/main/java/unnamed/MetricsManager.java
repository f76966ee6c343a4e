/*
 * Singleton that queues MetricEvents for later draining while also sending each accepted one
 * straight to the Metrics reporter, and stores, reads and deletes CrashRecords through
 * CrashRecordDao. init only prepares PerfCacheDatabase with the given context.
 */
package unnamed;

import android.content.Context;

import com.meituan.metrics.Metrics;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MetricsManager {
    private BlockingQueue<MetricEvent> pendingRecords;
    /**
     * Integer.MAX_VALUE equals LinkedBlockingQueue's own default capacity, so the size check in
     * enqueue has the same bound as the queue.
     */
    private int maxQueueSize = Integer.MAX_VALUE;
    private static MetricsManager instance;

    public static MetricsManager getInstance() {
        if (instance == null) {
            synchronized (MetricsManager.class) {
                if (instance == null) {
                    instance = new MetricsManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        PerfCacheDatabase.getInstance().init(context);
    }

    public MetricsManager() {
        pendingRecords = new LinkedBlockingQueue<>();
    }

    private void reportToMetrics(MetricEvent record) {
        Metrics.getInstance().getReporter().report(record);
    }

    /**
     * 入队
     * @param record 需要处理的数据
     */
    public void enqueue(MetricEvent record) {
        // Null, non-reportable or over-limit records are dropped silently. An accepted record is
        // both queued and reported, so it also shows up later in drainRecords.
        if (record == null || !record.isReportable() || pendingRecords.size() >= maxQueueSize) {
            return;
        }
        if (pendingRecords.offer(record)) {
            reportToMetrics(record);
        }
    }

    public void handleAnrFile(final CrashRecord record, boolean immediately) {
        // immediately inserts on the calling thread; otherwise the insert runs on TaskExecutor and
        // this returns at once.
        if(immediately) {
            CrashRecordDao.insert(record);
        } else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    CrashRecordDao.insert(record);
                }
            });
        }
    }

    /**
     * 出队列
     * @param out，处理的数据的列表
     */
    public void drainRecords(Collection<? super MetricEvent> out) {
        // Moves everything queued at this moment into out, removing those records from the queue.
        pendingRecords.drainTo(out);
    }

    public List<CrashRecord> getAnrFiles() {
        // The row limit comes from the Metrics config.
        return CrashRecordDao.queryRecent(Metrics.getInstance().getConfig().getAnrQueryLimit());
    }

    public void deleteFiles(String[] guids) {
        if (guids != null) {
            CrashRecordDao.deleteByGuid(guids);
        }
    }
}
