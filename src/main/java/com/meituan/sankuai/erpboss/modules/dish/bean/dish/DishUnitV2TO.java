/*
 * Holds an id, a name and a modifyTime, and passes them through an Android Parcel, written and
 * read in that same order and rebuilt via CREATOR.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class DishUnitV2TO implements Parcelable {

    public Integer id;
    public String name;
    public long modifyTime;

    public DishUnitV2TO() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue/readValue are used for the boxed id so that a null id survives the round
        // trip. The string and the long follow in fixed order.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.modifyTime);
    }

    protected DishUnitV2TO(Parcel in) {
        this.id = (Integer)in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.modifyTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DishUnitV2TO> CREATOR = new Creator<DishUnitV2TO>() {
        @Override
        public DishUnitV2TO createFromParcel(Parcel source) {
            return new DishUnitV2TO(source);
        }

        @Override
        public DishUnitV2TO[] newArray(int size) {
            return new DishUnitV2TO[size];
        }
    };
}
