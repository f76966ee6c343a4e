/*
 * Describes one dish category: its identifiers, timestamps, stored list sizes, and the dishes and
 * combos filed under it. All of these round-trip through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, because values are read back by position only.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 菜品实体类
 */
public class DishCateBean implements Parcelable {

    public int no;
    public long modifyTime;
    public long createTime;
    public int comboListSize;
    public String name;
    public int menuId;
    public int id;
    public int dishSpuListSize;
    public int type;
    public int status;
    public List<DishSpuBean> dishSpuList;//分类下的菜品
    public List<DishComboBean> comboList;//分类下的套餐

    /**
     * Only the name is set; every number is 0 and both lists are null.
     */
    public DishCateBean(String name) {
        this.name = name;
    }


    public DishCateBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.no);
        dest.writeLong(this.modifyTime);
        dest.writeLong(this.createTime);
        dest.writeInt(this.comboListSize);
        dest.writeString(this.name);
        dest.writeInt(this.menuId);
        dest.writeInt(this.id);
        dest.writeInt(this.dishSpuListSize);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        // Both lists use typed-list writes, so a null list comes back null and each element goes
        // through its element CREATOR; the ListSize counts travel separately and are not checked
        // against the lists here.
        dest.writeTypedList(this.dishSpuList);
        dest.writeTypedList(this.comboList);
    }

    protected DishCateBean(Parcel in) {
        this.no = in.readInt();
        this.modifyTime = in.readLong();
        this.createTime = in.readLong();
        this.comboListSize = in.readInt();
        this.name = in.readString();
        this.menuId = in.readInt();
        this.id = in.readInt();
        this.dishSpuListSize = in.readInt();
        this.type = in.readInt();
        this.status = in.readInt();
        this.dishSpuList = in.createTypedArrayList(DishSpuBean.CREATOR);
        this.comboList = in.createTypedArrayList(DishComboBean.CREATOR);
    }

    public static final Creator<DishCateBean> CREATOR = new Creator<DishCateBean>() {
        @Override
        public DishCateBean createFromParcel(Parcel source) {
            return new DishCateBean(source);
        }

        @Override
        public DishCateBean[] newArray(int size) {
            return new DishCateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
