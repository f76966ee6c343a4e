/*
 * Holds preference key names scoped to the signed-in account, falling back to fixed names when
 * there is no account key.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager;

import android.text.TextUtils;

import unnamed.AccountManager;

/**
 * Interface fields are static final and computed once, when the interface is first initialized, so
 * a later account change leaves these values as they are.
 */
public interface DishManagerConfigKeys {

    // 有账号 key 时以其作为前缀
    String configName = TextUtils.isEmpty(AccountManager.getInstance().getAccountKey()) ?
            "waimaiConfig" : AccountManager.getInstance().getAccountKey();

    /**
     * Example: account key k gives kdishParamTips, and a null or empty key gives dishParamTips.
     * configName uses the key alone, with no suffix.
     */
    String dishParamTipsKey = TextUtils.isEmpty(AccountManager.getInstance().getAccountKey()) ?
            "dishParamTips" : AccountManager.getInstance().getAccountKey() + "dishParamTips";

    String categoryKey = TextUtils.isEmpty(AccountManager.getInstance().getAccountKey()) ?
            "category" : AccountManager.getInstance().getAccountKey() + "category";
}
