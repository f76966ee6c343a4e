/*
 * Detects Xiaomi devices whose MIUI ROM meets a version baseline, and compares build version
 * strings. The MIUI version name is read through reflection on android.os.SystemProperties and
 * cached in a static field; an empty read is retried on later calls. isOsVersionAtLeast treats the
 * Xiaomi brand specially and otherwise compares the incremental build version segment by segment.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class MiuiUtils {

    public static boolean isMiui() {
        return isXiaomiDevice() && isMiuiRom();
    }

    static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Shared cache for isMiuiRom; it stays null or empty when the property is missing, which makes
     * each later call read it again.
     */
    static String miuiVersionName;
    /**
     * 通过系统属性 ro.miui.ui.version.name 判断是否为 Miui ROM,读取结果会被缓存.
     *
     * @return true 属性存在且版本达到基线, 否则 false
     */
    static boolean isMiuiRom() {
        if (TextUtils.isEmpty(miuiVersionName)) {
            try {
                Class<?> className = Class.forName("android.os.SystemProperties");
                Method method = className.getDeclaredMethod("get", String.class);
                // SystemProperties is a hidden class, hence reflection; the Class object passed as
                // receiver is ignored because get is static.
                miuiVersionName = (String) method.invoke(className, "ro.miui.ui.version.name");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return !TextUtils.isEmpty(miuiVersionName) ? isMiuiVersionValid(miuiVersionName) : false;
    }

    /**
     * 校验 "V" 之后的 Miui 版本号是否达到基线,基线按版本号位数区分
     */
    private static boolean isMiuiVersionValid(String miuiVersionName) {
        int beta = 0;
        // The text after the first "V" is parsed as an integer and judged by its digit count.
        // Example: "V125" splits to ["", "125"], three digits, 125 >= 125 so true; "V12" gives 12
        // < 13, false; "V12.5" fails to parse, false.
        String[] betaFlags = miuiVersionName.split("V");
        if (betaFlags.length > 1 && betaFlags[1] != null) {
            int length = betaFlags[1].length();
            try {
                beta = Integer.parseInt(betaFlags[1]);
            } catch (NumberFormatException e) {
                return false;
            }
            if (length <= 2) {
                return beta >= 13;
            } else if (length == 3) {
                return beta >= 125;
            } else {
                return beta >= 1250;
            }
        } else {
            return false;
        }
    }

    /**
     * Prefers Build.DISPLAY when it already contains the incremental version, otherwise falls back
     * to the incremental string alone.
     */
    public static String getDisplayVersion() {
        return Build.DISPLAY.contains(Build.VERSION.INCREMENTAL) ? Build.DISPLAY
                : Build.VERSION.INCREMENTAL;
    }

    public static boolean isOsVersionAtLeast(String oldBrand, String version) {
        // For the Xiaomi brand the version argument is ignored and the result comes from the MIUI
        // check.
        if (oldBrand.equalsIgnoreCase("Xiaomi")) {
            return isMiui();
        }
        // Without a "V" the whole incremental string is compared; otherwise only the part between
        // the first and second "V" is used.
        String[] betaFlags = Build.VERSION.INCREMENTAL.split("V");
        if (betaFlags.length == 1) {
            return compareVersions(betaFlags[0], version);
        } else if (betaFlags.length > 1 && betaFlags[1] != null) {
            return compareVersions(betaFlags[1], version);
        }
        return false;
    }

    /**
     * Compares dot-separated numeric segments left to right, and the first differing segment
     * decides. When all shared segments match, current must have at least as many segments.
     * Example: "12.0.3" vs "12.0" is true, "12" vs "12.1" is false; a non-numeric shared segment
     * gives false.
     */
    private static boolean compareVersions(String current, String target) {
        String[] curVer = current.split("\\.");
        String[] tarVer = target.split("\\.");
        int curVerLen = curVer.length;
        int tarVerLen = tarVer.length;
        int len = Math.min(curVerLen, tarVerLen);
        int segNum = len;
        for (int i = 0; i < len; i++) {
            int curSeg = 0;
            int tarSeg = 0;
            try {
                curSeg = Integer.parseInt(curVer[i]);
                tarSeg = Integer.parseInt(tarVer[i]);
            } catch (NumberFormatException e) {
                return false;
            }
            if (curSeg > tarSeg) {
                return true;
            } else if (curSeg < tarSeg) {
                return false;
            }
            segNum--;
            if (segNum == 0) {
                return curVerLen >= tarVerLen;
            }
        }
        return false;
    }
}
