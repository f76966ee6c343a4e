/*
 * Models one combo group: its id, name, surcharge, amount, repeat rule, member SKUs and stop-sale
 * names, plus list positions and a selection flag. It can be bound from JSON by Gson, compared by
 * value, and flattened to and rebuilt from an Android Parcel. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them. equals and hashCode use the same field
 * set, and both leave selected out.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;
import com.meituan.sankuai.erpboss.modules.dish.bean.ICommonSortBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson uses the no-arg constructor, so the defaults name "", amount 1 and repeated true stay in
 * place when the JSON omits those fields; groupId is read from the key id.
 */
public final class ComboGroupTO implements MultiItemEntity, ICommonSortBean, Serializable {
    /**
     * 套餐组id
     */
    @SerializedName("id")
    public int groupId;
    /**
     * 套餐组名称
     */
    public String name = "";
    /**
     * 组内商品加价
     */
    public int price;
    /**
     * 商品份数
     */
    public int amount = 1;
    /**
     * 是否可以重复添加
     */
    public boolean repeated = true;
    /**
     * 商品列表
     */
    public List<ComboSkuTO> dishSkus;
    /**
     * 套餐组商品状态
     */
    public int status;
    /**
     * 套餐组类型
     */
    public int type;
    /**
     * 停售菜品概要
     */
    public List<String> dishSpuNames;
    /**
     * 修改时间
     */
    public long modifyTime;
    /**
     * 套餐组下标
     */
    public int groupIndex;
    /**
     * 组内的商品下标
     */
    public int itemIndex;
    /**
     * Not part of equals or hashCode, so toggling selection leaves a group equal to, and hashed
     * the same as, before; it is still written to the Parcel.
     */
    public boolean selected;

    public ComboGroupTO() {
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isRepeated() {
        return repeated;
    }

    public void setRepeated(boolean repeated) {
        this.repeated = repeated;
    }

    public List<ComboSkuTO> getDishSkus() {
        return dishSkus;
    }

    public void setDishSkus(List<ComboSkuTO> dishSkus) {
        this.dishSkus = dishSkus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getDishSpuNames() {
        return dishSpuNames;
    }

    public void setDishSpuNames(List<String> dishSpuNames) {
        this.dishSpuNames = dishSpuNames;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns 1 for groups while ComboSkuTO returns 2, so a multi-type list can tell the two row
     * kinds apart.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Sort and display text is the group name.
     */
    @Override
    public String getDes() {
        return name;
    }

    /**
     * Prints dishSpuNames under the label haltInfos, so look for that label in logs.
     */
    @Override
    public String toString() {
        return "ComboGroupTO{" +
                "groupId=" + groupId +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", amount=" + amount +
                ", repeated=" + repeated +
                ", dishSkus=" + dishSkus +
                ", status=" + status +
                ", type=" + type +
                ", haltInfos=" + dishSpuNames +
                ", modifyTime=" + modifyTime +
                ", groupIndex=" + groupIndex +
                ", itemIndex=" + itemIndex +
                ", selected=" + selected +
                '}';
    }

    /**
     * Compares by value: same class, then the four leading primitives, then equalsSecondHalf; all
     * must match, and selected is never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }

        ComboGroupTO that = (ComboGroupTO) o;

        if (groupId != that.groupId) {
            return false;
        }
        if (price != that.price) {
            return false;
        }
        if (amount != that.amount) {
            return false;
        }
        if (repeated != that.repeated) {
            return false;
        }
       return equalsSecondHalf(that);
    }

    /**
     * Checks the remaining primitives first, then the nullable name, dishSkus and dishSpuNames,
     * where two nulls count as equal; dishSkus relies on List equality, which compares ComboSkuTO
     * elements pairwise in order.
     */
    private boolean equalsSecondHalf(ComboGroupTO that) {
        if (status != that.status){
            return false;
        }
        if (type != that.type){
            return false;
        }
        if (modifyTime != that.modifyTime){
            return false;
        }
        if (groupIndex != that.groupIndex){
            return false;
        }
        if (itemIndex != that.itemIndex){
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null){
            return false;
        }
        if (dishSkus != null ? !dishSkus.equals(that.dishSkus) : that.dishSkus != null){
            return false;
        }
        return dishSpuNames != null ? dishSpuNames.equals(that.dishSpuNames)
                : that.dishSpuNames == null;
    }

    /**
     * Folds in the same fields that equals compares, multiplying by 31 at each step, so equal
     * groups always hash alike; a null reference contributes 0.
     */
    @Override
    public int hashCode() {
        int result = groupId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + price;
        result = 31 * result + amount;
        result = 31 * result + (repeated ? 1 : 0);
        result = 31 * result + (dishSkus != null ? dishSkus.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + type;
        result = 31 * result + (dishSpuNames != null ? dishSpuNames.hashCode() : 0);
        // Mixes both halves of the long: for modifyTime 2^32 + 5 the shift gives 1, the XOR gives
        // 2^32 + 4, and the int cast keeps 4.
        result = 31 * result + (int) (modifyTime ^ (modifyTime >>> 32));
        result = 31 * result + groupIndex;
        result = 31 * result + itemIndex;
        return result;
    }

    /**
     * The write order here is the wire format; the Parcel constructor below must read every field
     * at the same position, or later values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeInt(this.amount);
        dest.writeByte(this.repeated ? (byte) 1 : (byte) 0);
        // dishSkus is written as a typed list, so each element goes through
        // ComboSkuTO.writeToParcel and is restored with ComboSkuTO.CREATOR.
        dest.writeTypedList(this.dishSkus);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeStringList(this.dishSpuNames);
        dest.writeLong(this.modifyTime);
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.itemIndex);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a group from a Parcel in the order writeToParcel used; the field defaults are
     * overwritten, so amount and repeated take whatever was written.
     */
    public ComboGroupTO(Parcel in) {
        this.groupId = in.readInt();
        this.name = in.readString();
        this.price = in.readInt();
        this.amount = in.readInt();
        this.repeated = in.readByte() != 0;
        this.dishSkus = in.createTypedArrayList(ComboSkuTO.CREATOR);
        this.status = in.readInt();
        this.type = in.readInt();
        this.dishSpuNames = in.createStringArrayList();
        this.modifyTime = in.readLong();
        this.groupIndex = in.readInt();
        this.itemIndex = in.readInt();
        this.selected = in.readByte() != 0;
    }

    /**
     * Builds groups from a Parcel through the Parcel constructor and allocates arrays of a given
     * size, following the Parcelable.Creator contract.
     */
    public static final Parcelable.Creator<ComboGroupTO> CREATOR = new Parcelable.Creator<ComboGroupTO>() {
        @Override
        public ComboGroupTO createFromParcel(Parcel source) {
            return new ComboGroupTO(source);
        }

        @Override
        public ComboGroupTO[] newArray(int size) {
            return new ComboGroupTO[size];
        }
    };
}
