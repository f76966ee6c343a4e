/*
 * Serializable wrapper that carries a single ComboTO.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import java.io.Serializable;

public class CreateOrEditComboReq implements Serializable {
    public ComboTO combo;
}
