/*
 * Mutable holder of public fields for one JS call: API name, JSON params, callback and request
 * ids, and raw JSON text.
 */
package com.dianping.titans.js;

import org.json.JSONObject;

public class JsBean {
    public String apiName;
    public JSONObject params;
    public String callbackId;
    public String requestId;
    public String rawJson;
}
