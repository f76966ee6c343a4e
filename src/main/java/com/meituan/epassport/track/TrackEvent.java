/*
 * Holds the fixed ids that screens pass to StatUtil, grouped by flow: numeric page ids for page
 * events, and c_ cids and b_ bids for views and clicks. StatUtil passes the values on unchanged,
 * so editing one changes what the analytics side receives.
 */
package com.meituan.epassport.track;

public interface TrackEvent {

    interface Login {
        // 登录页
        String PAGE_ID_LOGIN = "40629608";

        // 手机号或邮箱+密码 区域点击
        String CLICK_CID_LOGIN_PWD = "c_zh5uep1k";
        String CLICK_BID_LOGIN_PWD = "b_6ciybp5j";

        // 手机+验证码 区域点击
        String CLICK_CID_LOGIN_CAPTCHA = "c_zh5uep1k";
        /**
         * Same cid as the password click, so only the bid tells the two login clicks apart.
         */
        String CLICK_BID_LOGIN_CAPTCHA = "b_ne4kyo73";
    }

    interface Register {
        // 普通注册
        String PAGE_ID_NORMAL_REGISTER = "40629386";
        String SHOW_CID_NORMAL_REGISTER = "c_ixt46yhz";

        // 点击返回
        String CLICK_BID_NORMAL_REGISTER_BACK = "b_d4hfacso";
        // 点击同意协议并注册
        String CLICK_BID_NORMAL_REGISTER_AGREE_AND_REGITER = "b_ldu4k6qk";

        // 外卖注册
        String PAGE_ID_WAIMAI_REGISTER = "40629449";
        String SHOW_CID_WAIMAI_REGISTER = "c_iydqno8j";

        // 点击发送短信
        String CLICK_BID_WAIMAI_REGISTER_SEND_SMS = "b_o48097xs";
        // 点击短信登录
        String CLICK_BID_WAIMAI_REGISTER_LOGIN_BY_SMS = "b_tehpo78b";
        // 点击账号登录
        String CLICK_BID_WAIMAI_REGISTER_LOGIN_BY_PWD = "b_dhj1scn4";
    }

    interface ForgotPassword {
        // 输入帐号页面
        String PAGE_ID_INPUT_ACCOUNT = "40629561";
        String SHOW_CID_INPUTACCOUNT = "c_urq7mieh";

        // 验证手机页面
        String PAGE_ID_VERIFICATION_PHONE = "40629565";
        String SHOW_CID_VERIFICATION_PHONE = "c_fas57u0t";

        // 密码重置页面
        String PAGE_ID_RESET_PASSWORD = "40629573";
        String SHOW_CID_RESET_PASSWORD = "c_r9unl5q4";

        // 重置密码成功
        String SHOW_BID_RESET_PASSWORD_SUCCESS = "b_0kxsp3ib";
    }

    /**
     * Field names repeat those in ForgotPassword with different values, so qualify them with the
     * nested interface name; for example ForgotAccountAndPassword.PAGE_ID_RESET_PASSWORD is
     * 40629595, not 40629573.
     */
    interface ForgotAccountAndPassword {
        // 输入手机号页面
        String PAGE_ID_VERIFICATION_PHONE = "40629587";
        String SHOW_CID_VERIFICATION_PHONE = "c_zcfttpbk";

        // 选择账号页面
        String PAGE_ID_SELECT_ACCOUNT = "40629592";
        String SHOW_CID_SELECT_ACCOUNT = "c_f67equv8";

        // 密码重置页面
        String PAGE_ID_RESET_PASSWORD = "40629595";
        String SHOW_CID_RESET_PASSWORD = "c_pgewb66i";
        // 重置密码成功
        String SHOW_BID_RESET_PASSWORD_SUCCESS = "b_pjocosgo";
    }

    /**
     * Defines only page ids and cids, with no click or result bids for this flow.
     */
    interface ForgotBizNumber {
        // 输入手机号页面
        String PAGE_ID_VERIFICATION_PHONE = "40629537";
        String SHOW_CID_VERIFICATION_PHONE = "c_30t2kapa";

        // 选择账号页面
        String PAGE_ID_SELECT_ACCOUNT_AND_NUMBER = "40629545";
        String SHOW_CID_SELECT_ACCOUNT_AND_NUMBER = "c_8ru3gypf";
    }

}
