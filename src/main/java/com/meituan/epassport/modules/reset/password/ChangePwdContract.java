/*
 * Pairs the change-password screen with its presenter: the presenter takes the current and new
 * passwords and can cancel pending requests, and the view is told of success or shown the failed
 * response.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;

public interface ChangePwdContract {

    interface View extends BaseView {
        /**
         * 修改密码失败，返回的错误信息提示给用户
         * @param response 修改密码的请求结果
         */
        void changeFailed(BizApiResponse<IntResult> response);

        void changeSuccess();
    }

    interface Presenter {

        /**
         * 修改密码
         */
        void changePassword(String oldPassword, String newPassword);

        void unSubscribe();
    }

}
