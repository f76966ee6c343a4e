/*
 * Request for changing many dishes and combos in one go; modifyDishPrice and modifyDishStatus flag
 * whether price and dishStatus are meant to change, and scope starts at 1 when not set.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.batch;

import java.io.Serializable;
import java.util.List;

public class BatchModifyDishReq implements Serializable {

    public List<Integer> dishSpuIds;
    public List<Integer> dishSkuIds;
    public List<Integer> comboIds;
    // modifyDishPrice == true: 需要修改价格
    public boolean modifyDishPrice;
    public int price;
    public int scope = 1;
    //上下架选择
    public boolean modifyDishStatus;
    //1为在售，2为停售
    public int dishStatus;
}
