/*
 * Wraps one shared lenient Gson that serialises nulls and writes complex map keys, and exposes
 * fromJson and toJson helpers that swallow failures. fromJson returns null on empty input, a null
 * type or any parse exception, and toJson returns an empty string on failure. A custom
 * deserializer registered for Map<String, Object> rebuilds the JSON tree recursively, so whole
 * numbers come back as Integer or Long instead of Gson's default Double.
 */
package com.sankuai.ng.commonutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GSON解析,
 */
public final class GsonUtils {

    /**
     * The adapter is registered for exactly Map<String, Object>, so maps with other declared type
     * arguments are not affected by it.
     */
    private static final Gson gson = new GsonBuilder().serializeNulls()
            .setLenient()
            .enableComplexMapKeySerialization()
            .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), new MapDeserializerDoubleAsIntFix())
            .create();

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        if (EmptyUtils.isEmpty(json) || type == null) {
            return null;
        }
        // Exceptions are discarded, so a caller cannot tell a parse failure from JSON that is a
        // literal null; both give null.
        T result = null;
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> tClass) {
        if (EmptyUtils.isEmpty(json) || tClass == null) {
            return null;
        }

        Object result = null;
        try {
            result = gson.fromJson(json, tClass);
        } catch (Exception e) {
        }
        return (T) result;
    }

    public static String toJson(Object object) {
        String result;
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            // Any serialisation error is reported as an empty string rather than thrown.
            result = "";
        }
        return result;
    }

    private static class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Object> {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return deserializeMap(json, typeOfT, context);
        }

        /**
         * 定义一个Map类型的字段需要自己处理
         */
        @SuppressWarnings("unchecked")
        public Map<String, Object> deserializeMap(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return (Map<String, Object>) convertElement(json);
        }

        /**
         * Recursively converts a JsonElement. Arrays become ArrayList, objects become
         * LinkedTreeMap in key order, and primitives become Boolean, String or a number. JsonNull
         * falls through to null.
         */
        public Object convertElement(JsonElement json) {
            //遍历array，逐个转换元素后放入新的list
            if (json.isJsonArray()) {
                List<Object> list = new ArrayList<>();
                JsonArray jsonArray = json.getAsJsonArray();
                for (JsonElement element : jsonArray) {
                    list.add(convertElement(element));
                }
                return list;
            }
            //遍历object，逐个转换值后放入新的map
            if (json.isJsonObject()) {
                Set<Map.Entry<String, JsonElement>> entries = json.getAsJsonObject().entrySet();
                Map<String, Object> map = new LinkedTreeMap<>();
                for (Map.Entry<String, JsonElement> entry : entries) {
                    map.put(entry.getKey(), convertElement(entry.getValue()));
                }
                return map;
            }

            //基本类型处理
            if (json.isJsonPrimitive()) {
                JsonPrimitive primitive = json.getAsJsonPrimitive();

                if (primitive.isBoolean()) {
                    return primitive.getAsBoolean();
                }

                if (primitive.isString()) {
                    return primitive.getAsString();
                }

                if (primitive.isNumber()) {
                    Number number = primitive.getAsNumber();
                    //整数值返回int或long，否则返回double
                    if (number.doubleValue() == number.intValue()) {
                        return number.intValue();
                    } else if (number.doubleValue() == number.longValue()) {
                        return number.longValue();
                    } else {
                        return number.doubleValue();
                    }
                }
            }
            // JsonNull reaches this point, so null JSON values become null entries in the map or
            // list.
            return null;
        }
    }
}
