/*
 * wrap returns its argument unchanged, null included, so a caller may cast the result back to the
 * type it opened.
 */
package unnamed;

import java.net.URLConnection;

/**
 * The one place every hand-made URL connection passes before use, so that app-wide connection
 * handling has a hook. No such handling is configured here: the connection comes back as it is,
 * of the same type (an HttpsURLConnection stays one).
 */
public class ConnectionHelper {

    public static URLConnection wrap(URLConnection connection) {
        return connection;
    }
}
