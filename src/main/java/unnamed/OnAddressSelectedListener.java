/*
 * Callback for a location picked in the dialog; T is the dialog's location type.
 */
package unnamed;

/**
 * Gets the location picked in an {@link AddressDialog}.
 */
public interface OnAddressSelectedListener<T> {
    void onAddressSelected(AddressDialog addressDialog, T location);
}
