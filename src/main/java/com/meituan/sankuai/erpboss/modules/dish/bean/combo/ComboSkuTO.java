/*
 * Models one SKU offered inside a combo group: identity, prices, amount and limit, spec, category,
 * image, store and delivery sale status, plus screen-only flags. It supplies list-row data: an
 * item type of 2, a styled price label, and a status icon code that also reads a delivery switch
 * from shared preferences. Values travel as JSON through Gson and as an Android Parcel. They are
 * compared by value through equals and hashCode, which share one field set.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;
import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.ICommonSortBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.NormalSortData;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.io.Serializable;

import unnamed.SharedPrefsUtils;
import unnamed.WaimaiConfigKeys;

/**
 * priceDifference and skuPrice are read from the JSON keys priceDelta and dishSkuPrice; dishSkuId
 * is a boxed Integer and may be null until set.
 */
public final class ComboSkuTO implements MultiItemEntity, ICommonSortBean,
        NormalSortData, DishItemInfo, Serializable{
    /**
     * 商品id
     */
    private Integer dishSkuId;
    /**
     * 商品份数
     */
    private int amount;
    /**
     * 商品数量限制
     */
    private int limit;
    /**
     * 价格差
     */
    @SerializedName("priceDelta")
    private int priceDifference;
    /**
     * 是否为默认商品
     */
    private boolean defaultSku;
    /**
     * 套餐价格
     */
    private int comboPrice;
    /**
     * 商品id
     */
    private String dishSpuId;
    /**
     * 规格
     */
    private String spec;
    /**
     * 价格
     */
    @SerializedName("dishSkuPrice")
    private int skuPrice;
    /**
     * 商品名称
     */
    private String dishSpuName;
    /**
     * 分类id
     */
    private int cateId;
    private String imgUrl;
    private int status;
    /**
     * isSelect is parcelled but left out of equals and hashCode, so selection never changes
     * equality.
     */
    private boolean isSelect;
    private boolean saledOnWaiMai;
    private int waiMaiStatus;
    /**
     * isFordItem, isLastItem and isHintPriceDiff are neither parcelled nor compared, so they read
     * false again after a Parcel round trip.
     */
    private boolean isFordItem;
    private boolean isLastItem;
    private boolean isHintPriceDiff;

    /**
     * Unboxes dishSkuId and widens it to long; dishSkuId must be non-null here, since unboxing a
     * null Integer throws NullPointerException.
     */
    public long getDishSkuId() {
        return dishSkuId.intValue();
    }

    public void setDishSkuId(int id) {
        this.dishSkuId = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPriceDifference() {
        return priceDifference;
    }

    public void setPriceDifference(int priceDifference) {
        this.priceDifference = priceDifference;
    }

    public boolean isDefaultSku() {
        return defaultSku;
    }

    public void setDefaultSku(boolean defaultSku) {
        this.defaultSku = defaultSku;
    }

    public int getComboPrice() {
        return comboPrice;
    }

    public void setComboPrice(int comboPrice) {
        this.comboPrice = comboPrice;
    }

    public String getDishSpuId() {
        return dishSpuId;
    }

    public void setDishSpuId(String dishSpuId) {
        this.dishSpuId = dishSpuId;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(int skuPrice) {
        this.skuPrice = skuPrice;
    }

    public String getDishSpuName() {
        return dishSpuName;
    }

    public void setDishSpuName(String dishSpuName) {
        this.dishSpuName = dishSpuName;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSaledOnWaiMai() {
        return saledOnWaiMai;
    }

    public void setSaledOnWaiMai(boolean saledOnWaiMai) {
        this.saledOnWaiMai = saledOnWaiMai;
    }

    public int getWaiMaiStatus() {
        return waiMaiStatus;
    }

    public void setWaiMaiStatus(int waiMaiStatus) {
        this.waiMaiStatus = waiMaiStatus;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Unlike the int overload, this one accepts null; pass null only if neither getDishSkuId nor
     * writeToParcel runs before a real id is set, since both unbox the field.
     */
    public void setDishSkuId(Integer dishSkuId) {
        this.dishSkuId = dishSkuId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isFordItem() {
        return isFordItem;
    }

    public void setFordItem(boolean fordItem) {
        isFordItem = fordItem;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public boolean isHintPriceDiff() {
        return isHintPriceDiff;
    }

    public void setHintPriceDiff(boolean hintPriceDiff) {
        isHintPriceDiff = hintPriceDiff;
    }

    /**
     * Returns 2, against 1 for ComboGroupTO, so a multi-type list renders SKU rows apart from
     * group rows.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public String getImgCoverUrl() {
        return imgUrl;
    }

    /**
     * Builds the label as the yen sign plus the formatted skuPrice, then "/", spec and a space,
     * and styles only the price part with colour R.color.boss_brand_text_color_5 and an absolute
     * size from BitmapUtil.sp2px of 14. For instance, if DecimalUtils returned "12.5", salePrice
     * is "¥12.5" of length 5, so both spans run from 0 to 5 over those five characters and "/"
     * plus the spec stays plain; a null spec prints as "null".
     */
    @Override
    public SpannableStringBuilder getPriceTag() {

        SpannableStringBuilder spanStr = new SpannableStringBuilder();

        //售价
        String salePrice = "\u00A5" + DecimalUtils.formatCentsToPrice(skuPrice);
        SpannableString salePriceTxt = new SpannableString(salePrice + "/" + spec + " ");

        // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the end of the price range takes
        // the same style, while text inserted before index 0 does not.
        salePriceTxt.setSpan(new ForegroundColorSpan(BossApplication.instance.getResources().getColor(R.color.boss_brand_text_color_5)),
                0, salePrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        salePriceTxt.setSpan(new AbsoluteSizeSpan(BitmapUtil.sp2px(BossApplication.instance, 14.0F)),
                0, salePrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.append(salePriceTxt);

        return spanStr;
    }

    /**
     * Both checks always return false for combo SKUs.
     */
    @Override
    public boolean isCanWeight() {
        return false;
    }

    @Override
    public boolean isMulSepc() {
        return false;
    }

    /**
     * Leaves out isLastItem and isHintPriceDiff, so those two flags never show in logs.
     */
    @Override
    public String toString() {
        return "ComboSkuTO{" +
                "dishSkuId=" + dishSkuId +
                ", amount=" + amount +
                ", limit=" + limit +
                ", priceDifference=" + priceDifference +
                ", defaultSku=" + defaultSku +
                ", comboPrice=" + comboPrice +
                ", dishSpuId='" + dishSpuId + '\'' +
                ", spec='" + spec + '\'' +
                ", skuPrice=" + skuPrice +
                ", dishSpuName='" + dishSpuName + '\'' +
                ", cateId=" + cateId +
                ", isFordItem=" + isFordItem +
                ", imgUrl='" + imgUrl + '\'' +
                ", status=" + status +
                ", isSelect=" + isSelect +
                ", saledOnWaiMai=" + saledOnWaiMai +
                ", waiMaiStatus=" + waiMaiStatus +
                '}';
    }

    /**
     * getName and getDes both return dishSpuName.
     */
    @Override
    public String getName() {
        return dishSpuName;
    }

    /**
     * 售卖状态图标：0 在售，16 门店在售外卖未在售，17 门店停售外卖在售，18 其余情况
     */
    @Override
    public int getStatusIcon() {
        // The delivery switch defaults to false, so with nothing stored every status-1 SKU gets
        // icon 0 and every other SKU gets 18.
        boolean isWMOpen = SharedPrefsUtils.getPreferences(BossApplication.instance)
                .getBoolean(WaimaiConfigKeys.waimaiConfigName, false);

        if(status == 1) {
            // Example: switch on, saledOnWaiMai true and waiMaiStatus 2 fails this test, then
            // matches waiMaiStatus == 2 below and returns 16.
            if (!isWMOpen || (saledOnWaiMai && waiMaiStatus == 1)) {
                //门店在售 && (外卖开关关闭 || 外卖在售)
                return 0;
            } else if (isWMOpen && (!saledOnWaiMai || waiMaiStatus == 2)) {
                //在售 && 外卖开关打开 && (未关联外卖 || 外卖停售)
                return 16;
            } else {
                // Reached only with the switch on, the SKU linked to delivery, and a waiMaiStatus
                // other than 1 or 2, such as 3.
                return 18;
            }
        }else if(status == 2) {
            // A stopped store sale shows 17 only when the switch is on and the SKU is linked and
            // on sale for delivery; every other case falls to 18.
            if (isWMOpen) {
                if (saledOnWaiMai && waiMaiStatus == 1) {
                    return 17;
                }
            }
            return 18;

        }

        // Any status other than 1 or 2, including 0 for a SKU never assigned one, returns 18.
        return 18;
    }

    /**
     * Returns the boxed id, possibly null, unlike getDishSkuId, which unboxes it.
     */
    @Override
    public Integer getId() {
        return this.dishSkuId;
    }

    @Override
    public String getDes() {
        return dishSpuName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: the Parcel constructor reads the same fields in the same
     * order, and writeInt auto-unboxes dishSkuId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dishSkuId);
        dest.writeInt(this.amount);
        dest.writeInt(this.limit);
        dest.writeInt(this.priceDifference);
        dest.writeByte(this.defaultSku ? (byte) 1 : (byte) 0);
        dest.writeInt(this.comboPrice);
        dest.writeString(this.dishSpuId);
        dest.writeString(this.spec);
        dest.writeInt(this.skuPrice);
        dest.writeString(this.dishSpuName);
        dest.writeInt(this.cateId);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.status);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.saledOnWaiMai ? (byte) 1 : (byte) 0);
        dest.writeInt(this.waiMaiStatus);
    }
    public ComboSkuTO() {
    }

    /**
     * Reads fields in writeToParcel's order; dishSkuId is re-boxed from an int, so it is never
     * null after this, and the three unparcelled flags stay false.
     */
    protected ComboSkuTO(Parcel in) {
        this.dishSkuId = in.readInt();
        this.amount = in.readInt();
        this.limit = in.readInt();
        this.priceDifference = in.readInt();
        this.defaultSku = in.readByte() != 0;
        this.comboPrice = in.readInt();
        this.dishSpuId = in.readString();
        this.spec = in.readString();
        this.skuPrice = in.readInt();
        this.dishSpuName = in.readString();
        this.cateId = in.readInt();
        this.imgUrl = in.readString();
        this.status = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.saledOnWaiMai = in.readByte() != 0;
        this.waiMaiStatus = in.readInt();
    }

    /**
     * Used by ComboGroupTO's Parcel constructor to rebuild each element of dishSkus, and follows
     * the Parcelable.Creator contract.
     */
    public static final Parcelable.Creator<ComboSkuTO> CREATOR = new Parcelable.Creator<ComboSkuTO>() {
        @Override
        public ComboSkuTO createFromParcel(Parcel source) {
            return new ComboSkuTO(source);
        }

        @Override
        public ComboSkuTO[] newArray(int size) {
            return new ComboSkuTO[size];
        }
    };

    /**
     * Compares by value across three chained steps, equals, equalsSecondHalf and thirdHalf, each
     * returning false at the first differing field; primitives come first and nullable references
     * last, and isSelect and the three screen flags are skipped.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }

        ComboSkuTO that = (ComboSkuTO) o;

        if (amount != that.amount) {
            return false;
        }
        if (limit != that.limit) {
            return false;
        }
        if (priceDifference != that.priceDifference) {
            return false;
        }
        if (defaultSku != that.defaultSku) {
            return false;
        }
        return equalsSecondHalf(that);
    }

    /**
     * Compares the nullable references, treating two nulls as equal and a null against a value as
     * different.
     */
    private boolean thirdHalf(ComboSkuTO that) {
        if (dishSkuId != null ? !dishSkuId.equals(that.dishSkuId) : that.dishSkuId != null){
            return false;
        }
        if (dishSpuId != null ? !dishSpuId.equals(that.dishSpuId) : that.dishSpuId != null){
            return false;
        }
        if (spec != null ? !spec.equals(that.spec) : that.spec != null){
            return false;
        }
        if (dishSpuName != null ? !dishSpuName.equals(that.dishSpuName) : that.dishSpuName != null){
            return false;
        }
        return imgUrl != null ? imgUrl.equals(that.imgUrl) : that.imgUrl == null;
    }

    private boolean equalsSecondHalf(ComboSkuTO that) {
        if (comboPrice != that.comboPrice) {
            return false;
        }
        if (skuPrice != that.skuPrice) {
            return false;
        }
        if (cateId != that.cateId) {
            return false;
        }
        if (status != that.status) {
            return false;
        }
        if (saledOnWaiMai != that.saledOnWaiMai) {
            return false;
        }
        if (waiMaiStatus != that.waiMaiStatus) {
            return false;
        }
        return thirdHalf(that);
    }

    /**
     * Hashes the same fields that equals compares, with 31 as the multiplier and 0 for each null
     * reference, so equal SKUs always share a hash code.
     */
    @Override
    public int hashCode() {
        int result = dishSkuId != null ? dishSkuId.hashCode() : 0;
        result = 31 * result + amount;
        result = 31 * result + limit;
        result = 31 * result + priceDifference;
        result = 31 * result + (defaultSku ? 1 : 0);
        result = 31 * result + comboPrice;
        result = 31 * result + (dishSpuId != null ? dishSpuId.hashCode() : 0);
        result = 31 * result + (spec != null ? spec.hashCode() : 0);
        result = 31 * result + skuPrice;
        result = 31 * result + (dishSpuName != null ? dishSpuName.hashCode() : 0);
        result = 31 * result + cateId;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (saledOnWaiMai ? 1 : 0);
        result = 31 * result + waiMaiStatus;
        return result;
    }
}
