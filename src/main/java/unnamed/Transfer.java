/*
 * Contract for one value kind: read must consume exactly what write produced.
 */
package unnamed;

import android.os.Parcel;

public interface Transfer {
  void write(Object value, Parcel out);

  Object read(Parcel in);

  boolean accepts(Object arg);
}
