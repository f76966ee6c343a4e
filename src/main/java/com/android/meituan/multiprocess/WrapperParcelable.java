/*
 * Wraps any object so it can cross a Parcel. Writing looks up a Transfer for the object, then
 * writes a presence flag, the transfer's class name and the transfer's own data. Reading checks
 * the flag and lets TransferRegistry rebuild the value from that name. The write and read order
 * must match exactly.
 */
package com.android.meituan.multiprocess;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.meituan.multiprocess.exception.TypeTransferExecption;

import unnamed.Transfer;
import unnamed.TransferRegistry;

/**
 * 泛型的序列化，支持常用类型的序列化
 */
public class WrapperParcelable implements Parcelable {
    /**
     * The flag is written first, so a null target takes a single int and the reader can tell the
     * two cases apart.
     */
    private static final int HAS_DATA = 1;
    private static final int NO_DATA = 0;

    Object target;

    private WrapperParcelable() {
    }

    WrapperParcelable(Object target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null target writes only NO_DATA and comes back as null.
        if (target != null) {
            Transfer transfer = TransferRegistry.findTransfer(target);
            if (transfer == null) {
                // Types without a registered transfer fail at write time instead of producing data
                // that can't be read back.
                throw new IllegalArgumentException(TypeTransferExecption.getDescription(target.getClass().getName()));
            }
            dest.writeInt(HAS_DATA);
            // readFromParcel passes this class name to TransferRegistry.readValue to choose the
            // decoder.
            dest.writeString(transfer.getClass().getName());
            transfer.write(target, dest);
        } else {
            dest.writeInt(NO_DATA);
        }
    }

    public static final Creator<WrapperParcelable> CREATOR = new Creator<WrapperParcelable>() {

        @Override
        public WrapperParcelable createFromParcel(Parcel source) {
            // The private no-arg constructor leaves target null until the parcel is read.
            WrapperParcelable object = new WrapperParcelable();
            object.readFromParcel(source);
            return object;
        }


        @Override
        public WrapperParcelable[] newArray(int size) {
            return new WrapperParcelable[size];
        }
    };

    void readFromParcel(Parcel parcel) {
        // Any flag other than HAS_DATA leaves target null.
        if (parcel.readInt() == HAS_DATA) {
            target = TransferRegistry.readValue(parcel.readString(), parcel);
        }
    }

    public Object getTarget() {
        return target;
    }

}
