package com.meituan.epassport.core.error;

import android.text.TextUtils;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.utils.ToastUtil;

public class ExceptionHandler {

    /**
     * Process-wide switch. Once disableToast is called, toasts stay off for every later error,
     * because nothing sets this back to true.
     */
    private static boolean showed = true;

    /**
     * Runs business handling first, so a 1001 message is rewritten before it is converted and
     * toasted. An empty message (an ERP account's 1001, which the login callback words) is not toasted.
     */
    public static EpassportException showUserError(ViewControllerOwner<?> c, Throwable throwable) {

        if (BusinessErrorHandler.singleInstance().isServerException(throwable)) {
            BusinessErrorHandler.singleInstance().filterBusinessException(c, (ServerException) throwable);
        }

        EpassportException accountException = PassportErrorHandler.singleInstance().caughtException(throwable);

        if (accountException.isShow() && showed && !TextUtils.isEmpty(accountException.getShowMessage())) {
            // c must not be null here, although filterBusinessException tolerates a null owner.
            ToastUtil.show(c.getActivity(), accountException.getShowMessage());
        }

        return accountException;
    }

    public static void disableToast() {
        showed = false;
    }
}
