/*
 * Serializable wrapper around a list of ComboTO objects, possibly null.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import java.io.Serializable;
import java.util.List;

public class ListComboOuterTo implements Serializable {

    public List<ComboTO> combos;

}
