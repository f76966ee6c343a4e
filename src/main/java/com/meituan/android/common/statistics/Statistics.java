/*
 * init has to run first: it fixes the context, environment and collector URL once, and starts the
 * reporter thread and, for an Application context, the activity tracker; until then enqueue drops
 * everything. Channels and page infos sit in concurrent maps filled on demand, and Channel.write
 * reads page names and labels from them. Events from any thread go into a queue guarded by its own
 * lock, and FLUSH on the reporter thread drains it, posts it over HTTP and puts the tail back on
 * failure.
 */
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.uuid.DeviceUuid;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The analytics entry. Events written through a {@link Channel} are queued and posted in batches
 * to the collector at {@link #reportUrl} as {"env":{...},"evs":[...]}; the last {@link #BATCH_SIZE}
 * events of a batch the collector does not take stay queued for the next one. Pages are told
 * apart by their page info key; resumed activities write their page view and disappear on their
 * own unless a page turns that off.
 */
public class Statistics {

    /** The collector; set from the string setting "statistics_report_url" by init. */
    public static volatile String reportUrl;

    /**
     * The 20th queued event posts a flush at once; after a failed post, at most this many events,
     * the newest, are kept.
     */
    private static final int BATCH_SIZE = 20;
    /**
     * A partial batch waits this long after the event that scheduled its flush.
     */
    private static final long BATCH_DELAY_MILLIS = 1000L;

    private static volatile Context context;
    private static volatile IEnvironment environment;
    private static final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private static final Map<String, PageInfo> pages = new ConcurrentHashMap<>();
    /**
     * Guarded by its own monitor; seq is only changed under the same lock.
     */
    private static final List<JSONObject> queue = new ArrayList<>();
    private static Handler reporter;
    private static int seq;

    /**
     * Fields are volatile because app code writes them on any thread, while the tracker reads them
     * on the main thread and Channel reads them on the caller's thread.
     */
    private static class PageInfo {
        volatile String name;
        volatile String channelName;
        volatile Map<String, Object> valLab;
        volatile boolean autoPVPDDisabled;
        volatile boolean identifyDisabled;
    }

    public static synchronized void init(Context appContext, IEnvironment env) {
        // A second init is ignored, even with another environment.
        if (context != null) {
            return;
        }
        // Keeps the application context when there is one, so the static field does not hold an
        // activity.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        environment = env;
        // A URL set before init wins over the resource; getIdentifier gives 0 when the string is
        // absent, and a null URL makes every post fail.
        if (reportUrl == null) {
            int id = context.getResources().getIdentifier("statistics_report_url", "string", context.getPackageName());
            reportUrl = id != 0 ? context.getString(id) : null;
        }
        HandlerThread thread = new HandlerThread("Statistics-Reporter");
        thread.start();
        // The thread is never quit, so the reporter lives as long as the process.
        reporter = new Handler(thread.getLooper());
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new AutoPageTracker());
        }
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Channel getChannel() {
        return getChannel("default");
    }

    public static Channel getChannel(String name) {
        Channel channel = channels.get(name);
        if (channel == null) {
            channel = new Channel(name);
            // putIfAbsent settles a race between two first callers: both end up with the instance
            // that was stored, and the other one is thrown away.
            Channel previous = ((ConcurrentHashMap<String, Channel>) channels).putIfAbsent(name, channel);
            if (previous != null) {
                channel = previous;
            }
        }
        return channel;
    }

    public static String getUnionId() {
        return context == null ? null : DeviceUuid.getInstance().getUuid(context);
    }

    public static void addPageInfo(String pageInfoKey, String cid) {
        page(pageInfoKey).name = cid;
    }

    public static void resetPageName(String pageInfoKey, String cid) {
        page(pageInfoKey).name = cid;
    }

    public static String getPageName(String pageInfoKey) {
        // A null key reads as absent here, while the setters store it under the empty string.
        PageInfo info = pageInfoKey == null ? null : pages.get(pageInfoKey);
        return info == null ? null : info.name;
    }

    public static void setDefaultChannelName(String pageInfoKey, String channelName) {
        page(pageInfoKey).channelName = channelName;
    }

    public static void setValLab(String pageInfoKey, Map<String, Object> valLab) {
        page(pageInfoKey).valLab = valLab;
    }

    public static Map<String, Object> getValLab(String pageInfoKey) {
        PageInfo info = pageInfoKey == null ? null : pages.get(pageInfoKey);
        return info == null ? null : info.valLab;
    }

    public static void disableAutoPVPD(String pageInfoKey) {
        page(pageInfoKey).autoPVPDDisabled = true;
    }

    public static void disablePageIdentify(String pageInfoKey) {
        page(pageInfoKey).identifyDisabled = true;
    }

    private static PageInfo page(String pageInfoKey) {
        // ConcurrentHashMap rejects null keys, so null maps to the empty string and all null-key
        // setters share one entry.
        String key = pageInfoKey == null ? "" : pageInfoKey;
        PageInfo info = pages.get(key);
        if (info == null) {
            info = new PageInfo();
            PageInfo previous = ((ConcurrentHashMap<String, PageInfo>) pages).putIfAbsent(key, info);
            if (previous != null) {
                info = previous;
            }
        }
        return info;
    }

    /**
     * Queues one event; the batch goes out when it is full or a second after its first event.
     * Events written before init are dropped.
     */
    public static void enqueue(JSONObject event) {
        Handler handler = reporter;
        if (handler == null) {
            return;
        }
        synchronized (queue) {
            try {
                // Numbers events from 1 for the life of the process; if the put fails, the event
                // still queues without a number.
                event.put("seq", ++seq);
            } catch (Exception ignore) {
            }
            queue.add(event);
            // Example: event 1 schedules a flush one second later and events 2 to 19 find it
            // pending; event 20 posts an immediate flush, and the delayed one later finds the
            // queue empty and returns unless new events have arrived. The immediate post carries
            // no token, so hasMessages(0, FLUSH) only sees the delayed one.
            if (queue.size() == BATCH_SIZE) {
                handler.post(FLUSH);
            } else if (!handler.hasMessages(0, FLUSH)) {
                // Also after a batch the collector did not take, whose last events stay queued.
                handler.postAtTime(FLUSH, FLUSH, SystemClock.uptimeMillis() + BATCH_DELAY_MILLIS);
            }
        }
    }

    private static final Runnable FLUSH = new Runnable() {
        @Override
        public void run() {
            List<JSONObject> batch;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    return;
                }
                // Copied and cleared under the lock so the network call runs without blocking
                // enqueue.
                batch = new ArrayList<>(queue);
                queue.clear();
            }
            if (!post(batch)) {
                synchronized (queue) {
                    // Put back at the front so they come before events queued during the post; a
                    // failed batch of 35 returns events 16 to 35, as subList(15, 35).
                    queue.addAll(0, batch.subList(Math.max(0, batch.size() - BATCH_SIZE), batch.size()));
                }
            }
        }
    };

    /**
     * Returns false for an empty URL, for any exception and for any status but 200, so 201 or 204
     * also count as failures.
     */
    private static boolean post(List<JSONObject> batch) {
        String url = reportUrl;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("env", environmentJson());
            body.put("evs", new JSONArray(batch));
            byte[] bytes = body.toString().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            // The body is closed before getResponseCode, which waits for the reply; disconnect in
            // finally releases the connection on every path.
            out.close();
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * org.json's put with a null value removes the key, which is how a null from the environment,
     * or a null union id, leaves its field out.
     */
    private static JSONObject environmentJson() throws Exception {
        JSONObject env = new JSONObject();
        env.put("union_id", getUnionId());
        IEnvironment e = environment;
        if (e != null) {
            env.put("app", e.getAppName());
            env.put("ch", e.getCh());
            env.put("lch", e.getLch());
            env.put("uid", e.getUid());
            env.put("city_id", e.getCityId());
            env.put("subcid", e.getSubcid());
            env.put("lat", e.getLat());
            env.put("lng", e.getLng());
            env.put("login_type", e.getLoginType());
            env.put("mno", e.getMno());
            env.put("ps", e.getPs());
            env.put("push_id", e.getPushId());
            env.put("imsi", e.getImsi());
        }
        return env;
    }

    /**
     * Writes a page view when an activity resumes and a disappear when it pauses, on the page's
     * default channel; a page with no name is named after its class unless identifying is off.
     */
    private static class AutoPageTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Example: an activity with no page info writes on the default channel with its simple
         * class name as cid; when identify is off and no name is set, nothing is written.
         */
        private void write(Activity activity, boolean view) {
            PageInfo info = pages.get(AppUtil.generatePageInfoKey(activity));
            if (info != null && info.autoPVPDDisabled) {
                return;
            }
            String name = info != null ? info.name : null;
            if (name == null && (info == null || !info.identifyDisabled)) {
                name = activity.getClass().getSimpleName();
            }
            if (name == null) {
                return;
            }
            String key = AppUtil.generatePageInfoKey(activity);
            Channel channel = getChannel(info != null && info.channelName != null ? info.channelName : "default");
            if (view) {
                channel.writePageView(key, name, null);
            } else {
                channel.writePageDisappear(key, name, null);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            write(activity, true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            write(activity, false);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Runs after pause, so the disappear has already used the entry; removing it keeps the
            // map from growing with destroyed activities.
            pages.remove(AppUtil.generatePageInfoKey(activity));
        }
    }
}
