/*
 * Generic response envelope holding a status code, error text and a typed payload;
 * SelectCategoryActivity treats code 200 as success.
 */
package com.components.erp.lib.settle.bean;

/**
 * 后台返回的数据结构
 */

public class ApiResult<T> {
    public int code;
    public String error;
    public T data;

    public String toString() {
        return "Result{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }
}
