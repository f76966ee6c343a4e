/*
 * Implements the EPassportSDK logout callback with empty handlers, so logout success and failure
 * are both ignored.
 */
package com.meituan.sankuai.erpboss.modules.main;

import com.meituan.epassport.EPassportSDK;

public class MainLogoutCallback implements EPassportSDK.ILogoutCallback {
    @Override
    public void onLogoutSuccess() {
    }

    @Override
    public void onLogoutFailure(String s) {
    }
}
