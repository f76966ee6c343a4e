/*
 * Parcelable wrapper for a list of dish categories, an id and a separately stored list size, so
 * the whole set can be passed between Android components as one object.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;

import java.util.List;

public class AllDishListBeanV2 implements Parcelable {
    /**
     * Kept as its own field; nothing here derives it from dishCateList, so callers must keep the
     * two in step.
     */
    public int dishCateListSize;
    public int id;
    public List<DishCateV2TO> dishCateList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of size, then id, then list must match the read order in the Parcel
        // constructor.
        dest.writeInt(this.dishCateListSize);
        dest.writeInt(this.id);
        dest.writeTypedList(this.dishCateList);
    }

    public AllDishListBeanV2() {
    }

    protected AllDishListBeanV2(Parcel in) {
        this.dishCateListSize = in.readInt();
        this.id = in.readInt();
        // Each category is rebuilt through DishCateV2TO.CREATOR; a null list written by
        // writeTypedList comes back as null.
        this.dishCateList = in.createTypedArrayList(DishCateV2TO.CREATOR);
    }

    public static final Parcelable.Creator<AllDishListBeanV2> CREATOR = new Parcelable.Creator<AllDishListBeanV2>() {
        @Override
        public AllDishListBeanV2 createFromParcel(Parcel source) {
            return new AllDishListBeanV2(source);
        }

        @Override
        public AllDishListBeanV2[] newArray(int size) {
            return new AllDishListBeanV2[size];
        }
    };
}
