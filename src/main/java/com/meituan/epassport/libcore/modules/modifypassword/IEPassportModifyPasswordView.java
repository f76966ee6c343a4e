/*
 * Callbacks through which the presenter reports whether a password change succeeded or failed.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import com.meituan.epassport.libcore.ui.IView;

public interface IEPassportModifyPasswordView extends IView {

    void onModifyPasswordSuccess();

    void onModifyPasswordFailed(Throwable throwable);
}
