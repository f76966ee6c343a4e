/*
 * Writes a List as its size followed by, for each item, the registered transfer's class name and
 * that transfer's payload. read rebuilds the items in the same order.
 */
package unnamed;

import android.os.Parcel;

import com.android.meituan.multiprocess.StatsReporter;
import com.android.meituan.multiprocess.exception.TypeTransferExecption;

import java.util.LinkedList;
import java.util.List;

public class ListTransfer implements Transfer {

  @Override public boolean accepts(Object arg) {
    return arg instanceof List;
  }

  /**
   * An item with no accepting transfer throws IllegalArgumentException, leaving the Parcel partly
   * written.
   */
  @Override public void write(Object value, Parcel parcel) {
    List list = (List) value;
    parcel.writeInt(list.size());
    for (int i = 0; i < list.size(); i++) {
      Object item = list.get(i);
      Transfer transfer = TransferRegistry.findTransfer(item);
      if (transfer == null) {
        StatsReporter.log("writeToParcel, transfer(%s) not found" + item.getClass().getName());
        throw new IllegalArgumentException(TypeTransferExecption.getDescription(item.getClass().getName()));
      }
      parcel.writeString(transfer.getClass().getName());
      TransferRegistry.writeValue(item, parcel);
    }
  }

  /**
   * Always returns a LinkedList, whatever kind of list was written. An element whose type name is
   * not registered reads back as null.
   */
  @Override public Object read(Parcel parcel) {
    List list = new LinkedList();
    int size = parcel.readInt();
    for (int i = 0; i < size; i++) {
      String type = parcel.readString();
      list.add(TransferRegistry.readValue(type, parcel));
    }
    return list;
  }
}
