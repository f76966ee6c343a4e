/*
 * Abstract base that implements WebChromeBasicCallback and leaves both methods to subclasses.
 */
package unnamed;

public abstract class BaseWebChromeClient implements WebChromeBasicCallback {
}
