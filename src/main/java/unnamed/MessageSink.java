/*
 * Receives string message data through onMessage.
 */
package unnamed;

public interface MessageSink {
    void onMessage(String data);
}
