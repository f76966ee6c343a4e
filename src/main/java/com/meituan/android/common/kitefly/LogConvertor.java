/*
 * Builds request bodies three ways: one for a single log, one that groups live logs by category
 * and token, and one that rebuilds bodies from cached rows by category alone. All three pass their
 * log array through request, which merges the env map with device and process fields. The grouped
 * forms return a map from each body string to the logs or rows it carries.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.os.Build;

import com.sankuai.common.utils.ProcessUtils2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the upload body: a JSON array holding one request object per category, with the
 * category, the common env and the logs, e.g.
 * [{"category":"fe_perf_report","env":{...},"logs":[{"type":"tag","ts":"1","tags":{...}}]}].
 */
class LogConvertor {

    static String populateLog(Context context, Log log) throws JSONException {
        JSONArray logs = new JSONArray();
        logs.put(toJson(log));
        return request(context, categoryOf(log), log.token, log.env, logs);
    }

    /**
     * Groups the logs by category and token; each key of the result is the body of one request.
     */
    static Map<String, List<Log>> populateLog(Context context, List<Log> list) {
        Map<String, List<Log>> groups = new LinkedHashMap<>();
        Map<String, Log> firsts = new LinkedHashMap<>();
        for (Log log : list) {
            // The newline keeps category and token apart, e.g. category "a" with token "bc" and
            // category "ab" with token "c" give different keys; a null token is joined as the text
            // "null".
            String key = categoryOf(log) + "\n" + log.token;
            if (!groups.containsKey(key)) {
                groups.put(key, new java.util.ArrayList<Log>());
                // Only the first log of each group is remembered, and its env and token stand for
                // the whole group, so env maps of later logs are not sent.
                firsts.put(key, log);
            }
            groups.get(key).add(log);
        }
        Map<String, List<Log>> result = new LinkedHashMap<>();
        for (Map.Entry<String, List<Log>> entry : groups.entrySet()) {
            try {
                JSONArray logs = new JSONArray();
                for (Log log : entry.getValue()) {
                    logs.put(toJson(log));
                }
                Log first = firsts.get(entry.getKey());
                result.put(request(context, categoryOf(first), first.token, first.env, logs), entry.getValue());
            } catch (JSONException e) {
                // a group that cannot be written is left out
            }
        }
        return result;
    }

    /**
     * Turns the cached rows, grouped by category, into one request body per category.
     */
    static Map<String, List<LogEntity>> populateCacheLog(Context context, Map<String, List<LogEntity>> cached) {
        Map<String, List<LogEntity>> result = new LinkedHashMap<>();
        for (Map.Entry<String, List<LogEntity>> entry : cached.entrySet()) {
            List<LogEntity> entities = entry.getValue();
            if (entities == null || entities.isEmpty()) {
                continue;
            }
            try {
                JSONArray logs = new JSONArray();
                for (LogEntity entity : entities) {
                    // Each content is the JSON that toJson stored, so it is parsed back as is; one
                    // unparsable row drops its whole category from the result.
                    logs.put(new JSONObject(entity._content));
                }
                // The env here holds only the device fields, since rows do not store the log's
                // env; a token survives only inside each log's own JSON.
                result.put(request(context, entities.get(0)._category, null, null, logs), entities);
            } catch (JSONException e) {
                // unreadable rows stay cached
            }
        }
        return result;
    }

    static String categoryOf(Log log) {
        // Both a null and an empty channel fall back to fe_log_report.
        return log.reportChannel == null || log.reportChannel.isEmpty() ? "fe_log_report" : log.reportChannel;
    }

    static JSONObject toJson(Log log) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", log.tag == null ? "" : log.tag);
        json.put("value", log.value);
        // ts is written as a string, e.g. 1234 becomes "1234".
        json.put("ts", String.valueOf(log.ts));
        json.put("tags", log.optional == null ? new JSONObject() : new JSONObject(log.optional));
        json.put("details", log.details == null ? "" : log.details);
        json.put("raw", log.raw == null ? "" : log.raw);
        // token is added only when set, so a log without one carries no token key.
        if (log.token != null) {
            json.put("token", log.token);
        }
        return json;
    }

    private static String request(Context context, String category, String token, Map<String, Object> env,
                                  JSONArray logs) throws JSONException {
        // Device fields are put after the caller's env, so they override env entries with the same
        // names, e.g. an env "os" value is replaced by "Android".
        JSONObject envJson = env == null ? new JSONObject() : new JSONObject(env);
        envJson.put("os", "Android");
        envJson.put("osVersion", Build.VERSION.RELEASE);
        envJson.put("deviceModel", Build.MODEL);
        envJson.put("appPackage", context.getPackageName());
        envJson.put("process", ProcessUtils2.getProcessName(context));
        if (token != null) {
            envJson.put("token", token);
        }
        JSONObject request = new JSONObject();
        request.put("category", category);
        request.put("env", envJson);
        request.put("logs", logs);
        // The body is an array even for one request, so every upload has the same shape.
        return new JSONArray().put(request).toString();
    }
}
