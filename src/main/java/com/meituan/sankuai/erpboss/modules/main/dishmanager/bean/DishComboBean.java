/*
 * Models one combo in dish management: codes, names, category, menu, price amounts, sale time,
 * groups and included SKUs, plus a UI selection flag. It also builds display values: getStatusIcon
 * combines a shared-preference flag with status, and getPrice turns the PriceBean amounts into
 * colored text with the unit. equals compares every field through a chain of helper methods, and
 * hashCode mixes the same fields minus isSelected. The whole object, including the nested
 * PriceBean, round-trips through a Parcel whose read and write orders must match.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SharedPrefsUtils;

/**
 * 品管中，套餐详情的Model
 */
public class DishComboBean implements Parcelable {
    /**
     * Starts at 1 only for objects built with the no-argument constructor; the Parcel constructor
     * overwrites it with the value read.
     */
    public int dcStatus = 1;
    /**
     * 套餐编码
     */
    public String no;
    /**
     * 商家自定义编码
     */
    public String code;
    /**
     * 套餐类型
     */
    public int type;
    /**
     * 图片链接
     */
    public String imgUrl;
    /**
     * 分组列表
     */
    public int groupListSize;
    /**
     * 单位，展示用
     */
    public String unit;
    /**
     * 更新时间
     */
    public long modifyTime;
    /**
     * 分类id
     */
    public int cateId;
    /**
     * 分类id列表
     */
    public int cateIdListSize;
    /**
     * 价格相关
     */
    public PriceBean price;
    /**
     * 上架渠道
     */
    public int channelListSize;
    /**
     * 名称
     */
    public String name;
    /**
     * 包含的菜品列表
     */
    public int skuListSize;
    /**
     * menu id
     */
    public int menuId;
    /**
     * 单品数量最小值
     */
    public int minCount;
    /**
     * id
     */
    public int id;
    /**
     * 套餐描述
     */
    public String desc;
    /**
     * {
     * KU_STATUS_ONLINE = 1; 已上架
     * KU_STATUS_OFFLINE = 2;已下架
     * KU_STATUS_DELETE = 3;已删除
     * }
     * <p/>
     * {
     * DC_STATUS_UNKNOWN = 0; 未知
     * DC_STATUS_CREATE = 1; 创建状态
     * DC_STATUS_COMMIT = 2; 审核状态
     * DC_STATUS_FAILED = 3; 审核失败
     * }
     */
    public int status;

    /**
     * 上下架时间
     */
    public SaleTimeBean saleTime;
    /**
     * 分组列表
     */
    public List<ComboGroupTO> groupList;
    /**
     * 包含的菜品列表
     */
    public List<ComboSkuTO> skuList;
    /**
     * UI使用 是否被选中
     */
    public boolean isSelected;

    public DishComboBean() {
    }

    /**
     * 通过status获取是否更新以及预览标识
     */
    public int getStatusIcon() {
        // The preference is read on every call, so a changed flag shows on the next call; a
        // missing key counts as false.
        SharedPreferences preferences = SharedPrefsUtils.getPreferences(BossApplication.instance);
        boolean isOnOff = preferences.getBoolean(DishManagerConfigKeys.configName, false);
        int res = 0;
        // status 2 wins and returns 18 whether the flag is on or off; otherwise the result is 16
        // when the flag is on and 0 when it is off.
        if (status == 2) {
            res = 18;
        } else if (isOnOff) {
            res = 16;
        }
        return res;
    }

