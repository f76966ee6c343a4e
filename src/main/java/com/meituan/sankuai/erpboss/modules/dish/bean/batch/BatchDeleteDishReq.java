/*
 * Holds only the two id lists, dishSpuIds and comboIds, both public and null until set.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.batch;

import java.util.List;

/**
 * Deletes several dishes and combos at once (the second version of the batch delete).
 */
public class BatchDeleteDishReq {

    public List<Integer> dishSpuIds;
    public List<Integer> comboIds;
}
