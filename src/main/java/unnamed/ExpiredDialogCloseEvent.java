package unnamed;

/**
 * Asks the main screen's open expiry (coming or past) reminder dialog to close, once the user has acted on it.
 */
public class ExpiredDialogCloseEvent implements BusEvent {
}
