/*
 * Holds the show-limit flag and copies it into the response's dish spu, creating the spu when
 * absent; a null response returns null.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

public class DishShowLimitSection extends BaseValidator {
    public boolean showLimit;

    public DishSpuResponseBean applyTo(DishSpuResponseBean response) {
        if (response == null) return null;
        DishSpuV2TO dishSpuV2TO = response.dishSpu;
        if (dishSpuV2TO == null) {
            dishSpuV2TO = new DishSpuV2TO();
            response.dishSpu = dishSpuV2TO;
        }
        dishSpuV2TO.showLimit = showLimit;
        return response;
    }
}
