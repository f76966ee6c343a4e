/*
 * Holds one SaleTimeBean; it has no constructor, so the field starts as null.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaleTimeBean;

public class SaleTimeHolder { public SaleTimeBean saleTime; }
