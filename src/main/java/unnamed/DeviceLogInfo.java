/*
 * Builds one JSON log line that pairs a message and its creation time with device and process
 * details held in static fields. init must run first to fill in the model, OS release, debug flag,
 * device ID, package label and main-process flag, and every instance shares those values
 * afterwards. The constructor stamps the time, and toJson merges the per-instance fields with the
 * shared ones, leaving out any that are still null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.meituan.mars.android.libmain.provider.ProcessInfo;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLogInfo {
    private String time;
    private static String phoneModel;
    private static String systemVersion;
    private static String userId;
    private static String uuid;
    private static String imei;
    private static String sdkVersion;
    private static String loggerVersion;
    private static boolean isDebug;
    private static String packageInfo;
    /**
     * Defaults to true, so a record serialized before init reports the main process.
     */
    private static boolean isMainProc = true;
    private String content;

    public DeviceLogInfo(String content) {
        this.content = content;
        // The time is taken at construction, so it marks when the message was created rather than
        // when toJson runs; the Chinese locale fixes the digits and separators of the pattern.
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Suppresses the lint check for reading the device ID without a permission check; a failed
     * read is absorbed by the catch below.
     */
    @SuppressLint("MissingPermission")
    public static void init(Context context) {
        phoneModel = android.os.Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        isDebug = LocationUtils.isBuildConfigDebug(context);
        loggerVersion = "1.6";
        try {
            // getDeviceId can throw when the permission is missing. Any Throwable is ignored,
            // which leaves imei at its previous value (null on a first call), so toJson then omits
            // the IMEI key.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable ignore) {

        }
        packageInfo = getPackageInfo(context);
        isMainProc = ProcessInfo.getInstance(context).isMainProcess();
    }

    /**
     * putOpt skips null values, so unset static fields simply do not appear, while the two
     * booleans always do. Returns null on a JSONException, so callers must handle a null line.
     */
    public String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.putOpt("time", time);
            result.putOpt("phone_model", phoneModel);
            result.putOpt("system_version", systemVersion);
            result.putOpt("UserID", userId);
            result.putOpt("UUID", uuid);
            result.putOpt("IMEI", imei);
            result.putOpt("sdk_version", sdkVersion);
            result.putOpt("logger_version", loggerVersion);
            result.putOpt("content", content);
            result.putOpt("isDebug", isDebug);
            result.putOpt("packageInfo", packageInfo);
            result.putOpt("isMainProc", isMainProc);
            return result.toString();
        } catch (JSONException e) {
            LogUtils.log(getClass(), e);
            return null;
        }
    }

    /**
     * Produces "packageName:versionName", for example "app.pkg:1.0"; if the package lookup throws,
     * the error is logged and null is returned, so toJson leaves packageInfo out.
     */
    private static String getPackageInfo(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            return packageName + ":" + versionName;
        } catch (Throwable t) {
            LogUtils.log(DeviceLogInfo.class, t);
        }
        return null;
    }
}
