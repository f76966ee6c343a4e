/*
 * init must run before log or logRT do anything, because until init sets the deployer,
 * shouldReport rejects every log. Each log is checked by the deployer's needDirect against its
 * token and then passed to KiteFly, which init also starts. attach registers observers with
 * Subject whether or not init has run.
 */
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.kitefly.Log;

/**
 * The app's reporting facade over KiteFly: init once, then log (batched) or logRT (sent at once).
 * The Horn config "babel" may switch a token off or sample it.
 */
public class Babel {

    /**
     * When set, uploads go through this URL instead of the collector's host; init takes it from
     * the string setting "babel_proxy_url" when it is still unset.
     */
    public static volatile String PROXYHOST;

    private static volatile BabelDeploer deploer;

    public static synchronized void init(Context context) {
        // A second init is ignored, so the proxy and context from the first call stay in place.
        if (deploer != null) {
            return;
        }
        if (PROXYHOST == null) {
            // getIdentifier returns 0 when the app defines no such string, and PROXYHOST then
            // stays null.
            int id = context.getResources().getIdentifier("babel_proxy_url", "string", context.getPackageName());
            PROXYHOST = id != 0 ? context.getString(id) : null;
        }
        KiteFly.init(context);
        // The application context is preferred so the long-lived deployer does not keep an
        // Activity alive.
        deploer = new BabelDeploer(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static void attach(String type, Observer observer) {
        Subject.getInstance().attach(type, observer);
    }

    public static void log(Log log) {
        if (shouldReport(log)) {
            KiteFly.log(log);
        }
    }

    public static void logRT(Log log) {
        if (shouldReport(log)) {
            KiteFly.logRT(log);
        }
    }

    private static boolean shouldReport(Log log) {
        // The field is read once into a local, so the null test and the needDirect call use the
        // same deployer.
        BabelDeploer current = deploer;
        return log != null && current != null && current.needDirect(log.getToken());
    }
}
