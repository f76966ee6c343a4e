/*
 * Lazy process-wide singleton: getInstance builds one MetricDataSendHelper with a UrlProvider that
 * forms the request URL and JSON body, and every later call returns the same helper.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process's batching metric sender: records are posted in groups of one metric type and union
 * id to the metric address, with the query and body the older CatMetricSender uses.
 */
public final class ReporterProvider {
    /**
     * Handed, together with FLUSH_DELAY_MS, to MetricDataSendHelper's constructor.
     */
    private static final int BATCH_SIZE = 20;
    private static final long FLUSH_DELAY_MS = 5000L;
    /**
     * volatile, so a thread that skips the lock sees a fully built helper.
     */
    private static volatile MetricDataSendHelper instance;

    private ReporterProvider() {
    }

    public static MetricDataSender getInstance(Context context) {
        // Double-checked locking: the second check stops two threads that both saw null from
        // building two helpers.
        if (instance == null) {
            synchronized (ReporterProvider.class) {
                if (instance == null) {
                    instance = new MetricDataSendHelper(new MetricDataSendHelper.UrlProvider() {
                        @Override
                        public String buildUrl(String reportName, String tags) {
                            // Example: report name "load" with tags "u1" gives the metric base
                            // followed by ?p=load&v=2&unionId=u1; null tags leave out unionId.
                            String url = DebugConfig.getMetricUrl() + "?p=" + reportName + "&v=2";
                            return tags == null ? url : url + "&unionId=" + tags;
                        }

                        @Override
                        public String buildBody(List<MetricRecord2> metrics) {
                            // One map per record, in the list's order, with the keys kvs, tags, ts
                            // and extra.
                            List<Map<String, Object>> data = new ArrayList<>();
                            for (MetricRecord2 metric : metrics) {
                                Map<String, Object> item = new HashMap<>();
                                item.put("kvs", metric.values);
                                item.put("tags", metric.tags);
                                item.put("ts", metric.timestamp);
                                item.put("extra", metric.extra);
                                data.add(item);
                            }
                            Map<String, Object> body = new HashMap<>();
                            body.put("data", data);
                            // The body has the form {"data":[...]}; a new Gson is made on each
                            // call.
                            return new Gson().toJson(body);
                        }
                    }, BATCH_SIZE, FLUSH_DELAY_MS);
                }
            }
        }
        return instance;
    }
}
