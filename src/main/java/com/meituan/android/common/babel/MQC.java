/*
 * Public facade that forwards setup and observer registration to Babel and turns report arguments
 * into a kitefly Log. report and quickReport build the same Log, with details serialized to a JSON
 * string. They differ only in handing it to Babel.log or to Babel.logRT. The seven-argument
 * overloads pass null mandatory tags.
 */
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 统一上报
 */
public class MQC {

    public static void init(Context context) {
        Babel.init(context);
    }

    public static void attach(String type, Observer observer) {
        Babel.attach(type, observer);
    }

    public static void report(String reportChannel, String token, String tag, Double value, Map<String, Object> details, String contents, Map<String, Object> optional) {
        report(reportChannel, token, tag, value, details, contents, optional, null);
    }

    /**
     * A null map yields "{}". A non-String key, or a value JSONObject rejects, lands in the catch
     * and yields an empty string.
     */
    static String convertMap2str(Map p) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (p != null) {
                Set<Map.Entry> set = p.entrySet();
                for (Map.Entry entry : set) {
                    jsonObject.put((String) entry.getKey(), entry.getValue());
                }
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void quickReport(String reportChannel, String token, String tag, Double value, Map<String, Object> details, String contents, Map<String, Object> optional) {
        quickReport(reportChannel, token, tag, value, details, contents, optional, null);
    }

    /**
     * value is unboxed, so it must be non-null; the builder's name argument is always empty.
     */
    public static void report(String reportChannel, String token, String tag, Double value, Map<String, Object> details, String contents, Map<String, Object> optional, Map<String, Object> mandatoryTags) {
        String mdetails = convertMap2str(details);
        Log log = new Log.Builder("")
                .tag(tag)
                .value(value.doubleValue())
                .reportChannel(reportChannel)
                .token(token)
                .details(mdetails)
                .raw(contents)
                .optional(optional)
                .env(mandatoryTags)
                .build();
        // Ordinary path; quickReport differs only by sending through Babel.logRT.
        Babel.log(log);
    }

    public static void quickReport(String reportChannel, String token, String tag, Double value, Map<String, Object> details, String contents, Map<String, Object> optional, Map<String, Object> mandatoryTags) {
        String mdetails = convertMap2str(details);
        Log log = new Log.Builder("").tag(tag).value(value.doubleValue()).reportChannel(reportChannel)
                .token(token).details(mdetails).raw(contents).optional(optional).env(mandatoryTags).build();
        Babel.logRT(log);
    }
}
