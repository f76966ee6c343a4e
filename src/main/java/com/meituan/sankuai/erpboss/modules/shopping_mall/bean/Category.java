/*
 * Pairs an int code with a name, and can be passed through an Android Parcel or copied with clone.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class Category implements Parcelable, Cloneable{

    public int category;
    public String name = "";

    public Category() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, int first and then string;
     * changing either side alone would misread every later value.
     */
    protected Category(Parcel in) {
        category = in.readInt();
        name = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(category);
        parcel.writeString(name);
    }

    /**
     * A shallow copy is enough here because the fields are an int and an immutable String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
