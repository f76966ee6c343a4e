/*
 * Serializable wrapper around a list of combo groups, possibly null.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import java.io.Serializable;
import java.util.ArrayList;

public class ListComboGroupOuterTO implements Serializable {
    public ArrayList<ComboGroupTO> groups;
}
