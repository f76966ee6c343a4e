// Stand-in for the server-time SDK's start: sets the clock up.
package com.meituan.android.time;

import android.content.Context;

public class TimeSync {

    public static void init(Context context) {
        JsonArrayHelper.JsonCreator(context);
    }
}
