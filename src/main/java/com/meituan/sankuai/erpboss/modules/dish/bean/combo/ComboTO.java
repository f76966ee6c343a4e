/*
 * Combo record exchanged as a Parcelable, a Serializable and a DishSkuInfo, with public fields
 * also reachable through getters and setters. getPriceTag turns the price fields into a styled
 * price-per-unit label, choosing between the single price and the comboPrice bean by type. equals
 * compares every field through a chain of four helper methods, and hashCode mixes every field
 * except isSelected. writeToParcel and the Parcel constructor must keep the same field order for a
 * combo to survive a parcel round trip.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishSkuInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SaleTimeV2TO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ComboTO implements Parcelable, DishSkuInfo, Serializable {

    /**
     * Boxed so it can be null; parcelled with writeValue, which keeps null through the round trip.
     */
    public Integer id;

    public int cateId;

    /**
     * Type 4 selects the single price field in getPriceTag and in ComboDraft; other types read
     * comboPrice.
     */
    public int type;

    public String name;

    /**
     * Boxed price used for type 4 or when comboPrice is null; written with writeValue so null
     * survives parcelling.
     */
    public Integer price;

    /**
     * Parcelled with writeSerializable, so its class has to be Serializable; getPriceTag reads its
     * price, priceLow and priceHigh.
     */
    public ComboPriceBean comboPrice;

    public String no;

    public ArrayList<ComboSkuTO> dishSkus;

    public ArrayList<ComboGroupTO> comboGroups;

    /**
     * ComboDraft prefers the first entry over imgUrl, but getImgCoverUrl reads only imgUrl.
     */
    public List<String> imgUrls;

    public String imgUrl;

    public int status;

    public String desc;

    /**
     * Part of equality, so two copies that differ only in modify time are not equal.
     */
    public long modifyTime;

    public List<ComboReason> haltInfos; // 停售原因列表

    public String unit; // 单位

    public int minCount; // 最少点几个

    public String cateName; // 品类名

    public SaleTimeV2TO saleTime; // 套餐销售时间段

    public String code; // 套餐短码

    /**
     * Compared by equals and parcelled, but left out of hashCode. That stays consistent because
     * equal objects agree on every hashed field.
     */
    public boolean isSelected;

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * Overload of setId(Integer); an int argument binds to this one and is boxed on assignment.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns only the single image URL, never an entry of imgUrls.
     */
    @Override
    public String getImgCoverUrl() {
        return imgUrl;
    }

    /**
     * When comboPrice.price is 0 and low and high differ, the result is the low price, a dash and
     * the high price, each with a yen sign, then "/" + unit and a space. A nonzero
     * comboPrice.price wins over the range, and equal bounds show one price.
     */
    @Override
    public SpannableStringBuilder getPriceTag() {
        SpannableStringBuilder groupPriceSpannable = new SpannableStringBuilder();
        String groupPriceSpannableStr;
        // 单价
        if (type == 4 || null == comboPrice) {
            groupPriceSpannableStr = "¥" + DecimalUtils.formatCentsToPrice(price);
        } else {
            // 区间价
            if (comboPrice.price != 0) {
                groupPriceSpannableStr = "¥" + DecimalUtils.formatCentsToPrice(comboPrice.price);
            } else {
                if (comboPrice.priceHigh == comboPrice.priceLow) {
                    groupPriceSpannableStr = "¥" + DecimalUtils.formatCentsToPrice(comboPrice.priceLow);
                } else {
                    groupPriceSpannableStr = "¥" + DecimalUtils.formatCentsToPrice(comboPrice.priceLow) + "-" +
                            "¥" + DecimalUtils.formatCentsToPrice(comboPrice.priceHigh);
                }
            }
        }
        SpannableString groupPriceAndUnitStr = new SpannableString(groupPriceSpannableStr + "/" + unit + " ");
        // Color and size spans cover only the price text, not the "/unit " suffix;
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span end inherit them.
        groupPriceAndUnitStr.setSpan(
                new ForegroundColorSpan(BossApplication.instance.getResources().getColor(R.color.boss_brand_text_color_5)),
                0, groupPriceSpannableStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The size is computed by BitmapUtil.sp2px from 14 for the application context and applied
        // as an absolute pixel size.
        groupPriceAndUnitStr.setSpan(
                new AbsoluteSizeSpan(BitmapUtil.sp2px(BossApplication.instance, 14.0F)),
                0, groupPriceSpannableStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        groupPriceSpannable.append(groupPriceAndUnitStr);

        return groupPriceSpannable;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public ComboPriceBean getComboPrice() {
        return comboPrice;
    }

    public void setComboPrice(ComboPriceBean comboPrice) {
        this.comboPrice = comboPrice;
    }

    public String getNo() {
        return no;
    }

    public void setNo(final String no) {
        this.no = no;
    }

    public ArrayList<ComboSkuTO> getDishSkus() {
        return dishSkus;
    }

    public void setDishSkus(ArrayList<ComboSkuTO> dishSkus) {
        this.dishSkus = dishSkus;
    }

    public ArrayList<ComboGroupTO> getComboGroups() {
        return comboGroups;
    }

    public void setComboGroups(final ArrayList<ComboGroupTO> comboGroups) {
        this.comboGroups = comboGroups;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<ComboReason> getHaltInfos() {
        return haltInfos;
    }

    public void setHaltInfos(List<ComboReason> haltInfos) {
        this.haltInfos = haltInfos;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public SaleTimeV2TO getSaleTime() {
        return saleTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSaleTime(SaleTimeV2TO saleTime) {
        this.saleTime = saleTime;
    }

    /**
     * Lists every field, with nested lists and beans shown through their own toString.
     */
    @Override
    public String toString() {
        return "ComboTO{" +
                "id=" + id +
                ", cateId=" + cateId +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", comboPrice=" + comboPrice +
                ", no='" + no + '\'' +
                ", dishSkus=" + dishSkus +
                ", comboGroups=" + comboGroups +
                ", imgUrls=" + imgUrls +
                ", imgUrl='" + imgUrl + '\'' +
                ", status=" + status +
                ", desc='" + desc + '\'' +
                ", modifyTime=" + modifyTime +
                ", haltInfos=" + haltInfos +
                ", unit='" + unit + '\'' +
                ", minCount=" + minCount +
                ", cateName='" + cateName + '\'' +
                ", saleTime=" + saleTime +
                ", code=" + code +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public int getStatusIcon() {
        return status == 2? 0x12 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Fields are checked through a chain: int and long fields first in equalsFirstHalf, then
        // references in the second, third and fourth helpers; the first mismatch returns false.
        return equalsFirstHalf((ComboTO) o);
    }

    private boolean equalsFirstHalf(final ComboTO combo) {
        if (cateId != combo.cateId) return false;
        if (type != combo.type) return false;
        if (status != combo.status) return false;
        if (modifyTime != combo.modifyTime) return false;
        if (minCount != combo.minCount) return false;
        return equalsSecondHalf(combo);
    }

    /**
     * Last link of the chain: unit, category name, sale time and code; its result is the final
     * answer of equals.
     */
    private boolean equalsFourthHalf(final ComboTO combo) {
        if (unit != null ? !unit.equals(combo.unit) : combo.unit != null) return false;
        if (cateName != null ? !cateName.equals(combo.cateName) : combo.cateName != null)
            return false;
        if (saleTime != null ? !saleTime.equals(combo.saleTime) : combo.saleTime != null)
            return false;
        return code != null ? code.equals(combo.code) : combo.code == null;
    }

    /**
     * Lists are compared with List.equals, so element order and each element's equals decide the
     * outcome.
     */
    private boolean equalsThirdHalf(final ComboTO combo) {
        if (comboGroups != null ? !comboGroups.equals(combo.comboGroups) : combo.comboGroups != null)
            return false;
        if (imgUrls != null ? !imgUrls.equals(combo.imgUrls) : combo.imgUrls != null) return false;
        if (imgUrl != null ? !imgUrl.equals(combo.imgUrl) : combo.imgUrl != null) return false;
        if (desc != null ? !desc.equals(combo.desc) : combo.desc != null) return false;
        if (haltInfos != null ? !haltInfos.equals(combo.haltInfos) : combo.haltInfos != null)
            return false;
        return equalsFourthHalf(combo);
    }

    /**
     * Also checks isSelected, so a selected and an unselected copy are not equal.
     */
    private boolean equalsSecondHalf(final ComboTO combo) {
        if (isSelected != combo.isSelected) return false;
        if (id != null ? !id.equals(combo.id) : combo.id != null) return false;
        if (name != null ? !name.equals(combo.name) : combo.name != null) return false;
        if (price != null ? !price.equals(combo.price) : combo.price != null) return false;
        if (comboPrice != null ? !comboPrice.equals(combo.comboPrice) : combo.comboPrice != null)
            return false;
        if (no != null ? !no.equals(combo.no) : combo.no != null) return false;
        if (dishSkus != null ? !dishSkus.equals(combo.dishSkus) : combo.dishSkus != null)
            return false;
        return equalsThirdHalf(combo);
    }

    /**
     * Standard 31-multiplier mix over fields in declaration order, continued in
     * hashCodeSecondHalf.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + cateId;
        result = 31 * result + type;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (comboPrice != null ? comboPrice.hashCode() : 0);
        result = 31 * result + (no != null ? no.hashCode() : 0);
        result = 31 * result + (dishSkus != null ? dishSkus.hashCode() : 0);
        result = 31 * result + (comboGroups != null ? comboGroups.hashCode() : 0);
        result = 31 * result + (imgUrls != null ? imgUrls.hashCode() : 0);
        return hashCodeSecondHalf(result);
    }

    private int hashCodeSecondHalf(int result) {
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        // Folds the long into an int by XORing its high and low 32 bits, as Long.hashCode does.
        result = 31 * result + (int) (modifyTime ^ (modifyTime >>> 32));
        result = 31 * result + (haltInfos != null ? haltInfos.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + minCount;
        result = 31 * result + (cateName != null ? cateName.hashCode() : 0);
        result = 31 * result + (saleTime != null ? saleTime.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }

    /**
     * Public no-argument constructor; ComboDraft.toComboTO uses it to start a new combo.
     */
    public ComboTO() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isCanWeight() {
        return false;
    }

    @Override
    public boolean isMulSepc() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor; adding or moving a field
     * means changing both. writeTypedList and createTypedArrayList carry a null list as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeInt(this.cateId);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeValue(this.price);
        dest.writeSerializable(this.comboPrice);
        dest.writeString(this.no);
        dest.writeTypedList(this.dishSkus);
        dest.writeTypedList(this.comboGroups);
        dest.writeStringList(this.imgUrls);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.status);
        dest.writeString(this.desc);
        dest.writeLong(this.modifyTime);
        dest.writeTypedList(this.haltInfos);
        dest.writeString(this.unit);
        dest.writeInt(this.minCount);
        dest.writeString(this.cateName);
        // writeParcelable stores the class name, so readParcelable can rebuild saleTime with
        // SaleTimeV2TO's class loader.
        dest.writeParcelable(this.saleTime, flags);
        dest.writeString(this.code);
        // The boolean goes out as one byte and is read back as true for any nonzero value.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirror of writeToParcel; id and price come back through readValue, which returns null when
     * null was written.
     */
    protected ComboTO(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cateId = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.comboPrice = (ComboPriceBean) in.readSerializable();
        this.no = in.readString();
        this.dishSkus = in.createTypedArrayList(ComboSkuTO.CREATOR);
        this.comboGroups = in.createTypedArrayList(ComboGroupTO.CREATOR);
        this.imgUrls = in.createStringArrayList();
        this.imgUrl = in.readString();
        this.status = in.readInt();
        this.desc = in.readString();
        this.modifyTime = in.readLong();
        this.haltInfos = in.createTypedArrayList(ComboReason.CREATOR);
        this.unit = in.readString();
        this.minCount = in.readInt();
        this.cateName = in.readString();
        this.saleTime = in.readParcelable(SaleTimeV2TO.class.getClassLoader());
        this.code = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * supports parcelled arrays of combos.
     */
    public static final Creator<ComboTO> CREATOR = new Creator<ComboTO>() {
        @Override
        public ComboTO createFromParcel(Parcel source) {
            return new ComboTO(source);
        }

        @Override
        public ComboTO[] newArray(int size) {
            return new ComboTO[size];
        }
    };
}
