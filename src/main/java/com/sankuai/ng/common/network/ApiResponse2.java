/*
 * Gson-mapped response envelope holding a code, a message and a typed data payload; isSuccess
 * compares code with OK.
 */
package com.sankuai.ng.common.network;

import com.google.gson.annotations.SerializedName;
import com.sankuai.ng.commonutils.EmptyUtils;

public class ApiResponse2<T> {

    /**
     * The -1 default stays when the JSON has no code, so such a response is not a success.
     */
    @SerializedName("code")
    private int code = -1;
    @SerializedName("message")
    private String message = "";
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return code == OK;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Falls back to msgDefault when EmptyUtils.isEmpty reports the message empty.
     */
    public String getMessageOrDefault(String msgDefault) {
        if (EmptyUtils.isEmpty(message)) {
            return msgDefault;
        } else {
            return message;
        }
    }

    public T getData() {
        return data;
    }

    /**
     * 请求被正常处理。
     */
    private static final int OK = 0;

    @Override
    public String toString() {
        return "ApiResponse{" +
                "message='" + message + '\'' +
                ", data=" + data +
                ", code=" + code +
                '}';
    }
}
