/*
 * Reacts to server error codes from login. For code 1001 it rewrites the exception's message,
 * depending on whether a tenant number is part of login. For 2015, 1006 and 1007 it shows a dialog
 * through ErrorDialogProvider. One instance is held by a lazily loaded holder class, and handling
 * starts only when the owner's activity is still alive.
 */
package com.meituan.epassport.core.error;

import android.annotation.SuppressLint;
import android.os.Build;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.theme.BizThemeManager;

public class BusinessErrorHandler {
    /**
     * Set on every 1001 error: true when no tenant is needed. It is static, so it is shared by all
     * callers and keeps its last value between errors.
     */
    public static boolean isWaimai;

    public static BusinessErrorHandler singleInstance() {
        return Stub.INSTANCE;
    }


    public boolean isServerException(Throwable throwable) {
        return throwable instanceof ServerException;
    }

    public void filterBusinessException(ViewControllerOwner<?> c, ServerException e) {

        // Returns without action when the owner or its activity is gone or finishing, so no dialog
        // is shown and no message is rewritten on a dead screen.
        if (!isAlive(c) || e == null) {
            return;
        }

        switch (e.getErrorCode()) {
            case 1001:               //账号错误
                String errorMsg;
                if (isNeedTenant(c) && BizThemeManager.THEME.isShowTenant()) {
                    errorMsg = "商户编号、账号或密码错误";
                } else {

                    errorMsg = "账号或密码错误.";  //普通版显示
                }
                // For example, in local mode isNeedTenant is false, so the plain message is used
                // and this flag becomes true.
                isWaimai = !isNeedTenant(c);
                e.setMessage(errorMsg);
                break;
            case 2015:             //账号被锁定
                ErrorDialogProvider.showErrorDialog(e.getErrorMsg(), R.string.account_risk_call_service_to_unlock, c.getOwnerFragmentManager(), c.getActivity());
                break;
            case 1006:              //弱密码
                ErrorDialogProvider.showErrorDialog(e.getErrorMsg(), R.string.weak_pwd_call_service_to_unlock, c.getOwnerFragmentManager(), c.getActivity());
                break;
            case 1007:           //账号绑定手机错误
                ErrorDialogProvider.showPhoneNoBindDialog(c.getOwnerFragmentManager());
                break;
            default:
                break;
        }
    }

    private boolean isNeedTenant(ViewControllerOwner<?> c) {

        // The part type stays 0 in local mode. In any other mode it is read from the global
        // account params, and any non-zero value means a tenant is needed. For example, part type
        // 2 in non-local mode returns true.
        int partType = 0;
        if (!ParamMeasureSpec.isLocalPartType(c.mode())) {
            partType = AccountGlobal.INSTANCE.getAccountParams().getPartType();
        }

        return partType != 0;
    }

    @SuppressLint("NewApi")
    private boolean isAlive(ViewControllerOwner<?> c) {
        // Activity.isDestroyed exists only from API 17, so older devices are checked for finishing
        // alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return c != null && c.getActivity() != null && !c.getActivity().isFinishing();
        } else {
            return c != null && c.getActivity() != null && !c.getActivity().isFinishing() && !c.getActivity().isDestroyed();
        }
    }

    /**
     * The instance is created when singleInstance first touches this class.
     */
    private static class Stub {

        static BusinessErrorHandler INSTANCE = new BusinessErrorHandler();
    }

}
