/*
 * Models a dish with its skus, attributes, side dishes, sale time and printer settings as a
 * Parcelable value that also implements DishSkuInfo. getPriceTag builds a styled price label from
 * the lowest sku price that getMinPriceTag finds. getStatusIcon picks a code from status, the
 * waimai fields and a stored preference. equals walks four chained helpers and hashCode two, and
 * both cover the same 25 fields, leaving out only isSelected. Parcel writing and reading follow
 * one fixed field order that both sides must keep in step.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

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
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigBaseData;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.WaimaiConfigKeys;

@SuppressWarnings("ALL")
public class DishSpuV2TO implements Parcelable, DishSkuInfo {

    /**
     * Boxed Integer, so an id may be null. It is parcelled with writeValue/readValue and compared
     * with a null-safe equals.
     */
    public Integer id;
    public int type;
    public Integer cateId;
    public String cateName;
    public String name;
    public String no;
    public String unit;
    public int minCount;
    public int status;
    public ArrayList<DishSkuV2TO> dishSkus;
    public String imgUrl;
    public String desc;
    /**
     * The default of 1 applies only to the no-argument constructor; the Parcel constructor
     * overwrites it with the stored value.
     */
    public int dishAttrSource = 1;
    public ArrayList<DishAttrV2TO> dishAttrs;
    public int sideDishSource;
    public ArrayList<SideDishV2TO> sideDishes;
    public SaleTimeV2TO saleTime;
    public long modifyTime;
    public boolean canWeigh;

    public boolean showLimit;
    public boolean saledOnWaiMai;
    public int waiMaiStatus;
    public int isMappingNewCombo;
    public String waiMaiCateName;
    public List<PrinterConfigBaseData> printerConfigs;

    public DishSpuV2TO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so adding or reordering a read on only one side shifts every later value.
     */
    protected DishSpuV2TO(Parcel in) {
        this.id = (Integer)in.readValue(Integer.class.getClassLoader());
        this.type = in.readInt();
        this.cateId = (Integer)in.readValue(Integer.class.getClassLoader());
        this.cateName = in.readString();
        this.name = in.readString();
        this.no = in.readString();
        this.unit = in.readString();
        this.minCount = in.readInt();
        this.status = in.readInt();
        this.dishSkus = in.createTypedArrayList(DishSkuV2TO.CREATOR);
        this.imgUrl = in.readString();
        this.desc = in.readString();
        this.dishAttrSource = in.readInt();
        this.dishAttrs = in.createTypedArrayList(DishAttrV2TO.CREATOR);
        this.sideDishSource = in.readInt();
        this.sideDishes = in.createTypedArrayList(SideDishV2TO.CREATOR);
        this.saleTime = in.readParcelable(SaleTimeV2TO.class.getClassLoader());
        this.modifyTime = in.readLong();
        // Booleans travel as one byte each, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        this.canWeigh = in.readByte() != 0;
        this.showLimit = in.readByte() != 0;
        this.saledOnWaiMai = in.readByte() != 0;
        this.waiMaiStatus = in.readInt();
        this.isMappingNewCombo = in.readInt();
        this.waiMaiCateName = in.readString();
        // readList fills a list it is given, so an empty ArrayList is created first.
        // printerConfigs is therefore non-null after this constructor.
        printerConfigs = new ArrayList<>();
        in.readList(printerConfigs, PrinterConfigBaseData.class.getClassLoader());
    }

    @Override
    public String getImgCoverUrl() {
        return imgUrl;
    }

    @Override
    public SpannableStringBuilder getPriceTag() {
        SpannableStringBuilder dishProductText = new SpannableStringBuilder();
        String priceString = "¥" + getMinPriceTag(this.dishSkus);
        SpannableString priceSpan;
        // Suffix choice: with no skus the label is ¥0, then /, then unit. With two or more skus it
        // is the lowest price plus 起. With exactly one sku it is that price, then /, then that
        // sku's spec.
        if (CollectionUtils.isEmpty(this.dishSkus)) {
            priceSpan = new SpannableString(priceString + "/" + unit);
        } else if (this.dishSkus.size() > 1) {
            priceSpan = new SpannableString(priceString + " 起");
        } else {
            priceSpan = new SpannableString(priceString + "/" + this.dishSkus.get(0).spec);
        }
        // Colour and the 14sp size cover only characters 0 up to priceString.length(), so the ¥
        // and amount are styled while the / or 起 suffix keeps default styling. Both spans read
        // resources through BossApplication.instance, which must be set before this runs.
        priceSpan.setSpan(new ForegroundColorSpan(BossApplication.instance.getResources().getColor(
                R.color.boss_brand_text_color_5)), 0, priceString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(BitmapUtil.sp2px(BossApplication.instance, 14.0F)), 0,
                priceString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        dishProductText.append(priceSpan);
        return dishProductText;
    }

    /**
     * 取sku中的最小价格
     */
    private String getMinPriceTag(ArrayList<DishSkuV2TO> skus) {
        // Starts at Integer.MAX_VALUE so any real sku price replaces it. For prices 1500, 900 and
        // 1200 the loop keeps 900, which is then passed to DecimalUtils.formatCentsToPrice.
        int minPrice = Integer.MAX_VALUE;
        // When CollectionUtils.isEmpty reports the list empty, the method returns the literal 0
        // without formatting, so the label reads ¥0.
        if (CollectionUtils.isEmpty(skus)) {
            return "0";
        }
        for (DishSkuV2TO sku : skus) {
            if (sku.price < minPrice) {
                minPrice = sku.price;
            }
        }
        return DecimalUtils.formatCentsToPrice(minPrice);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getStatusIcon() {
        int statusIcon = 0;
        // The preference is read on every call, so a changed setting takes effect the next time
        // the icon is asked for.
        boolean enableWaimai = BossPreferencesManager.INSTANCE
                .getPersonPreferences()
                .getBooleanOrFalse(WaimaiConfigKeys.waimaiConfigName);
        // Code 0: status is 1 and either the preference is off, or saledOnWaiMai is true with
        // waiMaiStatus 1.
        if (status == 1 && (!enableWaimai || (saledOnWaiMai && waiMaiStatus == 1))) {
            statusIcon = 0;
        }
        else if (status == 1 && enableWaimai && (!saledOnWaiMai || waiMaiStatus == 2)) {
            statusIcon = 16;
        }
        else if (status == 2 && enableWaimai && saledOnWaiMai && waiMaiStatus == 1) {
            statusIcon = 17;
        }
        else {
            statusIcon = 18;
        }
        return statusIcon;
    }


    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public boolean isMulSepc() {
        // True only for a non-null list with at least two skus; null, empty and single-sku lists
        // give false.
        return dishSkus != null && dishSkus.size() > 1;
    }

    @Override
    public boolean isCanWeight() {
        return canWeigh;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DishSpuV2TO)) {
            return false;
        }
        // The comparison is split into four chained helpers. Each returns false at its first
        // mismatch and otherwise calls the next, so a new field must be added to one helper and to
        // hashCode to keep equal objects hashing alike.
        return equalsFirstHalf((DishSpuV2TO)o);
    }

    private boolean equalsFirstHalf(DishSpuV2TO spu) {
        if (type != spu.type) {
            return false;
        }
        if (minCount != spu.minCount) {
            return false;
        }
        if (status != spu.status) {
            return false;
        }
        if (dishAttrSource != spu.dishAttrSource) {
            return false;
        }
        if (sideDishSource != spu.sideDishSource) {
            return false;
        }
        if (modifyTime != spu.modifyTime) {
            return false;
        }
        if (canWeigh != spu.canWeigh) {
            return false;
        }
        if (showLimit != spu.showLimit) {
            return false;
        }
        return equalsSecondHalf(spu);
    }

    private boolean equalsSecondHalf(DishSpuV2TO spu) {
        if (saledOnWaiMai != spu.saledOnWaiMai) {
            return false;
        }
        if (waiMaiStatus != spu.waiMaiStatus) {
            return false;
        }
        if (isMappingNewCombo != spu.isMappingNewCombo) {
            return false;
        }
        if (id != null ? !id.equals(spu.id) : spu.id != null) {
            return false;
        }
        if (cateId != null ? !cateId.equals(spu.cateId) : spu.cateId != null) {
            return false;
        }
        if (cateName != null ? !cateName.equals(spu.cateName) : spu.cateName != null) {
            return false;
        }
        return equalsThirdHalf(spu);
    }

    private boolean equalsThirdHalf(DishSpuV2TO spu) {
        if (name != null ? !name.equals(spu.name) : spu.name != null) {
            return false;
        }
        if (no != null ? !no.equals(spu.no) : spu.no != null) {
            return false;
        }
        if (unit != null ? !unit.equals(spu.unit) : spu.unit != null) {
            return false;
        }
        // List equality compares elements in order through each element's own equals, so the same
        // skus in a different order count as different.
        if (dishSkus != null ? !dishSkus.equals(spu.dishSkus) : spu.dishSkus != null) {
            return false;
        }
        if (imgUrl != null ? !imgUrl.equals(spu.imgUrl) : spu.imgUrl != null) {
            return false;
        }
        return equalsFourthHalf(spu);
    }

    private boolean equalsFourthHalf(DishSpuV2TO spu) {
        if (desc != null ? !desc.equals(spu.desc) : spu.desc != null) {
            return false;
        }
        if (dishAttrs != null ? !dishAttrs.equals(spu.dishAttrs) : spu.dishAttrs != null) {
            return false;
        }
        if (sideDishes != null ? !sideDishes.equals(spu.sideDishes) : spu.sideDishes != null) {
            return false;
        }
        if (saleTime != null ? !saleTime.equals(spu.saleTime) : spu.saleTime != null) {
            return false;
        }
        if (waiMaiCateName != null ? !waiMaiCateName.equals(spu.waiMaiCateName)
                : spu.waiMaiCateName != null) {
            return false;
        }
        return printerConfigs != null ? printerConfigs.equals(spu.printerConfigs)
                : spu.printerConfigs == null;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the same fields equals compares, with null objects adding 0.
        // The running result continues in hashCodeSecondHalf.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + type;
        result = 31 * result + (cateId != null ? cateId.hashCode() : 0);
        result = 31 * result + (cateName != null ? cateName.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (no != null ? no.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + minCount;
        result = 31 * result + status;
        result = 31 * result + (dishSkus != null ? dishSkus.hashCode() : 0);
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = hashCodeSecondHalf(result);
        return result;
    }

    private int hashCodeSecondHalf(int result) {
        result = 31 * result + dishAttrSource;
        result = 31 * result + (dishAttrs != null ? dishAttrs.hashCode() : 0);
        result = 31 * result + sideDishSource;
        result = 31 * result + (sideDishes != null ? sideDishes.hashCode() : 0);
        result = 31 * result + (saleTime != null ? saleTime.hashCode() : 0);
        // Folds the 64-bit long into 32 bits by XOR of its high and low halves. For modifyTime =
        // 4294967301 (2^32 + 5), the high half 1 XORed with it gives 4294967300, whose int cast is
        // 4.
        result = 31 * result + (int)(modifyTime ^ (modifyTime >>> 32));
        result = 31 * result + (canWeigh ? 1 : 0);
        result = 31 * result + (showLimit ? 1 : 0);
        result = 31 * result + (saledOnWaiMai ? 1 : 0);
        result = 31 * result + waiMaiStatus;
        result = 31 * result + isMappingNewCombo;
        result = 31 * result + (waiMaiCateName != null ? waiMaiCateName.hashCode() : 0);
        result = 31 * result + (printerConfigs != null ? printerConfigs.hashCode() : 0);
        return result;
    }

    /**
     * Writes fields in declaration order up to printerConfigs, matching the Parcel constructor
     * read for read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the Integer, which lets a null id or cateId come
        // back as null, unlike a plain writeInt.
        dest.writeValue(this.id);
        dest.writeInt(this.type);
        dest.writeValue(this.cateId);
        dest.writeString(this.cateName);
        dest.writeString(this.name);
        dest.writeString(this.no);
        dest.writeString(this.unit);
        dest.writeInt(this.minCount);
        dest.writeInt(this.status);
        dest.writeTypedList(this.dishSkus);
        dest.writeString(this.imgUrl);
        dest.writeString(this.desc);
        dest.writeInt(this.dishAttrSource);
        dest.writeTypedList(this.dishAttrs);
        dest.writeInt(this.sideDishSource);
        dest.writeTypedList(this.sideDishes);
        dest.writeParcelable(this.saleTime, flags);
        dest.writeLong(this.modifyTime);
        dest.writeByte(this.canWeigh ? (byte)1 : (byte)0);
        dest.writeByte(this.showLimit ? (byte)1 : (byte)0);
        dest.writeByte(this.saledOnWaiMai ? (byte)1 : (byte)0);
        dest.writeInt(this.waiMaiStatus);
        dest.writeInt(this.isMappingNewCombo);
        dest.writeString(this.waiMaiCateName);
        dest.writeList(printerConfigs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Selection flag read and set through isSelected() and setSelected(). It is not part of
     * equals, hashCode or the Parcel stream, so toggling it leaves equality and the hash
     * unchanged, and an unparcelled copy starts with false.
     */
    public boolean isSelected;

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<DishSpuV2TO> CREATOR = new Creator<DishSpuV2TO>() {
        @Override
        public DishSpuV2TO createFromParcel(Parcel source) {
            return new DishSpuV2TO(source);
        }

        @Override
        public DishSpuV2TO[] newArray(int size) {
            return new DishSpuV2TO[size];
        }
    };
}
