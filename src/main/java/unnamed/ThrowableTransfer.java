/*
 * Sends Throwables through Java serialization within a Parcel; Parcel reports a serialization
 * failure as a RuntimeException.
 */
package unnamed;

import android.os.Parcel;

public class ThrowableTransfer implements Transfer {

  @Override public boolean accepts(Object arg) {
    if (arg instanceof Throwable) {
      return true;
    }
    return false;
  }

  @Override public void write(Object value, Parcel out) {
    Throwable throwable = (Throwable) value;
    out.writeSerializable(throwable);
  }

  @Override public Object read(Parcel in) {
    return in.readSerializable();
  }
}
