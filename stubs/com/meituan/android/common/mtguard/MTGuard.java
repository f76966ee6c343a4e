// Stand-in for the device-security SDK. Its fingerprint and user check services can't be had:
// the user identification is the device's uuid, and the fingerprint data is the provider's and
// the device's fields as one JSON object, unsigned.
package com.meituan.android.common.mtguard;

import android.content.Context;
import android.os.Build;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.uuid.DeviceUuid;

import org.json.JSONException;
import org.json.JSONObject;

public class MTGuard {

    private static volatile Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static byte[] userIdentification() {
        String uuid = context == null ? null : DeviceUuid.getInstance().getUuid(context);
        return uuid == null ? null : uuid.getBytes();
    }

    public static String deviceFingerprintData(DFPInfoProvider provider) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", provider.source());
            data.put("business", provider.business());
            data.put("dpid", provider.dpid());
            data.put("optional", provider.optional());
            data.put("channel", provider.getChannel());
            data.put("uuid", provider.getUUID());
            data.put("pushToken", provider.getPushToken());
            data.put("magicNumber", provider.getMagicNumber());
            data.put("brand", Build.BRAND);
            data.put("model", Build.MODEL);
            data.put("os", "android " + Build.VERSION.RELEASE);
            return data.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
