// Stand-in for the union-id SDK's device helpers: the device's own ids, as Android reports them.
package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class AppUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressWarnings("deprecation")
    public static String getSerial(Context context) {
        return Build.SERIAL;
    }
}
