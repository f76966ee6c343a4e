/*
 * Mutable holder for a combo's description text, used by ComboDraft.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

public class ComboDescHolder {
    public String desc;
}
