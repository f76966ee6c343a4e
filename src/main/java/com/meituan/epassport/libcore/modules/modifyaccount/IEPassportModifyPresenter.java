/*
 * Presenter contract that adds the single rename action to the shared lifecycle hooks.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

import com.meituan.epassport.libcore.ui.IBasePresenter;

public interface IEPassportModifyPresenter extends IBasePresenter {

    void changeAccount(String newAccount);
}
