/*
 * Mutable holder for one combo SKU object, which stays null until assigned.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;

/**
 * 菜品套餐属性
 */
public class ComboSkuHolder {

    public ComboSkuTO comboSku;

}
