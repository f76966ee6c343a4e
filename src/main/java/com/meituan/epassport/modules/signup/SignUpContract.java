package com.meituan.epassport.modules.signup;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;

/**
 *  注册框架接口
 */
public interface SignUpContract {

    /**
     * View callbacks the presenter drives; the presenter calls them from the ui scheduler after
     * each request finishes.
     */
    interface View extends BaseView {

        /**
         * 显示下一页面
         * */
        void showNextPager();

        /**
         * 开始验证码倒计时
         * */
        void countdownMsgCode();

        /**
         * 统一处理错误信息
         * @param throwable
         * **/
        void handleThrowable(Throwable throwable);

        /**
         * 注册成功
         * @param user */
        void signUpSuccess(User user);

        /**
         * 注册失败，作失败处理
         */
        void signUpFailure(Throwable throwable);

    }

    /**
     * Presenter for the sign-up flow; state from sendSmsCode and verifySmsCode is kept and reused
     * by the later signUp calls.
     */
    interface Presenter {

        /**
         * 发送短信验证码
         * @param mobile
         * @param interCode
         */
        void sendSmsCode(String mobile, String interCode);


        /**
         * 验证短信验证码是否正确
         * @param smsCode
         * @param mobile
         * @param interCode
         */
        void verifySmsCode(String smsCode, String mobile, String interCode);

        /**
         * 用户名密码注册
         * @param userName
         * @param password
         */
        void signUp(String userName, String password);

        /**
         * v2版本手机注册
         * @param interCode 国际区号
         * @param mobile 手机号
         * @param smsCode 验证码
         * @param password 密码
         */
        void signUp(String interCode, String mobile, String smsCode, String password);

        /**
         * Signs up with mobile and SMS code alone, without a password.
         */
        void mobilesignUp(String mobile, String interCode, String smsCode);

        /**
         * 取消订阅
         */
        void unSubscribe();

    }
}
