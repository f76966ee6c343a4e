/*
 * Holds one dish (SPU) with its SKUs, attributes, sale time and delivery-side fields, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * list the same fields in the same order and types, because Parcel data carries no field names.
 * The nested SpuExtendBean, SaleTimeBean and DishSkuBean write their own parts. getStatusIcon
 * combines status, the delivery fields and a shared-preferences flag into one int, and getPrice
 * renders each SKU's price and spec as colored text.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.SpuAttrTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WaiMaiSkuTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SharedPrefsUtils;

public class DishSpuBean implements Parcelable {
    /**
     * Count kept apart from dishSkuList; no code in this class derives it from the list or checks
     * that the two agree.
     */
    public int dishSkuListSize;
    /**
     * Starts at 1 only for beans from the no-arg constructor; the Parcel constructor overwrites it
     * with whatever was written.
     */
    public int dcStatus = 1;
    /**
     * 菜品编码
     */
    public String no;
    /**
     * 菜品是否需要展示每日限售量
     */
    public boolean showLimit;
    /**
     * 商品码 Barcode
     */
    public String code;
    /**
     * 是否需要配菜
     */
    public boolean haveSideDish;
    /**
     * 外卖状态
     */
    public int waiMaiStatus;
    /**
     * spu类型
     */
    public int type;
    /**
     * 属性数量
     */
    public int spuAttrListSize;
    /**
     * 主图地址
     */
    public String imgUrl;
    /**
     * 是否是外卖菜品
     */
    public boolean saledOnWaiMai;
    /**
     * 菜品单位
     */
    public String unit;
    /**
     * 该菜品是否支持称重, 为true则支持
     */
    public boolean canWeigh;
    /**
     * 修改时间
     */
    public long modifyTime;
    /**
     * 所属菜品分类id
     */
    public int cateId;
    /**
     * 菜品名
     */
    public String name;
    /**
     * 是否为配菜
     */
    public boolean sideDish;
    /**
     * Has its own canWeigh flag, parcelled and hashed apart from the top-level canWeigh; nothing
     * here keeps the two in step.
     */
    public SpuExtendBean spuExtend;
    /**
     * 点餐最低份数
     */
    public int minCount;
    /**
     * spu id
     */
    public int id;
    /**
     * 菜品描述
     */
    public String desc;
    public int status;
    /**
     * 菜品售卖时间
     */
    public SaleTimeBean saleTime;
    /**
     * sku列表
     */
    public List<DishSkuBean> dishSkuList;
    /**
     * 是否选中
     */
    public boolean isSelected;
    /**
     * Written with writeList, so each element must be a type Parcel.writeValue accepts; elements
     * are read back through SpuAttrTO's class loader.
     */
    public List<SpuAttrTO> spuAttrList;
    public String waiMaiCateName;

    // 是否已绑定套餐
    public int isMappingNewCombo;

    // 套餐金额
    public Integer comboPrice;

    /**
     * 是否需要打印机
     */
    public boolean isNeedPrinter;

    /**
     * Widened to an int in the parcel and cast back to short on reading, which loses nothing since
     * the value began as a short.
     */
    public short waiMaiSpuStatus;
    public List<WaiMaiSkuTO> waiMaiSkuList;
    public List<Long> printerConfigIds;
    public int amount = 0;
    public int limit = 0;
    /**
     * Returns 0, 16, 17 or 18. Examples: status 1 with the flag off gives 0; status 1, flag on,
     * saledOnWaiMai true and waiMaiStatus 1 gives 0; status 1, flag on, saledOnWaiMai false gives
     * 16; status 2, flag on, saledOnWaiMai true and waiMaiStatus 1 gives 17; status 1, flag on,
     * saledOnWaiMai true and waiMaiStatus 3 matches no branch and gives 18.
     */
    public int getStatusIcon() {
        // Read anew on each call rather than cached, so a changed preference shows on the next
        // call; a missing key reads as false.
        boolean supportWaimaiRemind = SharedPrefsUtils.getPreferences(BossApplication.instance).getBoolean(DishManagerConfigKeys.configName, false); //外卖提醒

        // With the flag off, status 1 returns 0 whatever the delivery fields hold; both later
        // branches require the flag on.
        if(status == 1 && (!supportWaimaiRemind || (saledOnWaiMai && waiMaiStatus == 1))) return 0;
        else if(status == 1 && supportWaimaiRemind && (!saledOnWaiMai || (waiMaiStatus == 2))) return 16;
        else if(status == 2 && supportWaimaiRemind && saledOnWaiMai && waiMaiStatus == 1) return 17;
        // Reached for every other combination, including any status besides 1 and 2, and status 2
        // with the flag off.
        return 18;
    }


    /**
     * Builds one text with a segment per SKU in list order: yen sign and formatted amount, a
     * slash, the spec, then four spaces as separator. An empty SKU list gives an empty builder.
     */
    public SpannableStringBuilder getPrice() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (DishSkuBean sku : dishSkuList) {
            // The SKU price is taken as an int number of cents and formatted by
            // DecimalUtils.formatCentsToPrice.
            String pri = "¥" + DecimalUtils.formatCentsToPrice(sku.price.intValue());
            SpannableString ss = new SpannableString(pri + "/" + sku.specs + "    ");
            // The span runs from 0 to pri.length(), so only the yen sign and amount are colored,
            // not the slash, spec or trailing spaces.
            ss.setSpan(new ForegroundColorSpan(BossApplication.instance.getResources().getColor(R.color.boss_brand_text_color_5)), 0, pri.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.append(ss);
        }


        return sb;
    }

    public DishSpuBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: the Parcel constructor reads the same fields in the
        // same order and types, so adding, removing or reordering a field needs the same change
        // there.
        dest.writeInt(this.dcStatus);
        dest.writeInt(this.dishSkuListSize);
        dest.writeString(this.no);
        dest.writeByte(this.showLimit ? (byte) 1 : (byte) 0);
        dest.writeString(this.code);
        dest.writeByte(this.haveSideDish ? (byte) 1 : (byte) 0);
        dest.writeInt(this.waiMaiStatus);
        dest.writeInt(this.type);
        dest.writeInt(this.spuAttrListSize);
        dest.writeString(this.imgUrl);
        dest.writeByte(this.saledOnWaiMai ? (byte) 1 : (byte) 0);
        dest.writeString(this.unit);
        dest.writeByte(this.canWeigh ? (byte) 1 : (byte) 0);
        dest.writeLong(this.modifyTime);
        dest.writeInt(this.cateId);
        dest.writeString(this.name);
        dest.writeByte(this.sideDish ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.spuExtend, flags);
        dest.writeInt(this.minCount);
        dest.writeInt(this.id);
        dest.writeString(this.desc);
        dest.writeInt(this.status);
        dest.writeParcelable(this.saleTime, flags);
        // writeTypedList stores SKUs without per-item class names, so the reader must use
        // DishSkuBean.CREATOR; the other lists use writeList, which tags each element with its
        // type.
        dest.writeTypedList(this.dishSkuList);
        dest.writeList(this.spuAttrList);
        dest.writeString(this.waiMaiCateName);
        dest.writeInt(this.isMappingNewCombo);
        dest.writeInt(this.waiMaiSpuStatus);
        dest.writeList(this.waiMaiSkuList);
        dest.writeList(this.printerConfigIds);
        dest.writeInt(this.amount);
        dest.writeInt(this.limit);
        // writeValue stores a type tag, so a null comboPrice stays distinct from 0 after reading.
        dest.writeValue(this.comboPrice);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedPrinter?(byte) 1 : (byte) 0);
    }

    /**
     * Mirror of writeToParcel; a read out of step with its write misreads that field and every
     * later one.
     */
    protected DishSpuBean(Parcel in) {
        this.dcStatus = in.readInt();
        this.dishSkuListSize = in.readInt();
        this.no = in.readString();
        this.showLimit = in.readByte() != 0;
        this.code = in.readString();
        this.haveSideDish = in.readByte() != 0;
        this.waiMaiStatus = in.readInt();
        this.type = in.readInt();
        this.spuAttrListSize = in.readInt();
        this.imgUrl = in.readString();
        this.saledOnWaiMai = in.readByte() != 0;
        this.unit = in.readString();
        this.canWeigh = in.readByte() != 0;
        this.modifyTime = in.readLong();
        this.cateId = in.readInt();
        this.name = in.readString();
        this.sideDish = in.readByte() != 0;
        this.spuExtend = in.readParcelable(SpuExtendBean.class.getClassLoader());
        this.minCount = in.readInt();
        this.id = in.readInt();
        this.desc = in.readString();
        this.status = in.readInt();
        this.saleTime = in.readParcelable(SaleTimeBean.class.getClassLoader());
        this.dishSkuList = in.createTypedArrayList(DishSkuBean.CREATOR);
        // readList adds into the list it is given, so each list field is first set to a new
        // ArrayList.
        this.spuAttrList = new ArrayList<SpuAttrTO>();
        in.readList(this.spuAttrList, SpuAttrTO.class.getClassLoader());
        this.waiMaiCateName = in.readString();
        this.isMappingNewCombo = in.readInt();
        this.waiMaiSpuStatus = (short)in.readInt();
        this.waiMaiSkuList = new ArrayList<WaiMaiSkuTO>();
        in.readList(this.waiMaiSkuList, WaiMaiSkuTO.class.getClassLoader());
        this.printerConfigIds = new ArrayList<Long>();
        in.readList(this.printerConfigIds, Long.class.getClassLoader());
        this.amount = in.readInt();
        this.limit = in.readInt();
        this.comboPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
        this.isNeedPrinter = in.readByte() !=0;
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel.
     */
    public static final Parcelable.Creator<DishSpuBean> CREATOR = new Parcelable.Creator<DishSpuBean>() {
        @Override
        public DishSpuBean createFromParcel(Parcel source) {
            return new DishSpuBean(source);
        }

        @Override
        public DishSpuBean[] newArray(int size) {
            return new DishSpuBean[size];
        }
    };



    /**
     * Wraps a single canWeigh flag, parcelled as one byte; it defines no hashCode of its own.
     */
    public static class SpuExtendBean implements Parcelable {
        public boolean isCanWeigh() {
            return canWeigh;
        }

        public void setCanWeigh(boolean canWeigh) {
            this.canWeigh = canWeigh;
        }

        public boolean canWeigh;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.canWeigh ? (byte) 1 : (byte) 0);
        }

        public SpuExtendBean() {
        }

        protected SpuExtendBean(Parcel in) {
            this.canWeigh = in.readByte() != 0;
        }

        public static final Parcelable.Creator<SpuExtendBean> CREATOR = new Parcelable.Creator<SpuExtendBean>() {
            @Override
            public SpuExtendBean createFromParcel(Parcel source) {
                return new SpuExtendBean(source);
            }

            @Override
            public SpuExtendBean[] newArray(int size) {
                return new SpuExtendBean[size];
            }
        };
    }

    /**
     * Accumulates fields with multiplier 31; for example dcStatus 1 and dishSkuListSize 2 give
     * 31*1+2 = 33 before the next field. isSelected is left out, so selecting a dish does not
     * change its hash; lists contribute through their elements' hashCode.
     */
    @Override
    public int hashCode() {
        int result = dcStatus;
        result = 31 * result + dishSkuListSize;
        result = 31 * result + (no != null ? no.hashCode() : 0);
        result = 31 * result + (showLimit ? 1 : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (haveSideDish ? 1 : 0);
        result = 31 * result + waiMaiStatus;
        result = 31 * result + type;
        result = 31 * result + spuAttrListSize;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + (saledOnWaiMai ? 1 : 0);
        result = 31 * result + isMappingNewCombo;
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (canWeigh ? 1 : 0);
        result = 31 * result + (int) (modifyTime ^ (modifyTime >>> 32));
        result = 31 * result + cateId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (sideDish ? 1 : 0);
        // Uses the Boolean hash of spuExtend.canWeigh, 1231 for true and 1237 for false, since
        // SpuExtendBean does not override hashCode; a null spuExtend adds 0.
        result = 31 * result + (spuExtend != null ? Boolean.valueOf(spuExtend.canWeigh).hashCode() : 0);
        result = 31 * result + minCount;
        result = 31 * result + id;
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (saleTime != null ? saleTime.hashCode() : 0);
        result = 31 * result + (dishSkuList != null ? dishSkuList.hashCode() : 0);
        result = 31 * result + (spuAttrList != null ? spuAttrList.hashCode() : 0);
        result = 31 * result + (waiMaiCateName != null ? waiMaiCateName.hashCode() : 0);
        result = 31 * result + waiMaiSpuStatus;
        result = 31 * result + (waiMaiSkuList != null ? waiMaiSkuList.hashCode() : 0);
        result = 31 * result + (printerConfigIds != null ? printerConfigIds.hashCode() : 0);
        result = 31 * result + amount;
        result = 31 * result + limit;
        result = 31 * result + (comboPrice != null ? comboPrice.hashCode() : 0);
        result = 31 * result + (isNeedPrinter ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DishSpuBean) {
            DishSpuBean bean = (DishSpuBean) obj;
            if (bean.hashCode() == hashCode()) {
                return true;
            }
        }
        return false;
    }
}
