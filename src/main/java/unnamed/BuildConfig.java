package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dianping.monitor.MonitorLogger;
import com.dianping.monitor.MonitorReporter;
import com.dianping.monitor.MonitorUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The monitor service: page and request records (pv3, pvCat) are queued and posted, gzipped, as a
 * JSON array to the collector at {@link #reportUrl} once maxCacheSize of them have gathered, or
 * ten seconds after the first. A batch the collector does not take stays queued, up to
 * maxCacheSize records (the oldest go first), and is posted again ten seconds later. The collector's
 * answer may carry commands ({"commands":{key:value}}), which getCommand hands out.
 */
public abstract class BuildConfig implements MonitorReporter {

    public static boolean DEBUG = false;

    /** The collector; set from the string setting "monitor_report_url" by the first service. */
    public static volatile String reportUrl;

    private final int maxCacheSize;
    private final String appVersion;
    private final List<JSONObject> queue = new ArrayList<>();
    private final Map<String, String> commands = new HashMap<>();
    private final Handler handler;
    /** Set while a batch the collector did not take waits for its delayed retry; guarded by queue. */
    private boolean retrying;

    protected BuildConfig(Context context, int maxCacheSize) {
        this.maxCacheSize = Math.max(1, maxCacheSize);
        this.appVersion = MonitorUtils.getAppVersion(context);
        if (reportUrl == null) {
            int id = context.getResources().getIdentifier("monitor_report_url", "string", context.getPackageName());
            reportUrl = id != 0 ? context.getString(id) : null;
        }
        HandlerThread thread = new HandlerThread("BaseMonitorService");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** The union id sent with every record. */
    protected abstract String getUnionid();

    @Override
    public void pv3(long now, String pageInfo, int pageSize, int requestTimeInterval, int requestTimeCount,
                    int networkError, int network, int networkLength, String message) {
        pv3(now, pageInfo, pageSize, requestTimeInterval, requestTimeCount, networkError, network, networkLength,
                message, 0);
    }

    @Override
    public void pv3(long now, String pageInfo, int pageSize, int requestTimeInterval, int requestTimeCount,
                    int networkError, int network, int networkLength, String message, int dpId) {
        Map<String, Object> record = record(now, pageInfo, pageSize, requestTimeInterval, requestTimeCount,
                networkError, network, networkLength);
        record.put("message", message);
        record.put("dpId", dpId);
        enqueue(record);
    }

    @Override
    public void pvCat(long now, String pageInfo, int pageSize, int requestTimeInterval, int requestTimeCount,
                      int networkError, int network, int networkLength, int logType, String clientId,
                      String channel, int platform, String appVersion, String dpId, String deviceId,
                      HashMap<String, String> specificArgs, HashMap<String, String> specificField, String appId,
                      String appToken) {
        Map<String, Object> record = record(now, pageInfo, pageSize, requestTimeInterval, requestTimeCount,
                networkError, network, networkLength);
        record.put("logType", logType);
        record.put("clientId", clientId);
        record.put("channel", channel);
        record.put("platform", platform);
        record.put("appVersion", appVersion);
        record.put("dpId", dpId);
        record.put("deviceId", deviceId);
        record.put("args", specificArgs == null ? null : new JSONObject(specificArgs));
        record.put("fields", specificField == null ? null : new JSONObject(specificField));
        record.put("appId", appId);
        record.put("appToken", appToken);
        enqueue(record);
    }

    @Override
    public String getCommand(String key) {
        synchronized (commands) {
            return commands.get(key);
        }
    }

    private Map<String, Object> record(long now, String pageInfo, int pageSize, int requestTimeInterval,
                                       int requestTimeCount, int networkError, int network, int networkLength) {
        Map<String, Object> record = new HashMap<>();
        record.put("time", now);
        record.put("page", pageInfo);
        record.put("pageSize", pageSize);
        record.put("requestTime", requestTimeInterval);
        record.put("requestCount", requestTimeCount);
        record.put("networkError", networkError);
        record.put("network", network);
        record.put("length", networkLength);
        record.put("unionId", getUnionid());
        record.put("appVersion", appVersion);
        return record;
    }

    private void enqueue(Map<String, Object> record) {
        synchronized (queue) {
            queue.add(new JSONObject(record));
            if (retrying) {
                if (queue.size() > maxCacheSize) {
                    queue.remove(0);
                }
            } else if (queue.size() >= maxCacheSize) {
                handler.post(upload);
            } else if (queue.size() == 1) {
                handler.postDelayed(upload, 10000L);
            }
        }
    }

    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            List<JSONObject> batch;
            synchronized (queue) {
                retrying = false;
                if (queue.isEmpty()) {
                    return;
                }
                batch = new ArrayList<>(queue);
                queue.clear();
            }
            if (!post(batch)) {
                synchronized (queue) {
                    queue.addAll(0, batch);
                    while (queue.size() > maxCacheSize) {
                        queue.remove(0);
                    }
                    retrying = true;
                }
                handler.removeCallbacks(upload);
                handler.postDelayed(upload, 10000L);
            }
        }
    };

    private boolean post(List<JSONObject> batch) {
        String url = reportUrl;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            byte[] body = MonitorUtils.gzipCompress(new JSONArray(batch).toString().getBytes("UTF-8"));
            connection = (HttpURLConnection) ConnectionHelper.wrap(new URL(url).openConnection());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Encoding", "gzip");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != 200) {
                return false;
            }
            MonitorLogger.logTiming(url, body.length, readCommands(connection.getInputStream()));
            return true;
        } catch (Exception e) {
            MonitorLogger.logException(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private long readCommands(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        JSONObject answer = bytes.size() == 0 ? null : new JSONObject(bytes.toString("UTF-8"));
        JSONObject received = answer == null ? null : answer.optJSONObject("commands");
        if (received != null) {
            synchronized (commands) {
                for (Iterator<String> keys = received.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    commands.put(key, received.optString(key));
                }
            }
        }
        return bytes.size();
    }
}
