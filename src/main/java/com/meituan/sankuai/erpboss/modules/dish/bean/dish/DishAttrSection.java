/*
 * Holds the dish attribute list being edited and writes it back into a response's dish spu,
 * creating the spu when absent and setting its attribute source to 1 on each call.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;

import java.util.ArrayList;

public class DishAttrSection extends BaseValidator {

	public ArrayList<DishAttrV2TO> attrs = new ArrayList<DishAttrV2TO>();

	public DishSpuResponseBean applyTo(DishSpuResponseBean response) {
		if (response == null) return null;
		DishSpuV2TO dishSpuV2TO = response.dishSpu;
		if (dishSpuV2TO == null) {
			dishSpuV2TO = new DishSpuV2TO();
			response.dishSpu = dishSpuV2TO;
		}
		dishSpuV2TO.dishAttrSource = 1;
		dishSpuV2TO.dishAttrs = attrs;
		return response;
	}
}
