/*
 * Wraps a single category so it can be parceled as one object. writeParcelable stores the category
 * together with its class name, and the Parcel constructor reads it back with the category class's
 * loader.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveCateInfoBean implements Parcelable {

    public DishCateV2TO dishCate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dishCate, flags);
    }

    public SaveCateInfoBean() {
    }

    protected SaveCateInfoBean(Parcel in) {
        // Supplying DishCateV2TO's class loader lets the stored class name resolve to a class when
        // the object is rebuilt.
        this.dishCate = in.readParcelable(DishCateV2TO.class.getClassLoader());
    }

    public static final Creator<SaveCateInfoBean> CREATOR
            = new Creator<SaveCateInfoBean>() {
        @Override
        public SaveCateInfoBean createFromParcel(Parcel source) {
            return new SaveCateInfoBean(source);
        }

        @Override
        public SaveCateInfoBean[] newArray(int size) {
            return new SaveCateInfoBean[size];
        }
    };
}
