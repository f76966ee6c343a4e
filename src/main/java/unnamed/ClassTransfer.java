/*
 * Serializes a Class object as a kind int followed by its name, and rebuilds it on read. Primitive
 * classes are resolved by name comparison because Class.forName cannot load a name such as "int".
 * Every other kind goes through Class.forName.
 */
package unnamed;

import android.os.Parcel;

public class ClassTransfer implements Transfer {

  private final static String BOOLEAN_NAME = boolean.class.getName();
  private final static String CHAR_NAME = char.class.getName();
  private final static String BYTE_NAME = byte.class.getName();
  private final static String SHORT_NAME = short.class.getName();
  private final static String INT_NAME = int.class.getName();
  private final static String LONG_NAME = long.class.getName();
  private final static String FLOAT_NAME = float.class.getName();
  private final static String DOUBLE_NAME = double.class.getName();
  private final static String VOID_NAME = void.class.getName();

  /**
   * Kind markers written ahead of the name; write and read must agree on them.
   */
  private int NULL_KIND = -1;
  private int OBJECT_KIND = 0;
  private int PRIMITIVE_KIND = 1;
  private int ARRAY_KIND = 2;

  @Override public boolean accepts(Object arg) {
    return arg instanceof Class;
  }

  @Override public void write(Object value, Parcel out) {
    Class clazz = (Class) value;
    int type = OBJECT_KIND;
    if (clazz == null) {
      type = NULL_KIND;
    } else if (clazz.isPrimitive()) {
      type = PRIMITIVE_KIND;
    } else if (clazz.isArray()) {
      type = ARRAY_KIND;
    }
    out.writeInt(type);
    // A null class still writes a name string, so read consumes the same two fields in every case.
    String className = type == NULL_KIND ? "null" : clazz.getName();
    out.writeString(className);
  }

  @Override public Object read(Parcel in) {
    int type = in.readInt();
    String name = in.readString();
    if (type == NULL_KIND) {
      return null;
    }

    // A primitive kind whose name matches none of these falls through to Class.forName.
    if (type == PRIMITIVE_KIND) {
      if (BOOLEAN_NAME.equals(name)) {
        return boolean.class;
      }
      if (CHAR_NAME.equals(name)) {
        return char.class;
      }
      if (short.class.getName().equals(name)) {
        return short.class;
      }
      if (byte.class.getName().equals(name)) {
        return byte.class;
      }
      if (int.class.getName().equals(name)) {
        return int.class;
      }
      if (long.class.getName().equals(name)) {
        return long.class;
      }
      if (float.class.getName().equals(name)) {
        return float.class;
      }
      if (double.class.getName().equals(name)) {
        return double.class;
      }
      if (void.class.getName().equals(name)) {
        return void.class;
      }
    }

    // Array names such as "[I" or "[Ljava.lang.String;" are accepted by forName. A class that
    // cannot be found prints a stack trace and returns null.
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }
}
