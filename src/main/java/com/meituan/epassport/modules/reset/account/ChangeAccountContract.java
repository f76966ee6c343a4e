/*
 * Pairs the change-account screen with its presenter: the presenter takes the new account and can
 * cancel pending requests, and the view is told of success or given the failed response.
 */
package com.meituan.epassport.modules.reset.account;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;

public interface ChangeAccountContract {

    interface View extends BaseView {
        /**
         * @param response 修改账号的请求结果
         */
        void changeFailed(BizApiResponse<IntResult> response);

        void changeSuccess();
    }

    interface Presenter {

        void changeAccount(String newAccount);

        void unSubscribe();
    }
}
