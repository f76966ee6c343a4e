/*
 * Describes one shop with flat fields, nested region pairs and a category, all non-null by
 * default. It can be passed through an Android Parcel, and it supports a deep clone so that edits
 * to a copy leave the original's nested objects untouched.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class ShopInfo implements Parcelable, Cloneable {

    public int poiId;
    public String pointName = "";
    public String address = "";
    public String phone = "";
    public int cooperationMode;
    public int openStatus;
    public IntStringPair province = new IntStringPair();
    public IntStringPair city = new IntStringPair();
    public IntStringPair district = new IntStringPair();
    public Category category = new Category();
    public String logo = "";

    public ShopInfo() {
    }

    /**
     * super.clone copies only references, so each nested object is cloned again; without this,
     * changing the copy's city would also change the original's. Strings are immutable and can be
     * shared.
     */
    @Override
    public ShopInfo clone() throws CloneNotSupportedException {
        ShopInfo shopInfo = (ShopInfo) super.clone();
        shopInfo.category = (Category) category.clone();
        shopInfo.province = (IntStringPair) province.clone();
        shopInfo.city = (IntStringPair) city.clone();
        shopInfo.district = (IntStringPair) district.clone();
        return shopInfo;
    }


    /**
     * Must mirror the order of writeToParcel field for field. readParcelable returns null where
     * null was written, so nested fields can be null after unparcelling even though they default
     * to non-null.
     */
    protected ShopInfo(Parcel in) {
        poiId = in.readInt();
        pointName = in.readString();
        address = in.readString();
        phone = in.readString();
        cooperationMode = in.readInt();
        openStatus = in.readInt();
        province = in.readParcelable(IntStringPair.class.getClassLoader());
        city = in.readParcelable(IntStringPair.class.getClassLoader());
        district = in.readParcelable(IntStringPair.class.getClassLoader());
        category = in.readParcelable(Category.class.getClassLoader());
        logo = in.readString();
    }

    public static final Creator<ShopInfo> CREATOR = new Creator<ShopInfo>() {
        @Override
        public ShopInfo createFromParcel(Parcel in) {
            return new ShopInfo(in);
        }

        @Override
        public ShopInfo[] newArray(int size) {
            return new ShopInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(poiId);
        parcel.writeString(pointName);
        parcel.writeString(address);
        parcel.writeString(phone);
        parcel.writeInt(cooperationMode);
        parcel.writeInt(openStatus);
        // writeParcelable also records each nested object's class name, which is why the reading
        // side passes a class loader to readParcelable.
        parcel.writeParcelable(province, i);
        parcel.writeParcelable(city, i);
        parcel.writeParcelable(district, i);
        parcel.writeParcelable(category, i);
        parcel.writeString(logo);
    }
}
