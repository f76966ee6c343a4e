/*
 * Static-only facade that answers each field the upgrade check asks for from a different source.
 * The sources are the host's base URL, the package manager, the application singleton's channel,
 * the account and local-data managers, and android.os.Build. Every call reads the current value,
 * nothing is cached, and the private constructor stops instantiation.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

/**
 * What the upgrade check tells the update service about this app and device.
 */
public final class AppInfoProvider {

    private AppInfoProvider() {
    }

    /**
     * All package lookups go through the application returned by ApplicationUtils, so callers
     * never pass a context.
     */
    private static Context context() {
        return ApplicationUtils.getApplication();
    }

    /**
     * The update service is part of the app's server.
     */
    public static String getBaseUrl() {
        return AppConfig2.getBaseUrl();
    }

    public static String getType() {
        return "android";
    }

    public static String getAppName() {
        return context().getPackageName();
    }

    /**
     * The installed version code, or 0 when it cannot be read.
     */
    public static int getVersion() {
        try {
            // Flag 0 asks for no extra package data; only versionCode is read from the result.
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getChannel() {
        // Gives null instead of throwing while BossApplication has no instance.
        return BossApplication.instance == null ? null : BossApplication.instance.channel;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getUserId() {
        // Returns whatever AccountManager holds; nothing here checks for a signed-out user.
        return AccountManager.getInstance().getUserId();
    }

    /**
     * The city the device was last located in.
     */
    public static int getCi() {
        return LocalDataManager.getInstance().getCityId();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }
}
