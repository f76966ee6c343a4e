/*
 * Serializable holder for a list of combo SKU entries. The setter stores the given list reference
 * and the getter returns that same reference.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;

import java.io.Serializable;
import java.util.List;

public class ComboDishSelectedBean implements Serializable {

    private List<ComboSkuTO> comboSkuTOList;

    public List<ComboSkuTO> getComboSkuTOList() {
        return comboSkuTOList;
    }

    public void setComboSkuTOList(List<ComboSkuTO> comboSkuTOList) {
        this.comboSkuTOList = comboSkuTOList;
    }

}
