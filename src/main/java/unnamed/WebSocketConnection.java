package unnamed;

/**
 * A developer-tools websocket connection.
 */
public interface WebSocketConnection {
}