    /**
     * 价格文本，价格部分着色
     */
    public SpannableStringBuilder getPrice() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        // With no PriceBean the builder comes back empty, not null.
        if (price != null) {
            String priceStr = "";
            // A nonzero single price takes precedence; only when it is 0 do priceLow and priceHigh
            // decide the text.
            if (price.price != 0) {
                priceStr = "\u00a5" + DecimalUtils.formatCentsToPrice(price.price);
            } else {
                // Example: price 0 with priceLow 500 and priceHigh 500 shows one amount from
                // priceLow; priceLow 500 with priceHigh 800 shows both amounts joined by "-", each
                // with its own currency sign.
                if (price.priceHigh == price.priceLow) {
                    //price = priceLow
                    priceStr = "\u00a5" + DecimalUtils.formatCentsToPrice(price.priceLow);
                } else {
                    //priceLow<---->priceHigh
                    priceStr = "\u00a5" + DecimalUtils.formatCentsToPrice(price.priceLow) + "-\u00a5" + DecimalUtils.formatCentsToPrice(price.priceHigh);
                }
            }
            // The unit and a trailing space follow every price form.
            String unitSuffix = "/" + unit + " ";
            SpannableString priceSpan = new SpannableString(priceStr + unitSuffix);
            ForegroundColorSpan priceColorSpan = new ForegroundColorSpan(BossApplication.instance.getResources().getColor(R.color.boss_brand_text_color_5));
            // Only characters 0 to priceStr.length() are colored, so the unit suffix keeps the
            // default color; EXCLUSIVE_INCLUSIVE lets text inserted right after the price join the
            // colored span.
            priceSpan.setSpan(priceColorSpan,
                    0, priceStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.append(priceSpan);
        }

        return span;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the multiply-by-31 step; isSelected is left out, so two
        // beans that differ only in selection share a hash while comparing unequal, which the
        // hashCode contract allows.
        int result = dcStatus;
        result = 31 * result + (no != null ? no.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + groupListSize;
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (int) (modifyTime ^ (modifyTime >>> 32));
        result = 31 * result + cateId;
        result = 31 * result + cateIdListSize;
        // PriceBean and SaleTimeBean hash by their values.
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + channelListSize;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + skuListSize;
        result = 31 * result + menuId;
        result = 31 * result + minCount;
        result = 31 * result + id;
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (saleTime != null ? saleTime.hashCode() : 0);
        result = 31 * result + (groupList != null ? groupList.hashCode() : 0);
        result = 31 * result + (skuList != null ? skuList.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal to a DishComboBean when all fields
        // match.
        if (!(o instanceof DishComboBean)) return false;

        DishComboBean bean = (DishComboBean) o;

        // Cheap primitive comparisons come first, so a mismatch on a number returns before any
        // string, price or list is compared.
        if (dcStatus != bean.dcStatus) return false;
        if (type != bean.type) return false;
        if (groupListSize != bean.groupListSize) return false;
        if (modifyTime != bean.modifyTime) return false;
        if (cateId != bean.cateId) return false;
        return equalsSecondHalf(bean);

    }

    private boolean equalsThirdHalf(DishComboBean bean) {
        // Null-safe pattern: two nulls count as equal, and a null on only one side is a mismatch.
        if (code != null ? !code.equals(bean.code) : bean.code != null) return false;
        if (imgUrl != null ? !imgUrl.equals(bean.imgUrl) : bean.imgUrl != null) return false;
        if (unit != null ? !unit.equals(bean.unit) : bean.unit != null) return false;
        // PriceBean compares by its amounts, so two separately parcelled copies with the same
        // prices compare as equal.
        if (price != null ? !price.equals(bean.price) : bean.price != null)
            return false;
        return equalsFourthHalf(bean);
    }

    private boolean equalsFourthHalf(DishComboBean bean) {
        if (name != null ? !name.equals(bean.name) : bean.name != null) return false;
        if (desc != null ? !desc.equals(bean.desc) : bean.desc != null) return false;
        if (saleTime != null ? !saleTime.equals(bean.saleTime) : bean.saleTime != null)
            return false;
        // List equality goes element by element in order, using the elements' equals, so the same
        // groups in another order do not match.
        if (groupList != null ? !groupList.equals(bean.groupList) : bean.groupList != null)
            return false;
        return skuList != null ? skuList.equals(bean.skuList) : bean.skuList == null;

    }

    /**
     * Each helper returns false on the first mismatch and otherwise calls the next, so the four
     * methods together cover every field; a new field needs a check in one of them and a term in
     * hashCode.
     */
    private boolean equalsSecondHalf(DishComboBean bean) {
        if (cateIdListSize != bean.cateIdListSize) return false;
        if (channelListSize != bean.channelListSize) return false;
        if (skuListSize != bean.skuListSize) return false;
        if (menuId != bean.menuId) return false;
        if (minCount != bean.minCount) return false;
        if (id != bean.id) return false;
        if (status != bean.status) return false;
        // isSelected counts toward equality, so the same combo selected and unselected in the UI
        // compares unequal.
        if (isSelected != bean.isSelected) return false;
        if (no != null ? !no.equals(bean.no) : bean.no != null) return false;
        return equalsThirdHalf(bean);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
     * added at the same position in the other.
     */
    protected DishComboBean(Parcel in) {
        dcStatus = in.readInt();
        no = in.readString();
        code = in.readString();
        type = in.readInt();
        imgUrl = in.readString();
        groupListSize = in.readInt();
        unit = in.readString();
        modifyTime = in.readLong();
        cateId = in.readInt();
        cateIdListSize = in.readInt();
        price = in.readParcelable(PriceBean.class.getClassLoader());
        channelListSize = in.readInt();
        name = in.readString();
        skuListSize = in.readInt();
        menuId = in.readInt();
        minCount = in.readInt();
        id = in.readInt();
        desc = in.readString();
        status = in.readInt();
        saleTime = in.readParcelable(SaleTimeBean.class.getClassLoader());
        // The lists are created first because readList fills an existing list; a null list written
        // by writeList reads back as an empty list, so the copy holds an empty list where the
        // original held null.
        groupList = new ArrayList<>();
        in.readList(groupList, ComboGroupTO.class.getClassLoader());
        skuList = new ArrayList<>();
        in.readList(skuList, ComboSkuTO.class.getClassLoader());
        isSelected = in.readByte() != 0;
    }

    public static final Creator<DishComboBean> CREATOR = new Creator<DishComboBean>() {
        @Override
        public DishComboBean createFromParcel(Parcel in) {
            return new DishComboBean(in);
        }

        @Override
        public DishComboBean[] newArray(int size) {
            return new DishComboBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dcStatus);
        dest.writeString(no);
        dest.writeString(code);
        dest.writeInt(type);
        dest.writeString(imgUrl);
        dest.writeInt(groupListSize);
        dest.writeString(unit);
        dest.writeLong(modifyTime);
        dest.writeInt(cateId);
        dest.writeInt(cateIdListSize);
        // writeParcelable records the class name, so the reader needs PriceBean's class loader to
        // rebuild it; a null price is written and read back as null.
        dest.writeParcelable(price, flags);
        dest.writeInt(channelListSize);
        dest.writeString(name);
        dest.writeInt(skuListSize);
        dest.writeInt(menuId);
        dest.writeInt(minCount);
        dest.writeInt(id);
        dest.writeString(desc);
        dest.writeInt(status);
        dest.writeParcelable(saleTime, flags);
        dest.writeList(groupList);
        dest.writeList(skuList);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }


    /**
     * Amounts of a combo's price: either a single price, or a range from priceLow to priceHigh
     * that getPrice uses when price is 0. Compared and hashed by the three values, so a copy read
     * from a parcel matches its source.
     */
    public static class PriceBean implements Parcelable {

        public int priceLow;
        public int price;
        public int priceHigh;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.priceLow);
            dest.writeInt(this.price);
            dest.writeInt(this.priceHigh);

        }

        public PriceBean() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PriceBean)) return false;
            PriceBean other = (PriceBean) o;
            return priceLow == other.priceLow && price == other.price && priceHigh == other.priceHigh;
        }

        @Override
        public int hashCode() {
            int result = priceLow;
            result = 31 * result + price;
            result = 31 * result + priceHigh;
            return result;
        }

        protected PriceBean(Parcel in) {
            this.priceLow = in.readInt();
            this.price = in.readInt();
            this.priceHigh = in.readInt();
        }

        public static final Creator<PriceBean> CREATOR = new Creator<PriceBean>() {
            @Override
            public PriceBean createFromParcel(Parcel source) {
                return new PriceBean(source);
            }

            @Override
            public PriceBean[] newArray(int size) {
                return new PriceBean[size];
            }
        };
    }
}
