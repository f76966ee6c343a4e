/*
 * Uri.encode escapes everything except letters, digits, the listed delimiters and '%', so existing
 * escapes stay as they are; null passes through.
 */
package unnamed;

import android.net.Uri;

/**
 * Escapes what may not stand in a URL (spaces, non-ASCII text) and leaves its structure as it is.
 */
public class UrlEncoder {

    public static String encode(String url) {
        return url == null ? null : Uri.encode(url, ":/?#[]@!$&'()*+,;=%~");
    }
}
