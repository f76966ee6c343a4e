/*
 * Plain public-field holder for an error code and message.
 */
package com.components.erp.lib.settle.bean;

/**
 * 错误信息
 */

public class ApiError {
    public int code;
    public String message;
}
