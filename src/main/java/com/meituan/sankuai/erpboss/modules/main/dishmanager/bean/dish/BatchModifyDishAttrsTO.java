/*
 * Serializable pairing of the spu ids to change with the attribute list to set on them; the
 * constructor stores both list references as given, without copying.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;

import java.io.Serializable;
import java.util.List;

/**
 * Description:批量设置菜品口味/属性
 */
@NoProGuard
public class BatchModifyDishAttrsTO implements Serializable {

    public List<Integer> dishSpuIds;
    public List<DishAttrV2TO> dishAttrs;

    public BatchModifyDishAttrsTO(List<Integer> dishSpuIds, List<DishAttrV2TO> dishAttrs) {
        this.dishSpuIds = dishSpuIds;
        this.dishAttrs = dishAttrs;
    }
}
