/*
 * Callbacks through which the presenter reports query and modify results to the screen, always on
 * the main thread.
 */
package com.meituan.epassport.libcore.modules.modifysubaccount;

import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.libcore.ui.IView;

public interface IEPassportModifySubAccountView extends IView {

    void onQuerySubAccInfoSuccess(SubAccountBean.BizAcctInfoTOBean response);

    void onQuerySubAccInfoFailed(Throwable e);

    void onModifySubAccSuccess();

    void onModifySubAccFailed(Throwable e);
}
