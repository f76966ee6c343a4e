/*
 * Sends Parcelable objects through Parcel's own writeParcelable and readParcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableTransfer implements Transfer {

  @Override public boolean accepts(Object arg) {
    return arg instanceof Parcelable;
  }

  @Override public void write(Object value, Parcel out) {
    Parcelable parcelable = (Parcelable) value;
    out.writeParcelable(parcelable, 0);
  }

  /**
   * Class names read from the Parcel are resolved with this class's class loader.
   */
  @Override public Object read(Parcel in) {
    ClassLoader classLoader = getClass().getClassLoader();
    return in.readParcelable(classLoader);
  }
}
