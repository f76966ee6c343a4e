/*
 * Represents one dish entry with a name, a price string, an error text and a duplicate-name flag.
 * Ordering and equality both rest on the index field. copy makes a fresh entry with only name and
 * price, and the Parcel methods move all five fields in a fixed order.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class Dish implements Parcelable, Comparable<Dish> {
    public String name;

    public boolean nameRepeated; //菜品名称重复的
    public String price;
    public String error;

    /**
     * Position used for ordering and equality; two dishes with the same index are equal even if
     * their names differ.
     */
    public int index;

    public Dish(String name) {
        this.name = name;
    }


    @Override
    public int compareTo(Dish dish) {
        return index - dish.index;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Dish) {
            return compareTo((Dish) o) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Copies only name and price; the copy has index 0, a null error and nameRepeated false.
     */
    public Dish copy() {
        Dish newDish = new Dish(name);
        newDish.price = price;
        return newDish;
    }

    public Dish() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.error);
        // The flag is stored as one byte, 1 for true, and is read back as any nonzero value. The
        // field order must match the Parcel constructor.
        dest.writeByte(this.nameRepeated ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
    }

    protected Dish(Parcel in) {
        this.name = in.readString();
        this.price = in.readString();
        this.error = in.readString();
        this.nameRepeated = in.readByte() != 0;
        this.index = in.readInt();
    }

    public static final Creator<Dish> CREATOR = new Creator<Dish>() {
        @Override
        public Dish createFromParcel(Parcel source) {
            return new Dish(source);
        }

        @Override
        public Dish[] newArray(int size) {
            return new Dish[size];
        }
    };
}
