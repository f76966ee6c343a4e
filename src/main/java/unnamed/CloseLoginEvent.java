package unnamed;

/**
 * Asks an open login screen to close.
 */
public class CloseLoginEvent implements BusEvent {
}
