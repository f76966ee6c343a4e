/*
 * Six failure kinds, each built with a fixed message string that getErrorMsg returns unchanged and
 * that cannot be altered after creation.
 */
package com.sankuai.ng.common.network.exception;

/**
 * What kind of failure an API call met, with the text shown when the server gives none.
 */
public enum ErrorType {
    BUSINESS("操作失败，请稍后重试"),
    NETWORK("网络异常，请检查网络后重试"),
    CONFIG_ERROR("业务配置错误"),
    LOGIN_INVALID("登录已失效，请重新登录"),
    PERMISSION_DENIED("权限不足"),
    VERSION("当前版本过低，请升级");

    private final String errorMsg;

    ErrorType(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
