/*
 * Static holder for the application Context and a token supplier, both set once through init;
 * getToken asks the supplier on each call and yields an empty string when none is registered.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;
    private static TokenSupplier tokenSupplier;

    public static void init(Context app, TokenSupplier token) {
        appContext = app;
        tokenSupplier = token;
    }

    public interface TokenSupplier {
        String fetch();
    }

    static String getToken() {
        if (tokenSupplier != null) {
            return tokenSupplier.fetch();
        }
        return "";
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
