/*
 * Converts between JSON arrays and Java arrays of models or strings, and keeps nulls as nulls in
 * both directions. Reading goes through a JsonCreator: its array factory sizes the result and its
 * fromJSON fills each slot. Writing asks each model for its own JSON.
 */
package com.dianping.titansmodel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes the arrays that the models carry in their JSON form.
 */
public final class JsonHelper {

    /**
     * Builds a model, or an array of models, from JSON. The models spell its two methods in three
     * ways; each spelling hands on to the next, so a creator overrides one pair, whichever it
     * likes, and answers to all three.
     */
    public interface JsonCreator<T> {
        /**
         * The three array methods call each other in a ring, createArray to newArray to newArrayOf
         * and back, and the three object methods form the same ring. A creator that overrides no
         * method of a ring recurses until StackOverflowError.
         */
        default T[] createArray(int size) {
            return newArray(size);
        }

        default T fromJSON(JSONObject json) {
            return createFromJSON(json);
        }

        default T[] newArray(int size) {
            return newArrayOf(size);
        }

        default T createFromJSON(JSONObject json) {
            return newFromJson(json);
        }

        default T[] newArrayOf(int size) {
            return createArray(size);
        }

        default T newFromJson(JSONObject json) {
            return fromJSON(json);
        }
    }

    private JsonHelper() {
    }

    /**
     * A null array gives null; an entry that is not an object is read as null JSON.
     */
    public static <T> T[] parseArray(JSONArray array, JsonCreator<T> creator) {
        if (array == null) {
            return null;
        }
        // The result has one slot per entry, so the output keeps the input's length and positions,
        // and fromJSON must accept a null argument.
        T[] result = creator.createArray(array.length());
        for (int i = 0; i < result.length; i++) {
            result[i] = creator.fromJSON(array.optJSONObject(i));
        }
        return result;
    }

    public static String[] parseStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            // optString turns numbers and booleans into their text, so every slot holds a string.
            result[i] = array.optString(i);
        }
        return result;
    }

    public static <T extends JsonConvertible> JSONArray toJsonArray(T[] items) {
        if (items == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (T item : items) {
            // A null model still takes its place in the array, so indexes line up with the input.
            array.put(item == null ? null : item.writeToJSON());
        }
        return array;
    }

    public static JSONArray toJsonArray(String[] items) {
        if (items == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (String item : items) {
            array.put(item);
        }
        return array;
    }
}
