// Stand-in for the server-time SDK's clock. The time server it synchronises with can't be had, so
// the clock is the device's own and never counts as synchronised: callbacks hear false.
package com.meituan.android.time;

import android.content.Context;

public class JsonArrayHelper {

    private static volatile JsonArrayHelper instance;

    private JsonArrayHelper() {
    }

    public static synchronized void JsonCreator(Context context) {
        if (instance == null) {
            instance = new JsonArrayHelper();
        }
    }

    public static JsonArrayHelper getInstance() {
        return instance;
    }

    public void addCallback(JsonSerializable callback) {
        callback.trustedTimeCallBack(false);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
