/*
 * Resolves a user-facing error message from a Throwable, falling back to the caller's default.
 */
package com.meituan.erp.staffsdk.utls;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.erp.staffsdk.net.StaffApiException;

/**
 * 统一处理 Passport 和 StaffSDK 异常信息
 */

public final class ErrorMessageHelper {

    /**
     * PassportErrorHandler maps the Throwable; its message is used only when the mapped exception
     * exists and is marked to be shown.
     */
    public static String getErrorMessage(Throwable throwable, String defaultMessage) {
        // 将Throwable转换成自定义错误
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(throwable);

        String errorMessage = defaultMessage;

        if (epassportException != null && epassportException.isShow()) {
            errorMessage = epassportException.getShowMessage();
        }

        return errorMessage;
    }

    /**
     * Only StaffApiException supplies its own message; any other type, or null, yields
     * defaultMessage.
     */
    public static String getApiErrorMessage(Throwable throwable, String defaultMessage) {

        String errorMessage = defaultMessage;
        if (throwable instanceof StaffApiException) {
            // A StaffApiException with a null message returns null, not the default.
            errorMessage = throwable.getMessage();
        }

        return errorMessage;
    }
}
