/*
 * Writes a fixed "null" string for a null value and reads it back as null, keeping the Parcel
 * layout the same as for any other value.
 */
package unnamed;

import android.os.Parcel;

public class NullTransfer implements Transfer {

  /**
   * 写{@code null}，固定写"null"。
   *
   * @param value 恒为{@code null}。
   * @param out 被写入的{@link Parcel}。
   */
  @Override public void write(Object value, Parcel out) {
    out.writeString("null");
  }

  /**
   * 读{@code null}。
   *
   * @param in 读取的{@link Parcel}。
   * @return 总是返回{@code null}。
   */
  @Override public Object read(Parcel in) {
    // The marker string must still be consumed so that later reads stay aligned.
    in.readString();
    return null;
  }

  @Override public boolean accepts(Object arg) {
    if (arg == null) {
      return true;
    }
    return false;
  }
}
