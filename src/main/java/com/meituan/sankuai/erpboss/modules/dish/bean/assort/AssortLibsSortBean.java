/*
 * Parcelable carrier for a list of category ids.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AssortLibsSortBean implements Parcelable {
    public List<Integer> cateIds;

    public AssortLibsSortBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element with a type tag. A null list is written as a marker, and
        // the constructor reads it back as an empty list because it always allocates one first.
        dest.writeList(this.cateIds);
    }

    protected AssortLibsSortBean(Parcel in) {
        this.cateIds = new ArrayList<Integer>();
        // readList fills an existing list rather than returning one, which is why the list is
        // created first. Integer's class loader lets it rebuild the boxed ids.
        in.readList(this.cateIds, Integer.class.getClassLoader());
    }

    public static final Creator<AssortLibsSortBean> CREATOR = new Creator<AssortLibsSortBean>() {
        @Override
        public AssortLibsSortBean createFromParcel(Parcel source) {
            return new AssortLibsSortBean(source);
        }

        @Override
        public AssortLibsSortBean[] newArray(int size) {
            return new AssortLibsSortBean[size];
        }
    };
}
