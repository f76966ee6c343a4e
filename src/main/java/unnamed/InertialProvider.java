/*
 * Contract for an inertial location source that is started and stopped, reports readiness, and
 * delivers results through Callback2.
 */
package unnamed;

import android.location.Location;

public abstract interface InertialProvider {
  public abstract void setCallback(Callback2 callback);

  public abstract boolean isReady();

  public abstract void start();

  public abstract void stop();

  public static abstract interface Callback2 {
    public abstract void onInertialLocation(Location location);
  }
}
