/*
 * Runtime exception for a business error returned by the server. It carries the numeric code and
 * message, plus an optional captcha token, masked mobile and request code that
 * RxTransformer.handleResumeResult fills in. getErrorMsg and toastError adjust the text for code
 * 1001 based on the AccountGlobal and theme settings.
 */
package com.meituan.epassport.network.errorhanding;

import android.content.Context;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.ToastUtil;

public class ServerException extends RuntimeException {
    public int code;

    /**
     * The constructor stores the text only here and passes nothing to RuntimeException, so
     * getMessage() returns null. Read the text through this field or getErrorMsg.
     */
    public String message;

    private String mCaptchaToken;

    private String maskMobile;

    private String requestCode;

    public ServerException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getCaptchaToken() {
        return mCaptchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        this.mCaptchaToken = captchaToken;
    }

    /**
     * A message containing a dot is returned as it is. Otherwise code 1001 with isERP and
     * isShowTenant both true gives the constant literal, and every other case returns the message.
     * For example, code 1001 with "x.y" still returns "x.y".
     */
    public String getErrorMsg() {
        String errorMsg = this.message;
        if (errorMsg != null && errorMsg.contains(".")) {
            return errorMsg;
        }
        if (code == 1001 && AccountGlobal.INSTANCE.isERP() && BizThemeManager.THEME.isShowTenant()) {
            return "";
        } else {
            return errorMsg;
        }
    }

    public int getErrorCode() {
        return this.code;
    }

    /**
     * Unlike getErrorMsg, the 1001 override here needs only the ERP flag and uses a string
     * resource. The chosen text is both toasted and returned, and a null context returns the
     * literal without toasting.
     */
    public String toastError(Context context) {
        if (context == null) {
            return "";
        }
        String errMsg = this.message;
        if (code == 1001 && AccountGlobal.INSTANCE.isERP()) {
            errMsg = context.getString(R.string.biz_account_error_erp);
        }
        ToastUtil.show(context, errMsg);
        return errMsg;
    }

    @Override
    public String toString() {
        return "ServerException{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", mCaptchaToken='" + mCaptchaToken + '\'' +
                ", maskMobile='" + maskMobile + '\'' +
                ", requestCode='" + requestCode + '\'' +
                '}';
    }

}
