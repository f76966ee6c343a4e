/*
 * Adds the host's free-form data to the page answer. After the base fields are written, each
 * top-level key of data is copied in and replaces any base field with the same name.
 */
package com.dianping.titans.js;

import com.dianping.titansmodel.TTResult;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The plain result the host's generic handle() call answers with; the host's own fields (data)
 * go to the page beside the result fields.
 */
public class JsBridgeResult extends TTResult {
    public JSONObject data;

    @Override
    public void writeToJSON(JSONObject json) {
        super.writeToJSON(json);
        // A null data adds nothing, and a key whose copy fails is skipped.
        for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            try {
                json.put(key, data.get(key));
            } catch (Exception ignored) {
            }
        }
    }
}
