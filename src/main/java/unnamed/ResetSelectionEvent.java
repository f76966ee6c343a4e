package unnamed;

/**
 * Asks the batch dish list to clear every selection.
 */
public class ResetSelectionEvent {
}
