/*
 * Contract for the SMS verification step. The presenter either logs in with a dynamic code or,
 * after an account-password challenge, verifies the account with the code, and can request codes
 * for either case. The view receives login success or failure, countdown ticks and a code-sent
 * notice.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;

public interface SmsVerifyContract {
    interface Presenter {
        /*通过动态码登录*/
        void verifyAndLogin(String smsPwd, String mobile, String uuid, String partType);

        // 账密登录挑战时的行为验证
        void verifyAndLogin(String account, String password, String uuid, String partKey, String dvcSource,
                String partType);

        /* 获取短信验证码 */
        void sendSmsPassword(String mobile, String uuid);

        // 账密登录挑战时的行为验证
        void sendSmsPassword(String partKey, String partType, String mobile, String uuid);

        void unSubscribe();
    }

    interface View extends BaseView {
        void loginSuccess(User user);

        void loginFailed(Throwable e);

        // 重新发送验证码
        void countdown(int second);

        void smsAlreadySend();

        int getBehavior();
    }
}
