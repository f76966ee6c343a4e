/*
 * Holds an image URL and writes it onto the response's dish spu, creating the spu when it is
 * missing; a null response returns null.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

public class DishImageSection extends BaseValidator {
    public String imgUrl;

    public DishSpuResponseBean applyTo(DishSpuResponseBean response) {
        if (response == null) return null;
        if (response.dishSpu == null) {
            response.dishSpu= new DishSpuV2TO();
        }
        response.dishSpu.imgUrl = imgUrl;
        return response;    }

}
