/*
 * Wraps a shared lenient `Gson` instance so that decoding never silently yields null.
 */
package com.meituan.mmp.lib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class GsonUtils2 {
    /**
     * Lenient mode accepts loosely formed JSON, such as unquoted names or single-quoted strings.
     */
    public static final Gson GSON = new GsonBuilder().setLenient().create();

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        T v = GSON.fromJson(json, classOfT);
        // Gson returns null for input such as the JSON literal null. That result is rethrown as a
        // syntax error, so callers only ever receive a non-null object or an exception.
        if (v == null) {
            throw new JsonSyntaxException("result should not be null");
        } else {
            return v;
        }
    }
}
