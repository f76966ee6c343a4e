/*
 * Checks the dish name and category typed into a form, then copies them into a spu response bean.
 * validate checks the name first and stops at the first failure, so errorMessage always describes
 * a single failed check.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.R;

/**
 * 单品的表单
 */
public class SingleDishForm extends BaseValidator {

    public String dishName;
    public int    cateId;
    public String cateName;

    /**
     * Returns null for a null bean. Otherwise it creates dishSpu when absent, overwrites its name,
     * category id and category name, and returns the same bean instance.
     */
    public DishSpuResponseBean applyToSpu(DishSpuResponseBean spuResponseBean) {
        if (spuResponseBean == null) {
            return null;
        }
        if (spuResponseBean.dishSpu == null) {
            spuResponseBean.dishSpu = new DishSpuV2TO();
        }
        spuResponseBean.dishSpu.name = dishName;
        spuResponseBean.dishSpu.cateId = cateId;
        spuResponseBean.dishSpu.cateName = cateName;
        return spuResponseBean;
    }

    @Override
    public boolean validate(Context context) {
        return checkName(context) && checkCategory(context);
    }

    public boolean checkName(Context context) {
        if (TextUtils.isEmpty(dishName)) {
            errorMessage = context.getString(R.string.single_dish_name_warning);
            return false;
        }
        // A passing check clears the message left by an earlier failure, so a validate that fully
        // passes ends with a null message.
        clearErrorMessage();
        return true;
    }

    public boolean checkCategory(Context context) {
        // Only cateName is tested here; cateId is copied as is, even when it is 0.
        if (TextUtils.isEmpty(cateName)) {
            errorMessage = context.getString(R.string.single_dish_category_warning);
            return false;
        }
        clearErrorMessage();
        return true;
    }
}
