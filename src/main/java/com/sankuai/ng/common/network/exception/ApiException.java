/*
 * Carries a failed network call as a checked exception with an error type, a numeric code, a
 * message and a handled flag. Instances come from a response object, a status, a cause or nothing,
 * either through the constructors or the matching static builder methods. The fluent errorType,
 * errorCode and errorMsg setters then change the same object and return it, so calls can be
 * chained. Until they are set, the type stays BUSINESS and the code stays -1.
 */
package com.sankuai.ng.common.network.exception;

import com.sankuai.ng.common.network.ApiResponse2;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.sjst.local.server.http.response.thrift.Status;

/**
 * <p>说明: 网络请求异常处理类 </p>
 */
public class ApiException extends Exception{

    /** 错误类型 */
    private ErrorType errorType = ErrorType.BUSINESS;

    /** 错误码 */
    private int errorCode = -1;

    /** 错误信息 */
    private String errorMsg;

    /** 是否处理过异常对象 */
    private boolean isHandle = false;

    public ApiException() {
    }

    /**
     * Copies the code and the message from the response, asking for an empty default so that a
     * missing message falls through to the fallbacks in getErrorMsg.
     */
    public ApiException(ApiResponse2 response) {
        this.errorCode = response.getCode();
        this.errorMsg = response.getMessageOrDefault("");
    }

    public ApiException(Status status) {
        this.errorCode = status.getCode();
        this.errorMsg = status.getMessage();
    }

    /**
     * Keeps only the cause; the code stays -1 and the message stays unset, so getErrorMsg answers
     * with the caller's default or the type's text.
     */
    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public static ApiException builder() {
        return new ApiException();
    }

    public static ApiException builder(Throwable throwable) {
        return new ApiException(throwable);
    }

    public static ApiException builder(ApiResponse2 response) {
        return new ApiException(response);
    }

    public static ApiException builder(Status status) {
        return new ApiException(status);
    }

    public boolean isHandle() {
        return isHandle;
    }

    public void setHandle(boolean handle) {
        isHandle = handle;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getErrorMsg("");
    }

    /**
     * Returns the first non-empty value among the stored message, the given default and the error
     * type's own message. For example, with no stored message and an empty default, a NETWORK
     * exception returns ErrorType.NETWORK.getErrorMsg().
     */
    public String getErrorMsg(String defaultValue) {
        if (!EmptyUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }
        if (!EmptyUtils.isEmpty(defaultValue)) {
            return defaultValue;
        }
        return errorType.getErrorMsg();
    }

    /**
     * These setters change this instance in place and return it, so a builder chain and the
     * original reference see the same values.
     */
    public ApiException errorType(ErrorType errorType) {
        this.errorType = errorType;
        return this;
    }

    public ApiException errorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ApiException errorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        return "ApiException{" +
                "errorType=" + errorType +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", isHandle=" + isHandle +
                '}';
    }
}
