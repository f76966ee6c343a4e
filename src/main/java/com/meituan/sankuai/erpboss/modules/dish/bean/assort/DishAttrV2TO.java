/*
 * Describes a dish attribute, a name with a list of value options, that can be parcelled,
 * serialized, searched through NormalSearchData and shown as a library item. The selection flag
 * mChoose backs isChoose and setChoose and travels through the Parcel. It is left out of clone,
 * hashCode and equals. Equality is decided by the combined hash of id, name and values, and
 * getLibItemName and getLibItemDes build the display text.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.dish.bean.LibItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NoProGuard
public class DishAttrV2TO implements Parcelable, NormalSearchData, LibItemInfo, Serializable {
    public Integer id;

    public String name;
    public List<DishAttrValueV2TO> values;

    /**
     * Carried through the Parcel and copied by clone, but not part of hashCode or equality.
     */
    public long modifyTime;


    /**
     * Selection state; clone leaves it false on the copy.
     */
    public boolean mChoose;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isChoose() {
        return mChoose;
    }

    @Override
    public void setChoose(boolean choose) {
        mChoose = choose;
    }

    /**
     * Deep-copies the value list by cloning each value, so editing a copy's values leaves the
     * original untouched. values must be non-null because the loop reads it directly, and every
     * mChoose flag on the copy starts false.
     */
    @Override
    public DishAttrV2TO clone() {
        DishAttrV2TO dishAttrV2TO = new DishAttrV2TO();
        dishAttrV2TO.name = name;
        dishAttrV2TO.id = id;
        dishAttrV2TO.modifyTime = modifyTime;

        ArrayList<DishAttrValueV2TO> valueClones = new ArrayList<>();
        for (DishAttrValueV2TO value : values) {
            valueClones.add(value.clone());
        }
        dishAttrV2TO.values = valueClones;

        return dishAttrV2TO;
    }

    @Override
    public int hashCode() {
        // Mixes id, name and values with a 31 multiplier. values.hashCode in turn combines each
        // value's hash, which covers its id and text.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (values != null ? values.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two attributes are equal when both are DishAttrV2TO and their hashes match, so mChoose
        // and modifyTime never affect the result.
        return obj instanceof DishAttrV2TO && obj.hashCode() == this.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        // The field order of id, name, values, modifyTime and flag must match the Parcel
        // constructor; writeValue lets a null id round-trip.
        dest.writeTypedList(this.values);
        dest.writeLong(this.modifyTime);
        dest.writeByte(this.mChoose ? (byte) 1 : (byte) 0);

    }

    public DishAttrV2TO() {
    }

    protected DishAttrV2TO(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.values = in.createTypedArrayList(DishAttrValueV2TO.CREATOR);
        this.modifyTime = in.readLong();
        this.mChoose = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DishAttrV2TO> CREATOR = new Parcelable.Creator<DishAttrV2TO>() {
        @Override
        public DishAttrV2TO createFromParcel(Parcel source) {
            return new DishAttrV2TO(source);
        }

        @Override
        public DishAttrV2TO[] newArray(int size) {
            return new DishAttrV2TO[size];
        }
    };

    @Override
    public String getLibItemName() {
        // Appends a full-width colon, so the name Spicy gives Spicy：.
        return name + "：";
    }

    @Override
    public String getLibItemDes() {
        if (values != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (DishAttrValueV2TO dishAttrValueV2TO : values) {
                stringBuilder.append(dishAttrValueV2TO.value + "/");
            }


            String substring = stringBuilder.toString();
            if (substring.endsWith("/")) {
                return substring.substring(0, substring.length() - 1);
            }
        }
        return null;
    }
}
