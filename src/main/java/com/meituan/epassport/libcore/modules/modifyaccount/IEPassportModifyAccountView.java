/*
 * Result callbacks that the modify-account screen receives after a rename request.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

import com.meituan.epassport.libcore.ui.IView;

public interface IEPassportModifyAccountView extends IView {
    void changeSuccess();

    void changeFailed(Throwable throwable);
}
