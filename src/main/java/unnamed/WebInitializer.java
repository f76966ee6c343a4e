/*
 * init keeps the application context rather than the one passed in, so no activity is held.
 * prepare does nothing until init has run; after that it turns on cookie acceptance in the
 * process-wide CookieManager.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Readies the WebView environment once per process: init keeps the app context, prepare loads the
 * cookie store and lets pages keep their cookies.
 */
public final class WebInitializer {
    private static Context appContext;

    private WebInitializer() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void prepare() {
        if (appContext != null) {
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }
}
