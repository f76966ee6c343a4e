/*
 * Carries a single flag saying whether default settings are in use.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

public class DishDefaultSettingSection extends BaseValidator {
    public boolean enabled;// 使用默认设置
}
