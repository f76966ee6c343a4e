/*
 * Prefix matching of a URL against a list whose entries are compared by their toString.
 */
package unnamed;

import java.util.List;

/**
 * Matching of URLs against lists of URL prefixes.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * True when the URL starts with one of the list's non-empty entries.
     */
    public static boolean contains(String url, List<?> prefixes) {
        if (url == null || prefixes == null) {
            return false;
        }
        for (Object prefix : prefixes) {
            // Null and empty entries are skipped, so "/pay/list" against [null, "", "/pay"]
            // matches only through "/pay"; a null URL or list gives false.
            if (prefix != null && !prefix.toString().isEmpty() && url.startsWith(prefix.toString())) {
                return true;
            }
        }
        return false;
    }
}
