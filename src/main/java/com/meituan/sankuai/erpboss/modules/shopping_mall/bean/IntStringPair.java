/*
 * Holds an int and a String that Gson maps from JSON, and that can be passed through an Android
 * Parcel or cloned.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class IntStringPair implements Parcelable, Cloneable {

    /**
     * Gson fills this from the JSON key "id", or from "category" when that key appears instead,
     * and always writes it back as "id".
     */
    @SerializedName(value = "id", alternate = {"category"})
    public int intValue;
    /**
     * The empty alternate list means only the "name" key maps to this field.
     */
    @SerializedName(value = "name", alternate = {})
    public String strValue = "";

    public IntStringPair() {
    }

    public IntStringPair(int intValue, String strValue) {
        this.intValue = intValue;
        this.strValue = strValue;
    }

    /**
     * Must read in exactly the order writeToParcel writes, int then string, or the values come out
     * shifted.
     */
    protected IntStringPair(Parcel in) {
        intValue = in.readInt();
        strValue = in.readString();
    }

    public static final Creator<IntStringPair> CREATOR = new Creator<IntStringPair>() {
        @Override
        public IntStringPair createFromParcel(Parcel in) {
            return new IntStringPair(in);
        }

        @Override
        public IntStringPair[] newArray(int size) {
            return new IntStringPair[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(intValue);
        parcel.writeString(strValue);
    }

    /**
     * A shallow copy is enough because both fields are a primitive and an immutable String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
