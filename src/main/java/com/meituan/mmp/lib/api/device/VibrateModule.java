/*
 * Handles "vibrateShort" and "vibrateLong" by running the system Vibrator for a fixed time. It
 * reports failure when the device has no vibrator.
 */
package com.meituan.mmp.lib.api.device;

import android.content.Context;
import android.os.Vibrator;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

public class VibrateModule extends ApiFunction {
    @Override
    public String[] getApiNames() {
        return new String[]{
                "vibrateLong", "vibrateShort"
        };
    }

    @Override
    public void invoke(String api, JSONObject params, IApiCallback callback) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            callback.onFail();
        } else {
            // "vibrateShort" vibrates for 15 ms; any other name, in practice "vibrateLong", gets
            // 400 ms.
            vibrator.vibrate("vibrateShort".equals(api) ? 15L : 400L);
            callback.onSuccess(null);
        }
    }
}
