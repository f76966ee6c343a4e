/*
 * Serializable holder of one int card type, with a getter and no setter, so the value comes only
 * from the field itself.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.io.Serializable;

/**
 * One card of the user's workbench layout, by its card type (WorkbenchConfig's types); the list's
 * order is the order the cards show in.
 */
@NoProGuard
public class MenuIconConfig implements Serializable {
    private int type;

    public int getType() {
        return type;
    }
}
