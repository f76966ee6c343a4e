/*
 * Writes a Map as its entry count followed by, for each entry, a transfer name and payload for the
 * key, then a transfer name and payload for the value. For example, {"a"=1} becomes int 1, then
 * the BoxedTransfer name, tag 4, "a", then the BoxedTransfer name, tag 1, 1.
 */
package unnamed;

import android.os.Parcel;

import com.android.meituan.multiprocess.StatsReporter;
import com.android.meituan.multiprocess.exception.TypeTransferExecption;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapTransfer implements Transfer {

  @Override public boolean accepts(Object arg) {
    return arg instanceof Map;
  }

  /**
   * Every key and value must have an accepting transfer; otherwise an IllegalArgumentException is
   * thrown partway through writing.
   */
  @Override public void write(Object value, Parcel parcel) {
    Map map = (Map) value;
    parcel.writeInt(map.size());
    Iterator it = map.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      Object key = entry.getKey();
      Transfer keyTransfer = TransferRegistry.findTransfer(key);
      if (keyTransfer == null) {
        StatsReporter.log("writeToParcel, keyTransfer(%s) not found" + (key != null ? key.getClass().getName()
            : null));
        throw new IllegalArgumentException(TypeTransferExecption.getDescription(key.getClass().getName()));
      }
      parcel.writeString(keyTransfer.getClass().getName());
      TransferRegistry.writeValue(key, parcel);
      Object valueItem = entry.getValue();
      Transfer valueTransfer = TransferRegistry.findTransfer(valueItem);
      if (valueTransfer == null) {
        StatsReporter.log("writeToParcel, valueTransfer(%s) not found" + (valueItem != null ? valueItem.getClass()
            .getName() : null));
        throw new IllegalArgumentException(
            TypeTransferExecption.getDescription(valueItem.getClass().getName()));
      }
      parcel.writeString(valueTransfer.getClass().getName());
      TransferRegistry.writeValue(valueItem, parcel);
    }
  }

  /**
   * Always returns a HashMap. Entries are read in the order written, so a repeated key keeps its
   * last value.
   */
  @Override public Object read(Parcel parcel) {
    Map map = new HashMap();
    int size = parcel.readInt();
    for (int i = 0; i < size; i++) {
      String keyType = parcel.readString();
      Object key = TransferRegistry.readValue(keyType, parcel);
      String valueType = parcel.readString();
      Object value = TransferRegistry.readValue(valueType, parcel);
      map.put(key, value);
    }
    return map;
  }
}
