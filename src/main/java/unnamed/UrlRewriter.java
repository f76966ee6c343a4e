/*
 * Maps a URL string to another string through rewrite.
 */
package unnamed;

public interface UrlRewriter {
    String rewrite(String url);
}
