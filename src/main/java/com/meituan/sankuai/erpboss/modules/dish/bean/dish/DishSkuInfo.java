/*
 * Holds a dish's SKUs, decides whether the dish is edited as one SKU or several, validates them
 * and writes them into a DishSpuResponseBean. hasMultipleSkus drives both validation and
 * fillDishSpu: they use skuList when it is true and singleSku otherwise, and canWeigh forces the
 * single path.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

/**
 * @desc 菜品sku信息
 */
public class DishSkuInfo extends BaseValidator {

  public ArrayList<DishSkuV2TO> skuList = new ArrayList<>();
  public DishSkuV2TO singleSku = new DishSkuV2TO();
  public List<DishSpecV2TO> specList = new ArrayList<>();
  public boolean multiSpecEnabled = false; //是否打开多规格功能的标识位
  public boolean canWeigh;

  /**
   * 是否存在多规格
   */
  public boolean hasMultipleSkus() {
    // True only for two or more SKUs on a non-weighable dish, so a weighable dish with three SKUs
    // still counts as single.
    return skuList != null && skuList.size() > 1 && !canWeigh;
  }

  public void setCanWeigh(boolean canWeigh) {
    this.canWeigh = canWeigh;
  }

  public DishSpuResponseBean fillDishSpu(DishSpuResponseBean responseBean) {
    if (responseBean == null) {
      return null;
    }

    DishSpuV2TO dishSpu = responseBean.dishSpu;
    if (dishSpu == null) {
      dishSpu = new DishSpuV2TO();
      responseBean.dishSpu = dishSpu;
    }

    if (hasMultipleSkus()) {
      // Assigns the same list object, so later edits to skuList also show in the bean.
      dishSpu.dishSkus = skuList;
    } else {
      // The single path replaces any existing SKUs with a one-element list holding singleSku, and
      // skuList is left out of the bean.
      dishSpu.dishSkus = new ArrayList<>();
      dishSpu.dishSkus.add(singleSku);
    }
    dishSpu.canWeigh = canWeigh;
    return responseBean;
  }

  public boolean validateDish(Context context) {
    if (hasMultipleSkus()) {
      return validateSkuList(context);
    } else {
      // A null singleSku yields false without setting errorMessage.
      return singleSku != null && validateSku(context, singleSku, true);
    }
  }

  /**
   * Checks run in the order spec, price, member price, and the first failure returns. The single
   * flag only picks the spec message, while the price messages are picked by hasMultipleSkus.
   */
  private boolean validateSku(Context context, DishSkuV2TO sku, boolean single) {
    if (TextUtils.isEmpty(sku.spec)) {
      if (single) {
        errorMessage = context.getString(R.string.warning_unit_select);
      } else {
        errorMessage = context.getString(R.string.warning_sku_specs_input);
      }
      return false;
    }
    if (sku.price == null) {
      if (hasMultipleSkus()) {
        errorMessage = context.getString(R.string.dish_sku_price_warning);
      } else {
        errorMessage = context.getString(R.string.dish_default_sku_price_warning);
      }
      return false;
    }
    // Both prices are boxed and are unboxed for the comparison. For example, price 1000 with
    // memberPrice 1200 fails, while equal values pass.
    if (sku.memberPrice != null && sku.memberPrice > sku.price) {
      if (hasMultipleSkus()) {
        errorMessage = context.getString(R.string.single_sku_price_check_msg, sku.spec);
      } else {
        errorMessage = context.getString(R.string.single_spu_price_check_msg);
      }
      return false;
    }
    clearErrorMessage();
    return true;
  }

  private boolean validateSkuList(Context context) {
    if (CollectionUtils.isEmpty(skuList)) {
      errorMessage = context.getString(R.string.warning_add_sku);
      return false;
    }

    // Stops at the first invalid SKU and keeps its message, which for a member price names that
    // SKU's spec.
    for (DishSkuV2TO sku : skuList) {
      if (!validateSku(context, sku, false)) {
        return false;
      }
    }

    clearErrorMessage();
    return true;
  }

  @Override
  public boolean validate(Context context) {
    return validateDish(context);
  }
}
