/*
 * The sending side of a connection: sendText passes on a message, and isOpen reports whether the
 * connection is open.
 */
package unnamed;

/**
 * Sends text messages over the developer-tools connection.
 */
public interface MessageSender {

    void sendText(String message);

    boolean isOpen();
}
