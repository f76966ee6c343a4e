/*
 * Builds the descriptive part of a crash report. The trace, its count, the crash time, device, OS,
 * app and process details, the user id and the uuid go into one JSON object. That object is
 * flattened to a string and stored under "message" in the content passed to this node. Values come
 * from the constructor and from providers read at call time.
 */
package com.meituan.android.common.locate.mtbf.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.locate.mtbf.spec.BasePaddingNode;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.util.CrashReporter;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.unionid.oneid.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SystemInfoPaddingNode extends BasePaddingNode<JSONObject> {
    private String mTrace;
    private int mCrashVer;
    private int mCount;
    private long mCrashTime;
    private String mUUID;

    /**
     * ver, trace and count are reported as given; t is epoch milliseconds and is formatted as a
     * date on output.
     */
    public SystemInfoPaddingNode(int ver, String trace, int count, long t, String uuid) {
        mCrashVer = ver;
        mTrace = trace;
        mCount = count;
        mCrashTime = t;
        mUUID = uuid;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void proceed(JSONObject content) {
        try {
            JSONObject msgObj = new JSONObject();
            // putOpt skips a key whose value is null, so a null trace, user id or device id is
            // left out of the message.
            msgObj.putOpt("stackTrace", mTrace);
            msgObj.putOpt("count", mCount);
            // userid
            String userId = LocationUtils.getUserid();
            // Falls back to LocationUtils.getUseridFromSP when the first lookup gives null or
            // empty.
            if (TextUtils.isEmpty(userId)) {
                userId = LocationUtils.getUseridFromSP();
            }
            // SDK <= P
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                msgObj.putOpt("IMEI", AppUtil.getDeviceId(ContextProvider.getContext()));
            }
            // Formatted in the default locale and time zone, e.g. 0 ms gives "1970-01-01 00:00:00"
            // when that zone is UTC.
            SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = simpleFormatter.format(new Date(mCrashTime));
            msgObj.putOpt("CrashVer", mCrashVer);
            msgObj.putOpt("time", strDate);
            msgObj.putOpt("deviceModel", Build.MODEL);
            msgObj.putOpt("OSVer", Build.VERSION.RELEASE);
            msgObj.putOpt("AppInfo", getAppInfo(ContextProvider.getContext()));
            msgObj.putOpt("isMainProc", ProcessInfoProvider.getInstance(ContextProvider.getContext()).isInMainProcess());
            msgObj.putOpt("userid", userId);
            msgObj.putOpt("sdkver", "1.27.3.6");
            // A null or empty uuid is stored as an empty string, so the uuid key is present
            // whenever building gets this far.
            if (TextUtils.isEmpty(mUUID)) {
                mUUID = "";
            }
            msgObj.putOpt("uuid", mUUID);
            // 拼装结束
            String msgStr = msgObj.toString();
            // After toString, a newline in the trace appears as the two characters backslash and
            // n, and those become "|"; e.g. "a\nb" in the trace ends up as "a|b".
            msgStr = msgStr.replace("\\n", "|");
            // Then every "=", "#" and "&" and every escaped tab, backslash then t, is removed from
            // the whole string.
            msgStr = msgStr.replaceAll("(=|#|&|\\\\t)", "");
            content.put("message", msgStr);
        } catch (Throwable ex) {
            LogUtils.log(CrashReporter.class.getClass(), ex);
        }
    }

    /**
     * Returns "packageName:versionName", or an empty string when the package info cannot be read.
     */
    private String getAppInfo(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            return context.getPackageName() + ":" + pinfo.versionName;
        } catch (Throwable ex) {
            LogUtils.log(CrashReporter.class, ex);
        }
        return "";
    }
}
