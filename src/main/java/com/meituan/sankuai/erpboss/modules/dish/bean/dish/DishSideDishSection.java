/*
 * Holds the dish's own side dishes, the category's side dishes and a source code, and writes the
 * source and own list back into a response's dish spu.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;

import java.util.ArrayList;

public class DishSideDishSection extends BaseValidator {
    public ArrayList<SideDishV2TO> sideDishes = new ArrayList<SideDishV2TO>();
    public ArrayList<SideDishV2TO> categorySideDishes = new ArrayList<SideDishV2TO>();

    public int source;

    public boolean isCustomSource() {
        // Source 2 is the only value treated as custom; it also decides which list setSideDishes
        // fills in the edit manager.
        return source == 2;
    }

    public DishSpuResponseBean applyTo(DishSpuResponseBean response) {
        if (response == null) return null;
        DishSpuV2TO dishSpuV2TO = response.dishSpu;
        if (dishSpuV2TO == null) {
            dishSpuV2TO = new DishSpuV2TO();
            response.dishSpu = dishSpuV2TO;
        }
        dishSpuV2TO.sideDishSource = this.source;
        // For source 2 an empty list is saved instead of the own list, so the spu carries no own
        // side dishes under that source.
        dishSpuV2TO.sideDishes = isCustomSource() ? new ArrayList<SideDishV2TO>() : sideDishes;
        return response;
    }

}
