package unnamed;

/**
 * Posted when a combo's dish counts change, so the combo screens refresh their totals.
 */
public class ComboDataChangeEvent {
}
