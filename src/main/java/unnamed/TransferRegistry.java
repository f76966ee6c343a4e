/*
 * Static registry of Transfers, keyed by their class name, that writes values of any supported
 * kind to a Parcel and reads them back. A composite writer first records the chosen transfer's
 * class name, then the payload. The reader uses that name in readValue to get the same transfer
 * back. The built-in transfers are registered once, when the class loads.
 */
package unnamed;

import android.os.Parcel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link Transfer}注册器。
 */
public class TransferRegistry {
  /**
   * Keyed by the transfer's class name, which is also the type tag that composite writers place in
   * the Parcel.
   */
  private static final Map<String, Transfer> transfers = new ConcurrentHashMap<>();

  static {
    register(new BoxedTransfer());
    register(new ListTransfer());
    register(new MapTransfer());
    register(new ParcelableTransfer());
    register(new ArrayTransfer());
    register(new ClassTransfer());
    register(new NullTransfer());
    register(new JsonTransfer());
    register(new MethodTransfer());
    register(new ThrowableTransfer());
  }

  /**
   * 根据类名获取读取器。
   *
   * @param className 类名。
   * @return 读取器。
   */
  public static Transfer getTransfer(String className) {
    return transfers.get(className);
  }

  /**
   * 根据类获取读取器。
   *
   * @param cls 类。
   * @return 读取器。
   */
  public static Transfer getTransfer(Class<?> cls) {
    return transfers.get(cls.getName());
  }

  /**
   * 获取{@code value}所对应的读取器。
   *
   * @param value {@code value}。
   * @return 对应的读取器，无法对应时返回{@code null}。
   */
  public static Transfer findTransfer(Object value) {
    // Returns the first accepting transfer in the map's iteration order. ConcurrentHashMap does
    // not keep registration order, so a value that several transfers accept could go to any of
    // them.
    for (Map.Entry<String, Transfer> transfer : transfers.entrySet()) {
      if (transfer != null && transfer.getValue() != null) {
        if (transfer.getValue().accepts(value)) {
          return transfer.getValue();
        }
      }
    }
    return null;
  }

  /**
   * 用对应的读取器将{@code value}写出到{@link Parcel}，无对应读取器时不写。
   *
   * @param value 任意对象。
   * @param parcel {@link Parcel}。
   */
  static void writeValue(Object value, Parcel parcel) {
    // Writes no type tag; callers such as ListTransfer write the transfer name themselves before
    // calling this.
    Transfer transfer = findTransfer(value);
    if (transfer != null) {
      transfer.write(value, parcel);
    }
  }

  /**
   * 用类名对应的读取器从{@link Parcel}读取对象。
   *
   * @param clsName 类名。
   * @param parcel {@link Parcel}。
   * @return 读取后获得的对象，无对应读取器时返回{@code null}。
   */
  public static Object readValue(String clsName, Parcel parcel) {
    // An unknown name returns null without reading anything, so the rest of the Parcel is no
    // longer aligned.
    Transfer transfer = getTransfer(clsName);
    if (transfer != null) {
      return transfer.read(parcel);
    }
    return null;
  }

  /**
   * 注册读取器。
   *
   * @param transfer 读取器。
   */
  public static void register(Transfer transfer) {
    if (transfer == null) return;

    String clsName = transfer.getClass().getName();
    // The first instance registered for a class name wins, so registering another instance of a
    // built-in transfer has no effect.
    if (!transfers.containsKey(clsName)) {
      transfers.put(clsName, transfer);
    }
  }
}
