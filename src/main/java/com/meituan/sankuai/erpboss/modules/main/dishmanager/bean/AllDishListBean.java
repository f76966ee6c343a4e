/*
 * Holds a list of dish categories with an id and a stored count, and writes and reads them through
 * a Parcel in matching order.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 菜品实体类
 */
public class AllDishListBean implements Parcelable{
    public  int                  dishCateListSize;
    public  int                  id;
    public  List<DishCateBean>   dishCateList;

    public AllDishListBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dishCateListSize);
        dest.writeInt(this.id);
        // Each category is written with DishCateBean's own writeToParcel; a null list is read back
        // as null by createTypedArrayList, and dishCateListSize is stored as given, not taken from
        // the list.
        dest.writeTypedList(this.dishCateList);
    }

    protected AllDishListBean(Parcel in) {
        this.dishCateListSize = in.readInt();
        this.id = in.readInt();
        this.dishCateList = in.createTypedArrayList(DishCateBean.CREATOR);
    }

    public static final Creator<AllDishListBean> CREATOR = new Creator<AllDishListBean>() {
        @Override
        public AllDishListBean createFromParcel(Parcel source) {
            return new AllDishListBean(source);
        }

        @Override
        public AllDishListBean[] newArray(int size) {
            return new AllDishListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
