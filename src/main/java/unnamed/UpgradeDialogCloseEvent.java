package unnamed;

/**
 * Asks the main screen's open plan-upgrade dialog to close, once the user has acted on it.
 */
public class UpgradeDialogCloseEvent implements BusEvent {
}
