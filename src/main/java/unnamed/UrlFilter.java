/*
 * Boolean test on a URL string through accept.
 */
package unnamed;

public interface UrlFilter {
    boolean accept(String url);
}
