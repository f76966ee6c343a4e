/*
 * Gson maps the JSON keys status, data and error onto the fields. data stays an untyped map, so
 * nested objects arrive as Gson's own maps and lists.
 */
package com.meituan.android.yoda.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.yoda.retrofit.Error;

import java.util.Map;

/**
 * One answer of the verification server: status 1 with data, or an error. The data keys depend on
 * the call (page data lists the verify methods, a verify answers a response_code or the next
 * method).
 */
public class YodaResult {
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public Map<String, Object> data;
    @SerializedName("error")
    public Error error;

    @Override
    public String toString() {
        // Prints data and error whole, for logs.
        return "YodaResult{status=" + status + ", data=" + data + ", error=" + error + '}';
    }
}
