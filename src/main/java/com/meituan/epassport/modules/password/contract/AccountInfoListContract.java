/*
 * Contract for loading the accounts tied to a phone number: the presenter takes a parameter map
 * and returns the result through onAccountInfo.
 */
package com.meituan.epassport.modules.password.contract;

import com.meituan.epassport.modules.password.model.AccInfo;

import java.util.Map;

/**
 * 根据手机号获取账户列表
 */
public interface AccountInfoListContract {
    interface View extends FindPasswordBaseView {
        void onAccountInfo(AccInfo accInfo);
    }

    interface Presenter {
        void getAccountInfo(Map<String, String> accMap);
        void onDestroy();
    }
}
