/*
 * Launch parameters can come from intent extras or from the data URI. Each getter looks at the
 * extra first and falls back to the URI query.
 */
package com.meituan.mmp.lib.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads a launch parameter from the intent's extras, else from its data URI's query.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static String getStringParam(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        // An extra, even an empty one, wins over a query parameter of the same key.
        String value = intent.getStringExtra(key);
        Uri data = intent.getData();
        // The isHierarchical check is needed because getQueryParameter throws on opaque URIs such
        // as mailto: ones.
        if (value == null && data != null && data.isHierarchical()) {
            value = data.getQueryParameter(key);
        }
        return value;
    }

    public static boolean getBooleanParam(Intent intent, String key, boolean defValue) {
        if (intent != null && intent.hasExtra(key)) {
            // A non-Boolean extra is parsed from its text. e.g. the String "true" gives true, and
            // a null extra becomes "null" and gives false, not defValue.
            Object value = intent.getExtras().get(key);
            return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
        }
        String value = getStringParam(intent, key);
        // parseBoolean ignores case, so "TRUE" is true and any other non-empty text is false.
        return TextUtils.isEmpty(value) ? defValue : Boolean.parseBoolean(value);
    }

    public static int getIntParam(Intent intent, String key, int defValue) {
        if (intent != null && intent.hasExtra(key)) {
            Object value = intent.getExtras().get(key);
            // A non-Integer extra, e.g. the String "5", falls through to the string lookup below,
            // which parses it.
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        try {
            String value = getStringParam(intent, key);
            return TextUtils.isEmpty(value) ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
