/*
 * Reads the web container's settings from a private preferences file that init opens; before init
 * every get returns its default.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The web container's settings, kept in the "knb_settings" preferences; a list setting is stored
 * as a JSON array of strings.
 */
public final class KnbSettings {
    /**
     * Null until init; shared by every caller.
     */
    private static SharedPreferences preferences;

    private KnbSettings() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("knb_settings", Context.MODE_PRIVATE);
    }

    /**
     * The default comes back before init, for a missing key, or for a list that is not a JSON
     * array.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        // The default's type decides how the stored string is read. A non-list default gets the
        // string back as stored, and a List default gets it parsed as a JSON array.
        String value = preferences == null ? null : preferences.getString(key, null);
        if (value == null) {
            return defValue;
        }
        if (!(defValue instanceof List)) {
            return (T) value;
        }
        try {
            JSONArray array = new JSONArray(value);
            List<String> list = new ArrayList<>();
            // optString turns each element into text, so [1,"a"] gives ["1","a"].
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return (T) list;
        } catch (JSONException e) {
            return defValue;
        }
    }
}
