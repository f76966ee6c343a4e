// Stand-in for the server-time SDK: the time now, as the SDK's clock gives it.
package com.meituan.android.time;

public class ServerTimeClock {

    public static long currentTimeMillis() {
        return JsonArrayHelper.currentTimeMillis();
    }
}
