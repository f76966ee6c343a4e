/*
 * Holds a dish's unit, minimum count and number, and copies them into a DishSpuResponseBean,
 * creating its dishSpu when missing. A null bean gives null.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

/**
 * @desc 计量菜品商品信息
 */
public class DishUnitInfo extends BaseValidator {
  public String unit = "份";
  public int minCount;
  public DishSkuV2TO defaultSku;
  public String dishNo;
  public boolean showPrice = true;
  public boolean showStock = true;

  public DishSpuResponseBean fillDishSpu(DishSpuResponseBean responseBean) {
    if (responseBean == null) {
      return null;
    }
    DishSpuV2TO dishSpu = responseBean.dishSpu;
    if (dishSpu == null) {
      dishSpu = new DishSpuV2TO();
      responseBean.dishSpu = dishSpu;
    }
    dishSpu.unit = unit;
    // dishNo is stored under the spu's no field.
    dishSpu.no = dishNo;
    dishSpu.minCount = minCount;
    return responseBean;
  }
}
