/*
 * Holds a dish's takeaway settings, copies them into a DishSpuResponseBean and validates them.
 * fillDishSpu also stores the bean's dishSpu in this object's own field, which hasWaiMaiSku later
 * reads. So when SKU-level sale is on, the SKU check depends on fillDishSpu having run first.
 * Validation applies only when the dish is marked for takeaway sale.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.R;

import java.util.List;

/**
 * @desc 外卖菜品信息
 */
public class WaiMaiDishInfo extends BaseValidator {

  public DishSpuV2TO dishSpu;
  public WaiMaiSpuV2TO waiMaiSpu;
  public List<WaiMaiSkuMappingV2TO> skuMappings;
  public boolean saledOnWaiMai;
  public int waiMaiStatus;
  public String waiMaiCateName;
  public int sortIndex;
  public DishSkuV2TO singleSku;
  public int mappingType;
  public boolean useSkuLevelSale;  // 是否开启 SKU 级别售卖

  public DishSpuResponseBean fillDishSpu(DishSpuResponseBean modifyDishBean) {
    if (modifyDishBean == null) {
      return null;
    }
    // Overwrites this object's dishSpu with the bean's, so both share the same instance.
    dishSpu = modifyDishBean.dishSpu;
    if (dishSpu == null) {
      dishSpu = new DishSpuV2TO();
      modifyDishBean.dishSpu = dishSpu;
    }
    dishSpu.saledOnWaiMai = saledOnWaiMai;
    dishSpu.waiMaiStatus = waiMaiStatus;
    dishSpu.waiMaiCateName = waiMaiCateName;

    modifyDishBean.dishSpu = dishSpu;
    modifyDishBean.waiMaiSpu = waiMaiSpu;
    modifyDishBean.mappingType = mappingType;
    modifyDishBean.skuMappings = skuMappings;
    return modifyDishBean;
  }

  private boolean hasWaiMaiSku() {
    if (dishSpu != null && dishSpu.dishSkus != null) {
      boolean hasOnWaiMaiSku = false;
      for (DishSkuV2TO dishSku : dishSpu.dishSkus) {
        if (dishSku.saledOnWaiMai) {
          hasOnWaiMaiSku = true;
          break;
        }
      }

      return hasOnWaiMaiSku;
    } else {
      // With no spu or no SKU list the check passes, so validate does not block on it.
      return true;
    }
  }

  private boolean isSingleSkuOnWaiMai() {
    return singleSku != null && singleSku.saledOnWaiMai;
  }

  // 开启SKU级别售卖时判断是否有sku在外卖售卖，否则判断单sku
  private boolean isSaledOnWaiMai() {
    return useSkuLevelSale ? hasWaiMaiSku() : isSingleSkuOnWaiMai();
  }

  @Override
  public boolean validate(Context context) {
    // The category name is checked before the sale check, so its warning wins when both fail. When
    // saledOnWaiMai is false, everything passes.
    if (saledOnWaiMai) {
      if (TextUtils.isEmpty(waiMaiCateName)) {
        errorMessage = context.getString(R.string.spu_waimai_category_warning);
        return false;
      }
      if (!isSaledOnWaiMai()) {
        errorMessage = context.getString(R.string.spu_waimai_sku_warning);
        return false;
      }
    }

    clearErrorMessage();
    return true;
  }
}
