/*
 * Carries a DishSpuV2TO together with a DishEditStatusBean as one value that can pass through an
 * Android Parcel and be compared by content. writeToParcel and the Parcel constructor handle the
 * two fields in the same order, dishSpu first. CREATOR rebuilds instances from that stream.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

public class DishSpuReqV2TO implements Parcelable {

    public DishSpuV2TO dishSpu;
    public DishEditStatusBean modifyOption;

    public DishSpuReqV2TO() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DishSpuReqV2TO)) {
            return false;
        }

        DishSpuReqV2TO refs = (DishSpuReqV2TO)o;

        // Either field may be null. Two nulls count as equal, but null against non-null does not.
        if (dishSpu != null ? !dishSpu.equals(refs.dishSpu) : refs.dishSpu != null) {
            return false;
        }
        return modifyOption != null ? modifyOption.equals(refs.modifyOption) : refs.modifyOption == null;
    }

    @Override
    public int hashCode() {
        int result = dishSpu != null ? dishSpu.hashCode() : 0;
        // Null fields hash as 0, so an object whose dishSpu hashes to h and whose modifyOption is
        // null yields 31 * h.
        result = 31 * result + (modifyOption != null ? modifyOption.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dishSpu, flags);
        dest.writeParcelable(this.modifyOption, flags);
    }

    protected DishSpuReqV2TO(Parcel in) {
        this.dishSpu = in.readParcelable(DishSpuV2TO.class.getClassLoader());
        this.modifyOption = in.readParcelable(DishEditStatusBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DishSpuReqV2TO> CREATOR = new Creator<DishSpuReqV2TO>() {
        @Override
        public DishSpuReqV2TO createFromParcel(Parcel source) {
            return new DishSpuReqV2TO(source);
        }

        @Override
        public DishSpuReqV2TO[] newArray(int size) {
            return new DishSpuReqV2TO[size];
        }
    };
}
