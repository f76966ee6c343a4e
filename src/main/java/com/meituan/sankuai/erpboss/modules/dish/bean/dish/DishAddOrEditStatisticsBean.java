/*
 * Counts how often each editing action happens while a dish is added or edited, kept as nine int
 * counters that can be parcelled between Android components. The counters start at zero, and
 * nothing here increments them. writeToParcel and the parcel constructor must list the fields in
 * the same order, because a parcel carries values by position, not by name.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

public class DishAddOrEditStatisticsBean implements Parcelable {

    public int skuScanCount; //SKU扫码次数
    public int chooseSpecFromLibCount; //从库中选择规格次数
    public int chooseUnitCount; //选择包装单位次数
    public int saleChangeCount; //售卖方式改变次数
    public int chooseSideDishFrommLibCount; //从库中选择配菜次数
    public int sideDishSortCount; //配菜改变排序次数
    public int chooseAttributeFromLibCount; //从库中选择做法次数
    public int attributeSortCount; //做法改变排序次数
    public int attributeEditCount; //做法编辑次数

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the parcel constructor one for one. Adding a
        // counter means adding it to both methods at the same position.
        dest.writeInt(this.skuScanCount);
        dest.writeInt(this.chooseSpecFromLibCount);
        dest.writeInt(this.chooseUnitCount);
        dest.writeInt(this.saleChangeCount);
        dest.writeInt(this.chooseSideDishFrommLibCount);
        dest.writeInt(this.sideDishSortCount);
        dest.writeInt(this.chooseAttributeFromLibCount);
        dest.writeInt(this.attributeSortCount);
        dest.writeInt(this.attributeEditCount);
    }

    public DishAddOrEditStatisticsBean() {
    }

    /**
     * Reads the nine counters back in exactly the order writeToParcel wrote them; a mismatch would
     * silently shift values into the wrong fields.
     */
    protected DishAddOrEditStatisticsBean(Parcel in) {
        this.skuScanCount = in.readInt();
        this.chooseSpecFromLibCount = in.readInt();
        this.chooseUnitCount = in.readInt();
        this.saleChangeCount = in.readInt();
        this.chooseSideDishFrommLibCount = in.readInt();
        this.sideDishSortCount = in.readInt();
        this.chooseAttributeFromLibCount = in.readInt();
        this.attributeSortCount = in.readInt();
        this.attributeEditCount = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<DishAddOrEditStatisticsBean> CREATOR = new Parcelable.Creator<DishAddOrEditStatisticsBean>() {
        @Override
        public DishAddOrEditStatisticsBean createFromParcel(Parcel source) {
            return new DishAddOrEditStatisticsBean(source);
        }

        @Override
        public DishAddOrEditStatisticsBean[] newArray(int size) {
            return new DishAddOrEditStatisticsBean[size];
        }
    };

    @Override
    public String toString() {
        // Includes all nine counters with their field names.
        return "DishAddOrEditStatisticsBean{" +
                "skuScanCount=" + skuScanCount +
                ", chooseSpecFromLibCount=" + chooseSpecFromLibCount +
                ", chooseUnitCount=" + chooseUnitCount +
                ", saleChangeCount=" + saleChangeCount +
                ", chooseSideDishFrommLibCount=" + chooseSideDishFrommLibCount +
                ", sideDishSortCount=" + sideDishSortCount +
                ", chooseAttributeFromLibCount=" + chooseAttributeFromLibCount +
                ", attributeSortCount=" + attributeSortCount +
                ", attributeEditCount=" + attributeEditCount +
                '}';
    }
}
