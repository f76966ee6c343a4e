package com.meituan.epassport.libcore.modules.modifysubaccount;

import com.meituan.epassport.libcore.ui.IBasePresenter;

/**
 * Every modify method sends the sub-account id along with the current login token. Results come
 * back through the view's onModifySubAcc callbacks.
 */
public interface IEPassportModifySubAccountPresenter extends IBasePresenter {

    /**
     * 查询子账号信息
     *
     * @param subAcctId 子账号Id
     */
    void querySubAccountInfo(String subAcctId);

    /**
     * 修改子账号名字
     *
     * @param subAcctId 子账号Id
     * @param name      名字
     */
    void modifySubAccountName(String subAcctId, String name);

    /**
     * 修改子账号密码
     *
     * @param subAcctId   子账号Id
     * @param newPassword 新密码
     */
    void modifySubAccountPassword(String subAcctId, String newPassword);

    /**
     * 修改子账号号码
     *
     * @param subAcctId  子账号Id
     * @param mobileCode 国际代码
     * @param mobile     电话
     */
    void modifySubAccountPhone(String subAcctId, int mobileCode, String mobile);

    /**
     * 修改子账号
     *
     * @param subAcctId   子账号Id
     * @param name        名字
     * @param newPassword 新密码
     * @param mobileCode  国际代码
     * @param mobile      电话
     */
    void modifySubAccount(String subAcctId, String name, String newPassword, int mobileCode, String mobile);

    /**
     * Like the five-argument form, but also allows a new login name. Empty arguments are not sent,
     * and the phone is sent only when both the code and the number are given.
     */
    void modifySubAccount(String subAcctId, String subAcctLogin, String name, String newPassword, int mobileCode, String mobile);
}
