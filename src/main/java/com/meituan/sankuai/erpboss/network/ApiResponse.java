/*
 * Holds one server answer in four fields, set by the constructor and only read afterwards.
 * isSuccess compares code with CODE_SUCCESS, and isCodeSuccess delegates to it, so the two always
 * agree.
 */
package com.meituan.sankuai.erpboss.network;

/**
 * The envelope of every app API answer: a code (200 when the request was handled), the data, the
 * error text to show when it was not, and whether that text should be shown.
 */
public class ApiResponse<T> {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private T data;
    private String error;
    private boolean show;

    /**
     * The no-argument constructor leaves code at 0, so an answer whose code is never filled in
     * counts as not successful.
     */
    public ApiResponse() {
    }

    public ApiResponse(int code, T data, String error, boolean show) {
        this.code = code;
        this.data = data;
        this.error = error;
        this.show = show;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * True when the server handled the request (code 200).
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /**
     * The same check as isSuccess, under the name some callers use.
     */
    public boolean isCodeSuccess() {
        return isSuccess();
    }

    @Override
    public String toString() {
        // data is printed through its own toString, so the output is only as readable as that type
        // makes it.
        return "ApiResponse{code=" + code + ", data=" + data + ", error='" + error + "', show=" + show + '}';
    }
}
