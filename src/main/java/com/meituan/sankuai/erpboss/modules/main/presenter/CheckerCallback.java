/*
 * Package-private callback that receives a Guide and an int user type on success.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

interface CheckerCallback {
    void onSuccess(Guide guide, int userType);
}
