package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.monitor.MonitorUtils;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buffers metric records on the main-looper Handler and sends them in batches on a small
 * background executor.
 */
@Deprecated
public final class CatMetricSender implements MetricDataSender {
    static boolean debug = BuildConfig.DEBUG;
    private static final String[] moduleNames = {"catmetrics"};
    private static volatile CatMetricSender instance;
    /**
     * Has one core thread and an unbounded queue, so a second thread is never started. Config
     * updates and sends therefore run one at a time.
     */
    private static final Executor executor = new ThreadPoolExecutor(1, 2, 30
            , TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final Object lock = new Object();
    private final List<MetricRecord2> pending = new ArrayList<>();
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flushAll();
        }
    };
    private final Handler handler;
    private final Map<String, String> commonTags = new HashMap<>();

    private CatMetricSender(Context context) {
        handler = new Handler(Looper.getMainLooper());
        commonTags.put("platform", String.valueOf(1));
        commonTags.put("sysVersion", MonitorUtils.getOsVersion());
        commonTags.put("appVersion", String.valueOf(MonitorUtils.getAppVersion
                (context)));
        commonTags.put("model", MonitorUtils.getDeviceModel());
    }

    public static CatMetricSender getInstance(Context context) {
        if (instance == null) {
            synchronized (CatMetricSender.class) {
                if (instance == null) {
                    instance = new CatMetricSender(context);
                    // The sample config update is queued once, when the singleton is first
                    // created.
                    instance.flushConfig();
                }
            }
        }
        return instance;
    }

    private void flushConfig() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MetricSampleConfig.getInstance().updateConfig();
            }
        });
    }

    @Override
    public int getSampleRate(String key) {
        return MetricSampleConfig.getInstance().getSampleRate(key);
    }

    @Override
    public void addMetric(MetricRecord2 record) {
        // Records are dropped unless both the "base" and "metric" switches are on.
        if (!AppEnvironment.getInstance().isEnabled("base") || !AppEnvironment.getInstance().isEnabled("metric")) {
            return;
        }
        if (record == null) {
            return;
        }
        boolean full;
        synchronized (lock) {
            pending.add(record);
            // More than 15 pending records (16 or more) triggers an immediate flush. Otherwise the
            // 15 s timer is restarted, so steady traffic below the limit keeps pushing the send
            // back.
            full = pending.size() > 15;
        }
        handler.removeCallbacks(flushTask);
        if (full) {
            flushAll();
        } else {
            handler.postDelayed(flushTask, 15000L);
        }
    }

    private JSONObject recordsToJson(List<MetricRecord2> records) {
        JSONObject object = new JSONObject();
        JSONArray data = new JSONArray();
        for (MetricRecord2 record : records) {
            JSONObject dataObject = new JSONObject();
            try {
                // A record whose fields fail to serialize is still added, holding whatever was put
                // before the error.
                dataObject.put("kvs", valuesToJson(record.values));
                dataObject.put("tags", tagsToJson(record.tags));
                dataObject.put("ts", record.timestamp);
                if (!TextUtils.isEmpty(record.extra)) {
                    dataObject.put("extra", record.extra);
                }
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
            data.put(dataObject);
        }
        try {
            object.put("commonTags", tagsToJson(commonTags));
            object.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    private JSONObject tagsToJson(Map<String, String> map) throws
            JSONException {
        JSONObject object = null;
        // A null or empty map gives null rather than an empty object.
        if (map != null && !map.isEmpty()) {
            object = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        }
        return object;
    }

    private JSONObject valuesToJson(Map<String, List<Float>> map) throws
            JSONException {
        JSONObject object = null;
        if (map != null && !map.isEmpty()) {
            object = new JSONObject();
            for (Map.Entry<String, List<Float>> entry : map.entrySet()) {
                object.put(entry.getKey(), floatsToJson(entry.getValue()));
            }
        }
        return object;
    }

    private JSONArray floatsToJson(List<Float> floats) {
        JSONArray array = null;
        if (floats != null && !floats.isEmpty()) {
            array = new JSONArray();
            for (float f : floats) {
                try {
                    array.put((double) f);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    private void flushAll() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MetricSampleConfig.getInstance().updateConfig();
                List<MetricRecord2> records;
                synchronized (lock) {
                    // A snapshot is taken under the lock so records added during the send wait for
                    // the next flush.
                    records = new ArrayList<>(pending);
                    pending.clear();
                }
                if (records.isEmpty()) {
                    return;
                }
                // group by metric type and union id, one request per group
                Map<String, List<MetricRecord2>> recordMap = new HashMap<>();
                for (MetricRecord2 record : records) {
                    // Records with metricType 5 and unionId "x" share the key "5-x" and go out in
                    // one POST. A failed send is not retried, and those records are lost.
                    String key = record.metricType + "-" + record.unionId;
                    List<MetricRecord2> list;
                    if (recordMap.containsKey(key)) {
                        list = recordMap.get(key);
                    } else {
                        list = new ArrayList<>();
                        recordMap.put(key, list);
                    }
                    list.add(record);
                }
                for (List<MetricRecord2> record : recordMap.values()) {
                    send(record);
                }
            }
        });
    }

    private boolean send(List<MetricRecord2> records) {
        if (records == null || records.isEmpty()) {
            return false;
        }
        String url = DebugConfig.getMetricUrl();
        // The first record's metricType is sent as the p parameter; every record in the batch
        // shares it because of the grouping key.
        String platformId = records.get(0).metricType;
        String unionId = records.get(0).unionId;
        StringBuilder builder = new StringBuilder();
        builder.append(url).append("?")
                .append("p=").append(platformId)
                .append("&v=").append(2);
        if (unionId != null) {
            builder.append("&unionId=").append(unionId);
        }
        String urlStr = builder.toString();
        if (debug) {
            Log.d("CatMetric/Old", "url URL : " + urlStr);
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        boolean success = false;

        try {
            URL url2 = new URL(urlStr);
            connection = (HttpURLConnection) ConnectionHelper.wrap(url2.openConnection());
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");

            JSONObject object = recordsToJson(records);
            if (debug) {
                Log.d("CatMetric/Old", "object json: " + object);
            }

            // The body is logged before it is encoded, and the encoded bytes are what get posted.
            com.dianping.networklog.LogConfig.log(object.toString(), 5);
            byte[] data = MonitorUtils.gzipCompress(object.toString()
                    .getBytes());
            outputStream = connection.getOutputStream();
            outputStream.write(data);
            inputStream = connection.getInputStream();
            int code = connection.getResponseCode();
            // Any 2xx code counts as success, so 204 succeeds and 304 does not.
            success = code / 100 == 2;
            if (success) {
                if (debug) {
                    Log.d("CatMetric/Old",
                            "Metric report send success, code: " + code);
                }
            } else {
                if (debug) {
                    Log.e("CatMetric/Old",
                            "Failed to send Metric report, code: " + code);
                }
            }
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
                Log.e("CatMetric/Old", "Failed to send Metric report");
            }
        } finally {
            MonitorUtils.closeQuietly(outputStream);
            MonitorUtils.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }

    /**
     * 立即上报所有的数据
     */
    @Override
    public void flush() {
        flushAll();
    }
}
