/*
 * Parcelable holder for a chosen set of dishes to import: an int type, a key and a list of
 * DishSpusBean. writeToParcel writes type, key and list in that order, and the Parcel constructor
 * reads them back in the same order; CREATOR is what Android uses to rebuild the object from that
 * constructor.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.erpboss.modules.dish.bean.record.ImportRecordDishBean;

import java.util.ArrayList;
import java.util.List;

public class SaveImportRecordDishesBean implements Parcelable {
    public int type;
    public String key;
    public List<ImportRecordDishBean.ResultBean.DishCatesBean.DishSpusBean> dishSpus = new ArrayList<>();
    public SaveImportRecordDishesBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or the fields are
        // read back from the wrong positions.
        dest.writeInt(this.type);
        dest.writeString(this.key);
        dest.writeList(this.dishSpus);
    }

    protected SaveImportRecordDishesBean(Parcel in) {
        this.type = in.readInt();
        this.key = in.readString();
        this.dishSpus = new ArrayList<ImportRecordDishBean.ResultBean.DishCatesBean.DishSpusBean>();
        // readList needs a class loader that can load the list's element class, so it uses the
        // DishSpusBean loader.
        in.readList(this.dishSpus, ImportRecordDishBean.ResultBean.DishCatesBean.DishSpusBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<SaveImportRecordDishesBean> CREATOR = new Parcelable.Creator<SaveImportRecordDishesBean>() {
        @Override
        public SaveImportRecordDishesBean createFromParcel(Parcel source) {
            return new SaveImportRecordDishesBean(source);
        }

        @Override
        public SaveImportRecordDishesBean[] newArray(int size) {
            return new SaveImportRecordDishesBean[size];
        }
    };
}
