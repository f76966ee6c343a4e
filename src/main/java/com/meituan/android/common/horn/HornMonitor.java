/*
 * Queues report payloads as JSON strings and uploads them to the Horn log endpoint, with helpers
 * for converting and comparing ISO-8601 UTC timestamps. add collects payloads into a shared list
 * only until the first-activity flag is set. reportLogs later walks that list under the same lock
 * and hands each entry to reportLog. reportLog gzips one payload, checks connectivity and posts
 * it, retrying with a sleep between attempts.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.NetworkUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

class HornMonitor {

    public static final boolean REPORT_FLAG = true;
    private static final String CONTENT_TYPE = "application/json";

    /**
     * Shared queue of pending payloads, guarded by synchronizing on the list itself in both add
     * and reportLogs.
     */
    private static List<String> readyToServerLogs = new ArrayList<>();

    static volatile boolean isActivityRunning = false;
    /**
     * Once set, add silently drops every new payload.
     */
    static volatile boolean isFirstActivityStarted = false;

    private HornMonitor() {
    }

    /**
     * Parses an ISO UTC string such as the one produced by originDateFormat into epoch
     * milliseconds, returning -1 for empty, "N/A" or unparsable input.
     */
    private static long obatinTimeStamp(String initTime) {
        if (!TextUtils.isEmpty(initTime) && !initTime.equals("N/A")) {
            try {
                SimpleDateFormat dateFormat = originDateFormat();
                Date date = dateFormat.parse(initTime);
                return date.getTime();
            } catch (Throwable t) {
                if (InnerHorn.isDebug) {
                    t.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Re-renders a UTC ISO timestamp as an English weekday-first string in the Asia/Shanghai zone;
     * on empty, "N/A" or parse failure the input is returned unchanged.
     */
    private static String switchTimeZone(String time) {
        if (!TextUtils.isEmpty(time) && !time.equals("N/A")) {
            try {
                SimpleDateFormat dateFormat = originDateFormat();
                Date date = dateFormat.parse(time);
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE MM dd yyyy HH:mm:ss Z", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                String strTime = sdf.format(date);
                return strTime;
            } catch (Throwable t) {
                if (InnerHorn.isDebug) {
                    t.printStackTrace();
                }
            }
        }
        return time;
    }

    /**
     * A new formatter is built on every call because SimpleDateFormat is not thread-safe and must
     * not be shared.
     */
    private static SimpleDateFormat originDateFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    /**
     * True only when the long stored in the cache center's init file is less than or equal to the
     * parsed time; a missing or non-numeric stored value throws and yields false.
     */
    private static boolean isOnline(HornCacheCenter center, String time) {
        if (!TextUtils.isEmpty(time) && !time.equals("N/A")) {
            boolean isOnline = false;
            try {
                Date date = originDateFormat().parse(time);
                long oldTime = Long.valueOf(center.obtainData(center.getInitFile()));
                if (oldTime <= date.getTime()) {
                    isOnline = true;
                }
            } catch (Throwable t) {
                if (InnerHorn.isDebug) {
                    t.printStackTrace();
                }
            }
            return isOnline;
        }
        return false;
    }

    static void add(String json) {
        if (isFirstActivityStarted) {
            return;
        }
        try {
            synchronized (readyToServerLogs) {
                readyToServerLogs.add(json);
            }
        } catch (Throwable t) {
            if (InnerHorn.isDebug) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Entries are removed only when reportLog returns true, so failed ones stay queued. The lock
     * is held across the network calls, so add blocks until the pass ends. Returns false only if
     * something throws.
     */
    static boolean reportLogs() {
        try {
            synchronized (readyToServerLogs) {
                Iterator<String> it = readyToServerLogs.iterator();
                while (it.hasNext()) {
                    String json = it.next();
                    if (reportLog(json)) {
                        it.remove();
                    }
                }
                return true;
            }
        } catch (Throwable t) {
            return false;
        }
    }

    static boolean reportLog(String json) {
        // Debug-only dump of the payload's log count and config names; a malformed payload is
        // printed and then still goes through the checks below.
        if (InnerHorn.isDebug) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                JSONArray logs = jsonObj.getJSONArray("logs");
                System.out.println("HornDebug>>" + "上报 size:" + logs.length() + "\n");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < logs.length(); ++i) {
                    JSONObject logItem = logs.getJSONObject(i);
                    sb.append(RequestUtils.getLogItemConfigName(logItem));
                    if (i != logs.length() - 1) {
                        sb.append(",");
                    }
                }
                System.out.println("HornDebug>>" + "上报 详情:" + sb.toString() + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(json)) {
            return false;
        }

        // A null result from the gzip conversion ends the upload with false.
        byte[] data = HornUtils.convertGZip(json);

        if (data == null) {
            return false;
        }

        if (!NetworkUtils.isConnected(InnerHorn.context)) {
            if (InnerHorn.isDebug) {
                System.out.println("HornDebug>" + "不上报，当前没有网络");
            }
            return false;
        }

        RequestBody requestBody = RequestBodyBuilder.build(data, CONTENT_TYPE);
        // A null Call from the service ends the upload before any attempt.
        Call<ResponseBody> call = HornUtils.obtainService().postLogData(requestBody);

        if (call == null) {
            return false;
        }
        Response<ResponseBody> response = null;
        // Example: with a retry count of 3, a non-200 reply drops the count to 2, then 1, then 0,
        // so at most three requests are sent; a count of 0 or less still allows one request.
        int retryTimes = HornUtils.obtainRetryTimes();
        while (true) {
            try {
                // Each attempt runs on a fresh clone because a Call can be executed only once.
                call = call.clone();
                response = call.execute();
                if (response == null) {
                    return false;
                }
                int ret = response.code();
                Logw.d("HORN_DEBUG", "loguploader url:" + response.url());
                Logw.d("HORN_DEBUG", "loguploader httpCode:" + ret);
                Logw.d("HORN_DEBUG", "loguploader message:" + response.message());
                if (ret == 200) {

                    if (null == response.body()) {
                        return false;
                    }

                    Logw.d("HORN_DEBUG", "batch logconfig network data: "
                            + response.body().string());
                    return false;
                }
            } catch (Throwable t) {
                if (InnerHorn.isDebug) {
                    t.printStackTrace();
                }
                return false;
            } finally {
                // Runs before every exit from the try, so the method also sleeps after a 200 reply
                // or an exception, not only between retries.
                HornUtils.sleepForNext(retryTimes);
            }
            // only non-200 responses are retried
            if (--retryTimes <= 0) {
                return false;
            }
        }
    }

    /**
     * Returns the offset of modifyTime from initTime, e.g. 5000 and 2000 give 3000.
     */
    private static long adjustBaseTime(long initTime, long modifyTime) {
        return modifyTime - initTime;
    }

    static boolean reportAlertLog(Context context, String nameSpace) {
        return false;
    }


}
