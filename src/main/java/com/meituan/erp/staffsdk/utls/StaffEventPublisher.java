/*
 * Wraps an action and optional data string into a JSON object and hands it to StaffSDK.publish.
 */
package com.meituan.erp.staffsdk.utls;

import android.text.TextUtils;

import com.meituan.erp.staffsdk.StaffSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过 StaffSDK 发送事件
 */

public final class StaffEventPublisher {

    private static void publish(String action, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            // A null or empty data string leaves the "data" key out entirely.
            if (!TextUtils.isEmpty(data)) {
                jsonObject.put("data", data);
            }
            StaffSDK.INSTANCE.publish(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布员工信息更新事件
     */
    public static void publishUpdate() {
        // The update event carries no data, so only "action" is sent.
        publish("staffsdk.update", null);
    }

}
