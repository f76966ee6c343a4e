/*
 * Holds one dish category: its id, type, name, the spec, attribute and side-dish lists, and either
 * plain dishes or combos. It implements Parcelable so it can pass between Android components, and
 * the Parcel constructor reads fields in exactly the order writeToParcel writes them. Equality is
 * split between equals and equalsSecondHalf, with counts, id and type checked first and then name,
 * lists and modifyTime. The type value decides which list getDishSize and getDishList expose: 2
 * selects combos, 1 selects dishSpus.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.dish.bean.ICommonSortBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishCateInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;

import java.util.ArrayList;
import java.util.List;

/**
 * Function ：点菜分类 类
 */
public class DishCateV2TO implements Parcelable, ICommonSortBean, DishCateInfo {

    public Integer id;
    /**
     * Defaults to 0, which matches neither branch in getDishSize or getDishList, so both give an
     * empty result until type is set to 1 or 2.
     */
    public Integer type = 0; // 1为普通类型， 2为套餐分类
    public String name;
    public ArrayList<DishSpecV2TO> dishSpecs;
    public ArrayList<DishAttrV2TO> dishAttrs;
    public ArrayList<SideDishV2TO> sideDishes;

    public List<DishSpuV2TO> dishSpus;
    public List<ComboTO> combos;
    public Long modifyTime;

    /**
     * These counts are stored separately from the lists, and they are parceled, compared and
     * hashed in their own right.
     */
    public int dishSpecCnt;
    public int dishAttrCnt;
    public int sideDishCnt;
    /**
     * Only isLastOne() reads this field; it is left out of the parcel, equals and hashCode, so a
     * copy rebuilt from a Parcel has false.
     */
    public boolean isLastOne;

    public DishCateV2TO(){
    }

    /**
     * Reads must mirror writeToParcel one for one. readValue restores the boxed id, type and
     * modifyTime including null, and each createTypedArrayList uses its element type's CREATOR.
     */
    protected DishCateV2TO(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        dishSpecs = in.createTypedArrayList(DishSpecV2TO.CREATOR);
        dishAttrs = in.createTypedArrayList(DishAttrV2TO.CREATOR);
        sideDishes = in.createTypedArrayList(SideDishV2TO.CREATOR);
        dishSpus = in.createTypedArrayList(DishSpuV2TO.CREATOR);
        combos = in.createTypedArrayList(ComboTO.CREATOR);
        modifyTime = (Long) in.readValue(Long.class.getClassLoader());
        dishSpecCnt = in.readInt();
        dishAttrCnt = in.readInt();
        sideDishCnt = in.readInt();
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<DishCateV2TO> CREATOR = new Creator<DishCateV2TO>() {
        @Override
        public DishCateV2TO createFromParcel(Parcel in) {
            return new DishCateV2TO(in);
        }

        @Override
        public DishCateV2TO[] newArray(int size) {
            return new DishCateV2TO[size];
        }
    };

    @Override
    public String getDes() {
        return name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the name is set; type stays 0 and every list stays null.
     */
    public DishCateV2TO(String name) {
        this.name = name;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DishCateV2TO)) return false;

        DishCateV2TO that = (DishCateV2TO) o;

        // The cheap primitive counts are compared before any object fields.
        if (this.dishSpecCnt != that.dishSpecCnt) return false;
        if (this.dishAttrCnt != that.dishAttrCnt) return false;
        if (this.sideDishCnt != that.sideDishCnt) return false;
        if (this.id != null ? !this.id.equals(that.id) : that.id!= null) return false;
        if (this.type != null ? !this.type.equals(that.type) : that.type != null) return false;
        // The remaining fields are compared in equalsSecondHalf, which equals calls only when
        // every check above has passed.
        return this.equalsSecondHalf(that);
    }

    private boolean equalsSecondHalf(DishCateV2TO that) {
        if (this.name != null ? !this.name.equals(that.name) : that.name != null) return false;
        if (this.dishSpecs != null ? !this.dishSpecs.equals(that.dishSpecs) : that.dishSpecs != null)
            return false;
        if (this.dishAttrs != null ? !this.dishAttrs.equals(that.dishAttrs) : that.dishAttrs != null)
            return false;
        if (this.sideDishes != null ? !this.sideDishes.equals(that.sideDishes) : that.sideDishes != null)
            return false;
        if (this.dishSpus != null ? !this.dishSpus.equals(that.dishSpus) : that.dishSpus != null)
            return false;
        if (this.combos != null ? !this.combos.equals(that.combos) : that.combos != null)
            return false;
        // The last field decides the result, and two null modifyTime values count as equal.
        return this.modifyTime != null ? this.modifyTime.equals(that.modifyTime) : that.modifyTime == null;
    }

    /**
     * Mixes the fields that equals compares with the usual 31 multiplier, treating null as 0.
     */
    @Override public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (dishSpecs != null ? dishSpecs.hashCode() : 0);
        result = 31 * result + (dishAttrs != null ? dishAttrs.hashCode() : 0);
        result = 31 * result + (sideDishes != null ? sideDishes.hashCode() : 0);
        result = 31 * result + (dishSpus != null ? dishSpus.hashCode() : 0);
        result = 31 * result + (combos != null ? combos.hashCode() : 0);
        result = 31 * result + (modifyTime != null ? modifyTime.hashCode() : 0);
        result = 31 * result + dishSpecCnt;
        result = 31 * result + dishAttrCnt;
        result = 31 * result + sideDishCnt;
        return result;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * writeValue keeps null for the boxed fields, and writeTypedList writes a marker for a null
     * list that createTypedArrayList turns back into null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(type);
        dest.writeString(name);
        dest.writeTypedList(dishSpecs);
        dest.writeTypedList(dishAttrs);
        dest.writeTypedList(sideDishes);
        dest.writeTypedList(dishSpus);
        dest.writeTypedList(combos);
        dest.writeValue(modifyTime);
        dest.writeInt(dishSpecCnt);
        dest.writeInt(dishAttrCnt);
        dest.writeInt(sideDishCnt);
    }

    /**
     * Unboxes id into an int.
     */
    public int getCateId(){
        return id;
    }

    @Override
    public String getCateName() {
        // A null or empty name becomes "" so callers always get a non-null string.
        return !TextUtils.isEmpty(name) ? name : "";
    }

    /**
     * For example, type 2 with three combos gives 3, while type 1 with a null dishSpus gives 0.
     */
    public int getDishSize() {
        int size = 0;
        if(type == 2 && combos != null)
            size = combos.size();
        if(type == 1 && dishSpus != null)
            size = dishSpus.size();
        return size;
    }

    @Override
    public List<? extends DishItemInfo> getDishList() {
        if(type == 2 && combos != null)
            return combos;
        if(type == 1 && dishSpus != null)
            return dishSpus;
        // A new empty list is returned whenever neither branch applies, so callers never receive
        // null.
        return new ArrayList<>();
    }

    @Override
    public boolean isCombo() {
        return  type == 2;
    }

    @Override
    public boolean isLastOne() {
        return isLastOne;
    }
}
