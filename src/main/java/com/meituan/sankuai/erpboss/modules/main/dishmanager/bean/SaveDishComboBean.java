/*
 * Carries a list of combo ids as a Parcelable, written with writeList and read back in the same
 * order.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SaveDishComboBean implements Parcelable {
    public List<Integer> comboIds;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.comboIds);
    }

    public SaveDishComboBean() {
    }

    /**
     * A fresh ArrayList is needed because readList adds into the list it is given rather than
     * returning one.
     */
    protected SaveDishComboBean(Parcel in) {
        this.comboIds = new ArrayList<Integer>();
        in.readList(this.comboIds, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<SaveDishComboBean> CREATOR = new Parcelable.Creator<SaveDishComboBean>() {
        @Override
        public SaveDishComboBean createFromParcel(Parcel source) {
            return new SaveDishComboBean(source);
        }

        @Override
        public SaveDishComboBean[] newArray(int size) {
            return new SaveDishComboBean[size];
        }
    };
}
