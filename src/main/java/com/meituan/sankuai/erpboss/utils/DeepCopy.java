/*
 * Makes independent copies of objects by writing them out and reading them back, either through an
 * Android Parcel for Parcelable values or through Java serialization for Serializable ones. A null
 * argument is returned as null by every method. The Parcel methods borrow a pooled parcel and
 * recycle it after reading. The serialization methods differ in failure handling: the list variant
 * throws to the caller, while the single-object variant logs and returns null.
 */
package com.meituan.sankuai.erpboss.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;

public class DeepCopy {
    public static <T extends Parcelable> T copyParcelable(T object) {
        if (object == null) {
            return object;
        }

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(object, 0);
        // Writing leaves the position at the end, so it is rewound to 0 before the same bytes are
        // read back.
        parcel.setDataPosition(0);

        // The object's own class loader is passed so that its Parcelable creator can be found when
        // reading.
        Parcelable parcelableClone = parcel.readParcelable(object.getClass().getClassLoader());
        parcel.recycle();
        // noinspection unchecked
        return (T) (parcelableClone);

    }

    public static <T extends Parcelable> ArrayList<T> copyParcelableList(ArrayList<T> object, Parcelable.Creator<T> creator) {
        if (object == null) {
            return object;
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(object);
        parcel.setDataPosition(0);

        // The creator must match the element type that writeTypedList wrote, since it rebuilds
        // each element from the same parcel.
        ArrayList<T> parcelableClone = parcel.createTypedArrayList(creator);
        parcel.recycle();
        return parcelableClone;
    }

    public static <T> List<T> copySerializableList(List<T> list) throws IOException, ClassNotFoundException {
        if (list == null) {
            return list;
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bout);
        oos.writeObject(list);

        ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bin);
        List<T> listClone = (List<T>) ois.readObject();

        ois.close();
        bin.close();

        oos.close();
        bout.close();
        return listClone;
    }

    public static <T extends Serializable> T copySerializable(T original) {
        if (original == null) {
            return original;
        }

        T clone = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bout);
            oos.writeObject(original);

            byte[] byteData = bout.toByteArray();
            ByteArrayInputStream bin = new ByteArrayInputStream(byteData);
            @SuppressWarnings("unchecked")
            T tmpObject = (T) (new ObjectInputStream(bin).readObject());
            clone = tmpObject;
        } catch (IOException | ClassNotFoundException e) {
            Logger2.e(e);
        }
        return clone;
    }
}
