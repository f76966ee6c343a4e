/*
 * One selectable value of a dish attribute, with an id, a text and a selection flag, that can be
 * parcelled and serialized; clone copies the id and text only.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.io.Serializable;

@NoProGuard
public class DishAttrValueV2TO implements Parcelable, Serializable {
    public Integer id;
    public String value;

    public boolean mChoose;

    @Override
    public DishAttrValueV2TO clone() {
        // The copy keeps id and value, but its mChoose starts false.
        DishAttrValueV2TO clone = new DishAttrValueV2TO();
        clone.id = this.id;
        clone.value = this.value;
        return clone;
    }

    @Override
    public int hashCode() {
        // Combines the id and the value text with a 31 multiplier.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DishAttrValueV2TO that = (DishAttrValueV2TO) o;

        // Compares only the value text through TextUtils.equals, which treats two nulls as equal;
        // the id is not consulted.
        return TextUtils.equals(value, that.value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue lets a null id round-trip; the order of id, value and flag must match the
        // Parcel constructor.
        dest.writeValue(this.id);
        dest.writeString(this.value);
        dest.writeByte(this.mChoose ? (byte) 1 : (byte) 0);

    }

    public DishAttrValueV2TO() {
    }

    protected DishAttrValueV2TO(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.value = in.readString();
        this.mChoose = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DishAttrValueV2TO> CREATOR = new Parcelable.Creator<DishAttrValueV2TO>() {
        @Override
        public DishAttrValueV2TO createFromParcel(Parcel source) {
            return new DishAttrValueV2TO(source);
        }

        @Override
        public DishAttrValueV2TO[] newArray(int size) {
            return new DishAttrValueV2TO[size];
        }
    };
}
