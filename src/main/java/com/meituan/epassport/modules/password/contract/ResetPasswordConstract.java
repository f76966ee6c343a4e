/*
 * Contract for the reset step: the presenter submits the collected parameter map, and success
 * reaches the view through resetSuccess.
 */
package com.meituan.epassport.modules.password.contract;

import java.util.Map;

/**
 * 重置密码
 */
public interface ResetPasswordConstract {
    interface View extends FindPasswordBaseView {
        void resetSuccess();
    }

    interface Presenter {
        void resetPassword(Map<String, String> params);
        void onDestroy();
    }
}
