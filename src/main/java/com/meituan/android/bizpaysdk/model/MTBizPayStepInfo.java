/*
 * Mutable record of one step of a payment session; CashierResult reads its error code and message
 * back through MTBizPayLinkInfoUtils. Steps come from initStep, create or createCheckParamStep and
 * can then be filled from a cashier-page event with initWithNotifyEvent. Registration happens only
 * in setSessionId: initStep stores the session id directly, so a factory-made step is registered
 * only if setSessionId is called afterwards. String fields start as "None" or "", and payResult as
 * "0".
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.utils.MTBizPayLinkInfoUtils;

import unnamed.BizPayLogger;

@Keep
public class MTBizPayStepInfo {
    private boolean isCoreResource;

    private String stepName = "None";

    private String tradeNo = "None";

    private String payToken = "None";

    private String sessionId = "None";

    private String payType = "";

    private String payResult = "0";

    private String exceptionType = "";

    private String cashierPageVer = "None";

    /**
     * getExceptionInfo never reads this field; it builds its value from stepName and errorCode.
     */
    private String exceptionInfo = "None";

    private String errMessage = "";
    private boolean offline;

    public static final String EXCEPTION_TYPE_BUG = "bug";
    public static final String EXCEPTION_TYPE_ERROR = "error";
    public static final String EXCEPTION_TYPE_DEFAULT = "None";
    /**
     * String.valueOf on an enum gives the constant name, so these hold e.g.
     * "CASHIER_RESULT_VALUE_SUCCESS", not "success".
     */
    public static final String PAY_SUCCESS = String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS);
    public static final String PAY_FAIL = String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_FAILED);
    public static final String PAY_CANCEL = String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_CANCELED);

    private int errorCode;

    public String getCashierPageVer() {
        return cashierPageVer;
    }

    public void setCashierPageVer(String cashierPageVer) {
        this.cashierPageVer = cashierPageVer;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isOffline() {
        return this.offline;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * For example, stepName "step_pay_check_param" with errorCode 0 gives
     * "step_pay_check_param_0".
     */
    public String getExceptionInfo() {
        return String.format("%s_%d", stepName, errorCode);
    }

    public void setCoreResource(boolean isCoreResource) {
        this.isCoreResource = isCoreResource;
    }

    public boolean isCoreResource() {
        return isCoreResource;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStepName() {
        return stepName;
    }

    /**
     * Besides storing the id, this hands this instance to MTBizPayLinkInfoUtils.addStep, the only
     * registration call in this class.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        MTBizPayLinkInfoUtils.getInstance().addStep(this);
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Check-parameter step with an empty session id; it is not registered.
     */
    public static MTBizPayStepInfo createCheckParamStep() {
        return initStep("step_pay_check_param", "");
    }

    public void initWithNotifyEvent(BizPayEventNotify notify) {
        if (notify == null) {
            BizPayLogger.info("initWithNotifyEvent: invalid param");
            return;
        }
        if (notify.getErrorType() != null) {
            // Integer.valueOf throws NumberFormatException on a null or non-numeric code, which
            // leaves the method before anything else is set. Code 117004 is marked "error" and any
            // other code "bug".
            setErrorCode(Integer.valueOf(notify.getErrorType().code).intValue());
            if (getErrorCode() == 117004) {
                setExceptionType("error");
            } else {
                setExceptionType("bug");
            }
            setErrMessage(notify.getErrorType().message);
        }
        // Copied even when null, replacing the "None" default; payType and payResult below change
        // only when non-empty.
        setCashierPageVer(notify.getCashierPageVersion());
        if (!TextUtils.isEmpty(notify.getPayType())) {
            setPayType(notify.getPayType());
        }
        if (!TextUtils.isEmpty(notify.getPayResult())) {
            setPayResult(notify.getPayResult());
        }
    }

    public static MTBizPayStepInfo initStep(String stepName, String sessionId) {
        BizPayLogger.info(" MTBizPayStepInfo#initStep:{0},{1}", stepName, sessionId);
        MTBizPayStepInfo step = new MTBizPayStepInfo();
        step.errorCode = 0;
        step.stepName = stepName;
        step.sessionId = sessionId;
        return step;
    }

    /**
     * Same as initStep plus the given code, pay type, exception type and page version; this does
     * not register the step either.
     */
    public static MTBizPayStepInfo create(int errorCode, String stepName, String sessionId, String payType, String exceptionType, String cashierPageVer) {
        MTBizPayStepInfo step = initStep(stepName, sessionId);
        step.errorCode = errorCode;
        step.payType = payType;
        step.exceptionType = exceptionType;
        step.cashierPageVer = cashierPageVer;
        return step;
    }
}
