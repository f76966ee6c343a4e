/*
 * Converts maps and bundles to JSONObject, and turns JSON text into a structured value or leaves
 * it as text.
 */
package com.meituan.mmp.lib.utils;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON of maps and bundles, and JSON text read back.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static JSONObject toJSONObject(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            try {
                // JSONObject.wrap turns collections, maps and arrays into JSON. An entry org.json
                // rejects, such as a NaN double, is skipped, so that key is missing from the
                // result.
                json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            } catch (JSONException e) {
            }
        }
        return json;
    }

    public static JSONObject toJSONObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // Same conversion as the map version, applied to each bundle value.
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
            }
        }
        return json;
    }

    /**
     * A JSONObject, JSONArray or plain value; text that is no JSON comes back as it is.
     */
    public static Object parseJson(String text) {
        try {
            Object value = new JSONTokener(text).nextValue();
            // Scalars are returned as the original text, not as parsed values; e.g. "42" comes
            // back as the String "42", not an Integer.
            return value instanceof JSONObject || value instanceof JSONArray ? value : text;
        } catch (JSONException e) {
            return text;
        }
    }
}
