/*
 * Writes the eight boxed types (Integer, Float, Boolean, String, Byte, Long, Double, Character) to
 * a Parcel as an int tag followed by the payload, and read reverses this by switching on the tag.
 * The tag numbers in write and read must stay paired, because read relies on the tag alone to know
 * how many bytes follow.
 */
package unnamed;

import android.os.Parcel;

public class BoxedTransfer implements Transfer {

  @Override public boolean accepts(Object arg) {
    if (arg instanceof Integer) {
      return true;
    }
    if (arg instanceof Float) {
      return true;
    }
    if (arg instanceof Boolean) {
      return true;
    }
    if (arg instanceof String) {
      return true;
    }
    if (arg instanceof Byte) {
      return true;
    }
    if (arg instanceof Long) {
      return true;
    }
    if (arg instanceof Double) {
      return true;
    }
    if (arg instanceof Character) {
      return true;
    }
    return false;
  }

  /**
   * Boolean is written as an int, 1 or 0. Character is written as a one-character String. An
   * unsupported value writes only tag 0, which read turns back into null.
   */
  @Override public void write(Object value, Parcel out) {
    if (value instanceof Integer) {
      out.writeInt(1);
      out.writeInt(((Integer) value).intValue());
    } else if (value instanceof Float) {
      out.writeInt(2);
      out.writeFloat(((Float) value).floatValue());
    } else if (value instanceof Boolean) {
      out.writeInt(3);
      out.writeInt(((Boolean) value).booleanValue() ? 1 : 0);
    } else if (value instanceof String) {
      out.writeInt(4);
      out.writeString((String) value);
    } else if (value instanceof Byte) {
      out.writeInt(5);
      out.writeByte(((Byte) value).byteValue());
    } else if (value instanceof Long) {
      out.writeInt(6);
      out.writeLong(((Long) value).longValue());
    } else if (value instanceof Double) {
      out.writeInt(7);
      out.writeDouble(((Double) value).doubleValue());
    } else if (value instanceof Character) {
      out.writeInt(8);
      out.writeString(String.valueOf(value));
    } else {
      out.writeInt(0);
    }
  }

  /**
   * Tag 8 rebuilds the char from the first character of the string; any tag not listed here
   * returns null without reading further.
   */
  @Override public Object read(Parcel in) {
    int type = in.readInt();
    switch (type) {
      case 1:
        return Integer.valueOf(in.readInt());
      case 2:
        return Float.valueOf(in.readFloat());
      case 3:
        return Boolean.valueOf(in.readInt() == 1);
      case 4:
        return in.readString();
      case 5:
        return in.readByte();
      case 6:
        return in.readLong();
      case 7:
        return in.readDouble();
      case 8:
        return Character.valueOf(in.readString().charAt(0));
    }
    return null;
  }
}
