/*
 * Fluent builder: create takes the context, and setLocation and setListener store optional values
 * and return the builder for chaining. build passes whatever was set, or null for anything unset,
 * to the dialog constructor.
 */
package unnamed;

import android.content.Context;

/**
 * Builds an {@link AddressDialog}, optionally preset to a location.
 */
public final class AddressDialogBuilder {

    private final Context context;
    private UserLocation location;
    private OnAddressSelectedListener<UserLocation> listener;

    private AddressDialogBuilder(Context context) {
        this.context = context;
    }

    public static AddressDialogBuilder create(Context context) {
        return new AddressDialogBuilder(context);
    }

    public AddressDialogBuilder setLocation(UserLocation location) {
        this.location = location;
        return this;
    }

    public AddressDialogBuilder setListener(OnAddressSelectedListener<UserLocation> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call creates a new dialog from the current values; nothing is shown here.
     */
    public AddressDialog build() {
        return new AddressDialog(context, location, listener);
    }
}
