/*
 * Starts location collection only when the "enable_report" flag in the config preferences allows
 * it, and returns whether LocationCollector2 reports a successful start.
 */
package unnamed;

import android.content.Context;

import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.updater.ConfigCenter2;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class CollectorModule {
    public static boolean start(Context appContext, NetworkRequester networkRequester) {
        // A missing key reads as true, so collection is on unless the config explicitly stores
        // false.
        boolean enableCollector = ConfigCenter2.getConfigPreferences(appContext).getBoolean("enable_report", true);
        LogUtils.d("CollectorModule  config enable collector?" + enableCollector);
        if (!enableCollector) {
            return false;
        }

        boolean started = LocationCollector2.start(appContext, networkRequester);
        if (started) {
            LogUtils.d("CollectorModule LocationCollector start ok");
            return true;
        } else {
            return false;
        }
    }
}
