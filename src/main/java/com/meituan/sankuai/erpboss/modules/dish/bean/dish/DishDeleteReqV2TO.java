/*
 * Parcelable request carrying a list of integer ids and an int scope, written and read in that
 * order.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DishDeleteReqV2TO implements Parcelable {

    public List<Integer> ids;

    public int scope;

    public DishDeleteReqV2TO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element with a type tag, and readList needs a class loader to turn
        // those tags back into Integer values.
        dest.writeList(this.ids);
        dest.writeInt(this.scope);
    }

    protected DishDeleteReqV2TO(Parcel in) {
        // A fresh list is created before reading, so ids is never null after unparcelling.
        this.ids = new ArrayList<Integer>();
        in.readList(this.ids, Integer.class.getClassLoader());
        this.scope = in.readInt();
    }

    public static final Creator<DishDeleteReqV2TO> CREATOR = new Creator<DishDeleteReqV2TO>() {
        @Override
        public DishDeleteReqV2TO createFromParcel(Parcel source) {
            return new DishDeleteReqV2TO(source);
        }

        @Override
        public DishDeleteReqV2TO[] newArray(int size) {
            return new DishDeleteReqV2TO[size];
        }
    };
}
