/*
 * Parcel transfer for any Object[]. write records the component class name and the length. Then,
 * for each element, it writes the name of the transfer that handles it, followed by that
 * transfer's data. read replays the same sequence, so both methods must stay in lockstep.
 */
package unnamed;

import android.os.Parcel;

import com.android.meituan.multiprocess.exception.TypeTransferExecption;

import java.lang.reflect.Array;

/**
 * Object arrays: the element type, the length, then each element with its own transfer.
 */
public class ArrayTransfer implements Transfer {

    @Override
    public boolean accepts(Object arg) {
        return arg instanceof Object[];
    }

    @Override
    public void write(Object value, Parcel parcel) {
        Object[] array = (Object[]) value;
        parcel.writeString(array.getClass().getComponentType().getName());
        parcel.writeInt(array.length);
        for (Object item : array) {
            Transfer transfer = TransferRegistry.findTransfer(item);
            if (transfer == null) {
                // An element with no matching transfer aborts the whole write with
                // IllegalArgumentException, leaving the parcel partly written.
                throw new IllegalArgumentException(TypeTransferExecption.getDescription(item.getClass().getName()));
            }
            parcel.writeString(transfer.getClass().getName());
            TransferRegistry.writeValue(item, parcel);
        }
    }

    @Override
    public Object read(Parcel parcel) {
        String type = parcel.readString();
        int length = parcel.readInt();
        Object[] array;
        try {
            array = (Object[]) Array.newInstance(Class.forName(type), length);
        } catch (ClassNotFoundException e) {
            // If the reading side cannot load the component class, a plain Object[] of the same
            // length is used, so the elements still arrive but the array type is lost.
            array = new Object[length];
        }
        for (int i = 0; i < length; i++) {
            array[i] = TransferRegistry.readValue(parcel.readString(), parcel);
        }
        return array;
    }
}
