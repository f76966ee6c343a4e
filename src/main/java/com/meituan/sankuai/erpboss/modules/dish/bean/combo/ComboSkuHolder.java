/*
 * Holds a combo's SKU list; removeSku ignores a null list or an index at or past the end.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import java.util.ArrayList;

public class ComboSkuHolder {
    public ArrayList<ComboSkuTO> skus;

    public void removeSku(int index) {
        if (this.skus != null) {
            if (this.skus.size() > index) {
                this.skus.remove(index);
            }
        }
    }
}
