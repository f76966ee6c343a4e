/*
 * Holds one shared Gson that writes nulls, parses leniently and encodes Date as a string of epoch
 * milliseconds, and wraps its conversions so failures come back as null instead of exceptions.
 * Errors go to EpassportPrint, so they appear only when its debug flag is on.
 */
package com.meituan.epassport.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Date;

public class GsonUtil {

    private static final String TAG = "GsonUtil";

    private static final Gson sGson = new GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                @Override

                public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
                    return new JsonPrimitive(String.valueOf(date.getTime()));
                }
            })
            .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                public Date deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
                    return new Date(json.getAsLong());
                }
            })
            .setLenient()
            .create();

    /**
     * Returns null when serialization throws.
     */
    public static String toJson(Object obj) {
        try {
            return sGson.toJson(obj);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Every exception is caught and null returned, so the declared JsonSyntaxException never
     * reaches callers and malformed input looks the same as a JSON null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
        }
        return null;
    }

    public static <T> T fromJson(JsonElement jsonElement, Class<T> clazz) throws JsonSyntaxException {
        try {
            return sGson.fromJson(jsonElement, clazz);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
        }
        return null;
    }

    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        try {
            return sGson.fromJson(json, type);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
        }
        return null;
    }

    public static Gson gson() {
        return sGson;
    }

    /**
     * Not wrapped: malformed text throws JsonSyntaxException, and valid JSON that is not an object
     * throws IllegalStateException from getAsJsonObject.
     */
    public static JsonObject parseStrToJsonObj(String json) {
        JsonParser jsonParser = new JsonParser();
        return jsonParser.parse(json).getAsJsonObject();
    }
}
