/*
 * Callbacks through which the sub-account sign-up presenter reports the created account's data or
 * the failure's Throwable.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.libcore.ui.IView;

public interface IEPassportRegisterSubAccountView extends IView {
    void onRegisterSubAccSuccess(SubAccountBean data);

    void onRegisterSubAccFailed(Throwable e);
}
