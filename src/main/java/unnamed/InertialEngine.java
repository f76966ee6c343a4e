/*
 * Contract for an inertial positioning engine: it is seeded with a starting Location, stopped with
 * a reason string, and reports computed positions through Callback2.
 */
package unnamed;

import android.location.Location;

public abstract interface InertialEngine {
    public abstract void setCallback(Callback2 callback);

    public abstract boolean startWithLocation(Location location);

    public abstract void stop(String reason);

    public abstract boolean isReady();

    public static abstract interface Callback2 {
        public abstract void onInertialLocation(Location location);
    }
}
