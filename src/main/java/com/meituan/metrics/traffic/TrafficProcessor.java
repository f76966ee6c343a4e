/*
 * Keeps a concurrent table of in-flight requests keyed by ids from a process-wide counter. The
 * recorder fills each entry through startRequest and the setters, and finishRequest closes it by
 * timing it and passing it to a background handler thread and to listeners. Setters on ids missing
 * from the table do nothing. If settings report metrics disabled at construction, no handler
 * exists, so handler messages and cleanup are skipped. A cleanup task drops entries left over for
 * thirty minutes or more.
 */
package com.meituan.metrics.traffic;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import unnamed.AppStateListener;
import unnamed.MetricConfig;
import unnamed.TimeUtils;

public class TrafficProcessor implements AppStateListener {
    /**
     * Static and incremented before use, so ids start at 1 and keep rising across the process.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    private static volatile TrafficProcessor instance;
    private final ConcurrentHashMap<Integer, RequestEntry> entries = new ConcurrentHashMap<>();
    /**
     * Plain list; listeners are called on whichever thread finishes a request.
     */
    private final List<TrafficListener> listeners = new ArrayList<>();
    private TrafficHandler handler;

    // Drops entries that were started 30 minutes or more ago
    private Runnable cleanupTask = new Runnable() {
        // Keys are collected first and removed afterwards; a key finished meanwhile makes its
        // remove a no-op.
        @Override
        public void run() {
            long now = TimeUtils.now();
            ArrayList<Integer> toRemove = new ArrayList<>();
            for (Integer key : entries.keySet()) {
                RequestEntry requestEntry = entries.get(key);
                // 1000 * 60 * 30 is 1,800,000 ms, so an entry started at t=0 is dropped by any run
                // at t=1,800,000 or later.
                if (requestEntry != null && (now - requestEntry.startTime >= 1000 * 60 * 30)) {
                    toRemove.add(key);
                }
            }
            for (Integer integer : toRemove) {
                entries.remove(integer);
            }
        }
    };

    private TrafficProcessor() {
        if (Metrics.getInstance().getSettings().isDisabled()) {
            return;
        }
        HandlerThread thread = new HandlerThread("metrics traffic processor");
        thread.start();
        handler = new TrafficHandler(thread.getLooper());
        // App state changes drive cleanup through onBackground and onForeground.
        MetricConfig.getInstance().addAppStateListener(this);
    }

    public static TrafficProcessor getInstance() {
        if (instance == null) {
            synchronized (TrafficProcessor.class) {
                if (instance == null) {
                    instance = new TrafficProcessor();
                }
            }
        }
        return instance;
    }

    int nextId() {
        return idCounter.incrementAndGet();
    }

    void startRequest(int requestId, final String pageName) {
        RequestEntry entry = new RequestEntry(pageName);
        entries.put(requestId, entry);
    }

    void setRequestHeaders(int requestId, String method, Map<String, List<String>> requestHeaders) {
        RequestEntry entry = entries.get(requestId);
        if (entry == null) {
            return;
        }
        entry.setRequestHeaders(method, requestHeaders);
    }

    void setRequestBytes(int requestId, long reqBodyBytes) {
        RequestEntry entry = entries.get(requestId);
        if (entry == null) {
            return;
        }
        // Negative counts are clamped, so -5 is stored as 0.
        entry.setRequestBytes(Math.max(0, reqBodyBytes));
    }

    void setResponse(int requestId, int statusCode, String statusLine, Map<String, List<String>> responseHeaders) {
        RequestEntry entry = entries.get(requestId);
        if (entry == null) {
            return;
        }
        // Resolved only while urlType is -1; an empty url resolves to -1 again, so that entry is
        // retried on the next response.
        if (entry.urlType == -1) {
            entry.urlType = resolveUrlType(entry.url, responseHeaders);
        }
        entry.setStatusCode(statusCode);
        entry.setResponseHeaders(statusLine, responseHeaders);
    }

    void setResponseBytes(int requestId, long respBodyBytes) {
        RequestEntry entry = entries.get(requestId);
        if (entry == null) {
            return;
        }
        entry.setResponseBytes(Math.max(0, respBodyBytes));
    }

    // Returns 1 for html resources, 0 for static, 2 for data and 3 for anything else
    private int resolveUrlType(String url, Map<String, List<String>> responseHeaders) {
        // Returns -1 for an empty url and 3 when settings are missing.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        MetricsSettings settings = Metrics.getInstance().getSettings();
        if (settings == null) {
            return 3;
        }

        // Checks run html, static, data, and the first match wins. An html match also needs a
        // Content-Type of CSS, HTML or JavaScript, read from the exact key Content-Type; otherwise
        // it falls through. So a url matching both the html and static patterns with image/png
        // gives 0.
        if (Pattern.matches(settings.getHtmlPattern(), url)) {
            String contentType = null;
            if (responseHeaders != null) {
                List<String> list = responseHeaders.get("Content-Type");
                if (list != null && list.size() > 0) {
                    contentType = list.get(0);
                }
            }
            if (!TextUtils.isEmpty(contentType) && (contentType.contains("text/css") ||
                    contentType.contains("text/html") ||
                    contentType.contains("application/x-javascript") ||
                    contentType.contains("application/javascript"))) {
                return 1;
            }
        }

        if (Pattern.matches(settings.getStaticPattern(), url)) {
            return 0;
        }

        if (Pattern.matches(settings.getDataPattern(), url)) {
            return 2;
        }

        return 3;
    }

    void finishRequest(int requestId) {
        RequestEntry entry = entries.get(requestId);
        if (entry == null) {
            return;
        }
        // Removed before the disabled check, so a finished request leaves the table even with
        // metrics disabled.
        entries.remove(requestId);

        if (Metrics.getInstance().getSettings().isDisabled()) {
            return;
        }

        entry.duration = TimeUtils.now() - entry.startTime;
        if (handler != null) {
            // Message 1000 carries the entry to the handler thread, while listeners below run
            // whether or not a handler exists.
            handler.obtainMessage(1000, entry).sendToTarget();
        }

        for (TrafficListener listener : listeners) {
            listener.onRequestFinished(entry);
        }
    }

    void removeRequest(int requestId) {
        entries.remove(requestId);
    }

    /**
     * Each call sends message 1001 and posts another delayed cleanup without cancelling earlier
     * ones.
     */
    public void scheduleCleanup() {
        if (handler != null) {
            handler.obtainMessage(1001).sendToTarget();
            handler.postDelayed(cleanupTask, 1000 * 60 * 30);
        }
    }

    @Override
    public void onBackground() {
        if (handler != null) {
            handler.removeCallbacks(cleanupTask);
            handler.post(cleanupTask);
        }
    }

    @Override
    public void onForeground() {
        scheduleCleanup();
    }

    public void addListener(TrafficListener listener) {
        listeners.add(listener);
    }

}
