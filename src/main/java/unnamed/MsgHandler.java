/*
 * Receives a data message's body text together with the full message as JSON.
 */
package unnamed;

public interface MsgHandler {
    @Deprecated
    void handle(String msg, String msgPushJson);
}
