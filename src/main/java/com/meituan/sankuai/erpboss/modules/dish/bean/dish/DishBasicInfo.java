/*
 * Holds a dish's name, category, remark and sort order, and checks that the name and category are
 * not empty. On the first failure it stores a localized warning in the inherited errorMessage.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.R;

/**
 * @desc 菜品信息
 */
public class DishBasicInfo extends BaseValidator {

  public String dishName;
  public String category;
  public String remark;
  public int sortOrder;

  public String getCategory() {
    return category;
  }

  public boolean validateName(Context context) {
    if (TextUtils.isEmpty(dishName)) {
      errorMessage = context.getString(R.string.single_dish_name_warning);
      return false;
    }
    clearErrorMessage();
    return true;
  }

  public boolean validateCategory(Context context) {
    if (TextUtils.isEmpty(category)) {
      errorMessage = context.getString(R.string.single_dish_category_warning);
      return false;
    }
    clearErrorMessage();
    return true;
  }

  @Override
  public boolean validate(Context context) {
    // The && short-circuits, so when the name fails the category is never checked and errorMessage
    // keeps the name warning.
    return validateName(context) && validateCategory(context);
  }
}
