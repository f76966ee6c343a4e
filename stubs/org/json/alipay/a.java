package org.json.alipay;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the JSON array bundled with the Alipay SDK (not served), named as its callers name
 * it: a() is the length, a(i) the value at i. It hands on to org.json.
 */
public class a extends JSONArray {

    /**
     * Text that is no JSON throws IllegalArgumentException, unchecked as the SDK's own.
     */
    public a(String json) {
        super(parse(json));
    }

    private static java.util.List<Object> parse(String json) {
        try {
            JSONArray parsed = new JSONArray(json);
            java.util.List<Object> values = new java.util.ArrayList<>();
            for (int i = 0; i < parsed.length(); i++) {
                values.add(parsed.get(i));
            }
            return values;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public a(Collection<?> values) {
        super(values);
    }

    public int a() {
        return length();
    }

    public Object a(int index) {
        return opt(index);
    }
}
