/*
 * Contract the password fragment uses to start a change; lifecycle hooks come from IBasePresenter.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import com.meituan.epassport.libcore.ui.IBasePresenter;

public interface IEPassportModifyPasswordPresenter extends IBasePresenter {

    /**
     * 修改密码
     */
    void changePassword(String originalPassword, String newPassword);


}
