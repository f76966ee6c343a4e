/*
 * Adapts a category of dish SKUs to DishCateInfo, and each SKU to DishItemInfo through the inner
 * DishSkuTO. Most interface answers are fixed: no combo, no multiple spec, no weighing, no icon,
 * no image and a zero price. Only name, id, the SKU list and the last-one flag come from data.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishCateInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;

import java.util.List;

@NoProGuard
public class ErpDishCateSkuBean implements DishCateInfo {
    @NoProGuard
    public class DishSkuTO implements DishItemInfo {
        public String name;
        public Integer dishSkuId;
        public Integer dishSpuId;
        public String spec;

        @Override
        public boolean isMulSepc() {
            return false;
        }

        @Override
        public int getStatusIcon() {
            return 0;
        }

        @Override
        public SpannableStringBuilder getPriceTag() {
            // Every item shows the same tag, a yen sign followed by 0, whatever the data holds.
            return new SpannableStringBuilder("\u00a50");
        }

        @Override
        public boolean isCanWeight() {
            return false;
        }

        @Override
        public String getImgCoverUrl() {
            return null;
        }

        @Override
        public String getName() {
            // Joins name and spec with one space and no null check; for example, name "Tea" with
            // spec null gives "Tea null".
            return this.name + " " + this.spec;
        }

        @Override
        public Integer getId() {
            return this.dishSkuId;
        }
    }

    List<DishSkuTO> dishSkuDetails;
    Integer id;
    boolean isLastOne;
    String name;
    Integer type;

    @Override
    public boolean isCombo() {
        return false;
    }

    public ErpDishCateSkuBean() {
    }

    public int getCateId() {
        // Unboxes id, so a category without an id throws NullPointerException here.
        return this.id.intValue();
    }

    @Override
    public String getCateName() {
        // A null or empty name becomes "", so callers never get null.
        return !TextUtils.isEmpty(this.name) ? this.name : "";
    }

    @Override
    public List<? extends DishItemInfo> getDishList() {
        // Returns the list as stored, which can be null, while getDishSize reports 0 in that case.
        return this.dishSkuDetails;
    }

    @Override
    public boolean isLastOne() {
        return this.isLastOne;
    }

    public int getDishSize() {
        return this.dishSkuDetails == null ? 0 : this.dishSkuDetails.size();
    }
}
