/*
 * Serializes a reflective Method as its declaring class name, its name and its parameter types,
 * sending the Class[] through the registry. read looks the method up again on the declaring class.
 */
package unnamed;

import android.os.Parcel;

import com.android.meituan.multiprocess.StatsReporter;
import com.android.meituan.multiprocess.exception.TypeTransferExecption;

import java.lang.reflect.Method;

public class MethodTransfer implements Transfer {

  @Override public boolean accepts(Object arg) {
    if (arg instanceof Method) {
      return true;
    }
    return false;
  }

  /**
   * A null Method writes only the "null" marker in place of the class name.
   */
  @Override public void write(Object value, Parcel out) {
    if (value == null) {
      out.writeString("null");
      return;
    }
    Method method = (Method) value;
    out.writeString(method.getDeclaringClass().getName());
    out.writeString(method.getName());
    Class[] parameterTypes = method.getParameterTypes();
    Transfer parcableTransfer = TransferRegistry.findTransfer(parameterTypes);
    if (parcableTransfer == null) {
      StatsReporter.log("writeToParcel, transfer(%s) not found" + parameterTypes.toString());
      throw new IllegalArgumentException(TypeTransferExecption.getDescription(parameterTypes.toString()));
    }
    out.writeString(parcableTransfer.getClass().getName());
    TransferRegistry.writeValue(parameterTypes, out);
  }

  /**
   * getDeclaredMethod searches only the declaring class, which matches what write recorded. A
   * class or method that is no longer found returns null.
   */
  @Override public Object read(Parcel in) {
    try {
      String className = in.readString();
      if ("null".equals(className)) {
        return null;
      }
      Class declaringClass = Class.forName(className);
      String methodName = in.readString();
      String type = in.readString();
      Class[] classes = (Class[]) TransferRegistry.readValue(type, in);
      return declaringClass.getDeclaredMethod(methodName, classes);
    } catch (ClassNotFoundException | NoSuchMethodException e) {
      return null;
    }
  }
}
