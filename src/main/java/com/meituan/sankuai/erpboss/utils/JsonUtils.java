/*
 * Wraps one shared Gson instance, created when the class loads, for converting to and from JSON.
 * Only fromJson turns a syntax error into a logged null. fromJsonList lets Gson's exceptions
 * propagate to the caller.
 */
package com.meituan.sankuai.erpboss.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.Logger2;

public class JsonUtils {

    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object obj) {
        String result = null;
        if (gson != null) {
            result = gson.toJson(obj);
        }
        return result;
    }

    public static <T> List<T> fromJsonList(String json, Type type) {
        List<T> result = null;
        if (gson != null) {
            // The type must describe the full list type, for example one taken from a Gson
            // TypeToken. Otherwise elements are not built as T.
            result = gson.fromJson(json, type);
        }
        return result;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        try {
            if (gson != null) {
                // A null input yields null from Gson. Malformed JSON is caught, logged, and also
                // yields null, so callers cannot tell the two cases apart.
                result = gson.fromJson(json, classOfT);
            }
        } catch (JsonSyntaxException e) {
            Logger2.e(e);
        }
        return result;
    }
}
