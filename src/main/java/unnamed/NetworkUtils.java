/*
 * Reports the device's network connection using ConnectivityManager and, for mobile links,
 * TelephonyManager. getNetworkType3 reduces the active network to an integer code, and
 * getNetworkTypeName maps that code to a label. isNetworkConnected gives a separate yes/no answer
 * from the connected flag of the active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class NetworkUtils {

    /**
     * 获取网络状态，wifi,mobile,none,
     *
     * @return int 网络状态 {未知或获取失败：-1；没有网络：0；无线网络：1；移动网络：3、4、5}
     */
    public static int getNetworkType3(Context context) {
        // The value stays -1 when the network is neither wifi nor mobile, or when the mobile radio
        // type is unknown.
        int netType = -1;
        try {
            // Any failure from here on, including a null context or a missing service, lands in
            // the catch and gives -1.
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // No active network, or one that is not available, counts as no network (0).
            if (networkInfo != null && networkInfo.isAvailable()) {
                // Locale.ROOT keeps lower-casing independent of the device language, so "WIFI"
                // becomes "wifi" on every device.
                if (TextUtils.equals(networkInfo.getTypeName().toLowerCase(Locale.ROOT), "wifi")) {
                    netType = 1;
                } else if (TextUtils.equals(networkInfo.getTypeName().toLowerCase(Locale.ROOT), "mobile")) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int networkType = telephonyManager.getNetworkType();
                    // Radio types map to codes: GPRS, EDGE and CDMA give 3, LTE gives 5, and any
                    // other type gives 4, while NETWORK_TYPE_UNKNOWN keeps -1.
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = 5;
                            break;
                        default:
                            netType = 4;
                            break;
                    }
                }
            } else {
                netType = 0;
            }

        } catch (Throwable ex) {
            return -1;
        }

        return netType;
    }

    /**
     * 获取网络状态，wifi,mobile,none,
     *
     * @return String 网络状态 {unknown：未知；none：没有网络；wifi：无线网络}
     */
    public static String getNetworkTypeName(Context context) {
        String netState = null;
        // The lookup uses the application context rather than the one given; a null context throws
        // here, before getNetworkType3's catch can apply.
        int netType = getNetworkType3(context.getApplicationContext());
        // Codes 3, 4 and 5 map to an empty string, and any code not listed falls back to unknown.
        switch (netType) {
            case -1:
                netState = "unknown";
                break;
            case 0:
                netState = "none";
                break;
            case 1:
                netState = "wifi";
                break;
            case 2:
                netState = "mobile";
                break;
            case 3:
                netState = "";
                break;
            case 4:
                netState = "";
                break;
            case 5:
                netState = "";
                break;
            default:
                netState = "unknown";
        }
        return netState;
    }

    /**
     * True when some network (Wi-Fi, mobile or another kind) is up.
     */
    public static boolean isNetworkConnected(Context context) {
        // Unlike getNetworkType3, this checks isConnected rather than isAvailable and has no
        // catch, so a missing service throws to the caller.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
