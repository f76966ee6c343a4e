package org.json.alipay;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JSON object bundled with the Alipay SDK (not served), named as its callers name
 * it: b(name) says whether it has the name, a(name) gives its value (nested objects and arrays as
 * b and a), c(text) quotes a string. It hands on to org.json.
 */
public class b extends JSONObject {

    /**
     * Text that is no JSON throws IllegalArgumentException, unchecked as the SDK's own.
     */
    public b(String json) {
        super(parse(json));
    }

    private static Map<String, Object> parse(String json) {
        try {
            JSONObject parsed = new JSONObject(json);
            Map<String, Object> values = new java.util.LinkedHashMap<>();
            for (java.util.Iterator<String> keys = parsed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, parsed.get(key));
            }
            return values;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public b(Map<?, ?> values) {
        super(values);
    }

    public boolean b(String name) {
        return has(name);
    }

    public Object a(String name) {
        Object value = opt(name);
        if (value instanceof JSONObject && !(value instanceof b)) {
            return new b(value.toString());
        }
        if (value instanceof org.json.JSONArray && !(value instanceof a)) {
            return new a(value.toString());
        }
        return value;
    }

    public static String c(String text) {
        return quote(text);
    }
}
