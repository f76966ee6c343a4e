/*
 * Gson-mapped event from the cashier page carrying trade number, session, pay type, result and an
 * optional ErrorType; MTBizPayStepInfo.initWithNotifyEvent copies it into a step record. @Keep
 * stops shrinking tools from renaming or removing the fields whose names the JSON keys must match.
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BizPayEventNotify {
    String event;
    String tradeNo;

    /**
     * The JSON key "webstaticWebVersion" fills this field; a key named cashierPageVersion would be
     * ignored.
     */
    @SerializedName("webstaticWebVersion")
    String cashierPageVersion;

    String sessionId;
    String payType;
    String payResult;
    String errorMsg;

    /**
     * code is a string here, but MTBizPayStepInfo parses it as an integer, so a null or
     * non-numeric code throws there.
     */
    @Keep
    public static class ErrorType {
        public String level;
        public String code;
        public String message;
        public String type;
    }

    ErrorType errorType;

    public String getCashierPageVersion() {
        return cashierPageVersion;
    }

    public void setErrorType(ErrorType type) {
        this.errorType = type;
    }

    public ErrorType getErrorType() {
        return this.errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getEvent() {
        return event;
    }

    public String getPayType() {
        return payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPayResult() {
        return payResult;
    }

    /**
     * errorType prints with Object's default toString, since ErrorType does not override it; any
     * throw returns the exception message instead.
     */
    @Override
    public String toString() {
        try {
            return "BizPayEventNotify{" +
                    "event='" + event + '\'' +
                    ", tradeNo='" + tradeNo + '\'' +
                    ", cashierPageVersion='" + cashierPageVersion + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    ", payType='" + payType + '\'' +
                    ", payResult='" + payResult + '\'' +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", errorType=" + errorType +
                    '}';
        } catch (Throwable e) {
            return e.getMessage();
        }
    }
}
