/*
 * Sends a message to one view's bridge or to all, or returns a resolved string.
 */
package unnamed;

public interface CpuBridgeHandler {
    void dispatch(String message, String viewIDStr, String bridgeName);

    void dispatchAll(String message);

    String resolve(String message, String viewIDStr, String bridgeName);
}
