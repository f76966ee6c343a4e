/*
 * Describes a dish spec as a library item that can be searched, shown by name in a library list,
 * and ticked on or off through mChoose. Two specs count as equal when their ids match or their
 * names match, so a spec without an id is matched by name alone. The selection flag travels
 * through a parcel but not through clone.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.dish.bean.LibItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.NormalSearchData;

@NoProGuard
public class DishSpecV2TO implements Parcelable, NormalSearchData, LibItemInfo {

    public Integer id;
    public String name;
    public long modifyTime;

    public boolean mChoose;

    @Override
    public int describeContents() {
        return 0;
    }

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
     * Copies id, name and modifyTime only, so the copy starts with mChoose false whatever the
     * original's state. No super.clone call is made.
     */
    @Override
    public DishSpecV2TO clone() {
        DishSpecV2TO dishSpecV2TO = new DishSpecV2TO();
        dishSpecV2TO.id = id;
        dishSpecV2TO.name = name;
        dishSpecV2TO.modifyTime = modifyTime;
        return dishSpecV2TO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DishSpecV2TO dishSpecTO = (DishSpecV2TO) o;

        // Example: id 1 named "Large" equals id 2 named "Large", and id 1 named "Large" also
        // equals id 1 named "Small". TextUtils.equals treats two null names as equal.
        if (id != null) {
            return id.equals(dishSpecTO.id) || TextUtils.equals(name, dishSpecTO.name);
        } else {
            return TextUtils.equals(name, dishSpecTO.name);
        }
    }

    @Override
    public int hashCode() {
        int result = (id != null ? id.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    /**
     * The field order here must match the parcel constructor. mChoose is written as one byte, so
     * selection state survives parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.modifyTime);
        dest.writeByte(this.mChoose ? (byte) 1 : (byte) 0);
    }

    public DishSpecV2TO() {
    }

    protected DishSpecV2TO(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.modifyTime = in.readLong();
        this.mChoose = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DishSpecV2TO> CREATOR = new Parcelable.Creator<DishSpecV2TO>() {
        @Override
        public DishSpecV2TO createFromParcel(Parcel source) {
            return new DishSpecV2TO(source);
        }

        @Override
        public DishSpecV2TO[] newArray(int size) {
            return new DishSpecV2TO[size];
        }
    };

    @Override
    public String getLibItemName() {
        return name;
    }

    /**
     * Supplies no description text; callers receive null.
     */
    @Override
    public String getLibItemDes() {
        return null;
    }
}
