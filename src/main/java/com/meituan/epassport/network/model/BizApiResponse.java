/*
 * Models one server reply as either a payload of type T or an Error, with Gson mapping Error's
 * snake_case JSON keys through @SerializedName. Callers test isSuccess first, then read getData,
 * or fall back on getErrorMsg and getErrorCode, which give a default message or 0 when no error is
 * present. The outer class and the nested Error both implement Serializable, since serializing the
 * response also serializes its error.
 */
package com.meituan.epassport.network.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.epassport.libcore.network.bean.VerifyTO;

import java.io.Serializable;

public class BizApiResponse<T> implements Serializable {

    // 返回数据
    private T data = null;

    // 发生错误返回信息
    private Error error = null;

    /**
     * Leaves data and error null, so isSuccess is false until data is set.
     */
    public BizApiResponse() {
    }

    public BizApiResponse(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {

        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }


    /**
     * Success needs both no error and non-null data, so a reply with neither, such as an empty
     * body, counts as a failure here even though getError returns null.
     */
    public boolean isSuccess() {
        return this.error == null && data!=null;
    }
    //获取错误信息，或者默认提示
    public String getErrorMsg(String defaultMsg){
        // Falls back to defaultMsg when there is no error, or its message is null or empty; for
        // example, message "" with defaultMsg "failed" returns "failed".
        if(error!=null&&error.getMessage()!=null&&error.getMessage().length()!=0){
            return error.getMessage();
        }else{
            return defaultMsg;
        }
    }
    //获取错误码
    public int getErrorCode(){
        // Returns 0 both when no error exists and when an Error never had its code set, because an
        // int field defaults to 0.
        if(error!=null){
            return error.getCode();
        }else{
            return 0;
        }
    }

    /**
     * 接口报错时返回的错误信息
     */
    public static class Error implements Serializable{
        /**
         * These JSON keys differ from the Java field names; code, type and message are matched by
         * their field names.
         */
        @SerializedName("captcha_v_token")
        private String captchaToken;
        private int code;
        private String type;
        private String message;
        @SerializedName("maskmobile")
        private String maskMobile;
        @SerializedName("request_code")
        private String requestCode;
        @SerializedName("verifyTO")
        private VerifyTO verifyTO;

        public Error(String captchaToken, int code, String maskMobile, String message, String type, String requestCode) {
            this.captchaToken = captchaToken;
            this.code = code;
            this.maskMobile = maskMobile;
            this.message = message;
            this.type = type;
            this.requestCode = requestCode;
        }

        /**
         * Leaves requestCode null. Neither constructor sets verifyTO, which is filled only by its
         * setter or by deserialization.
         */
        public Error(String captchaToken, int code, String maskMobile, String message, String type) {
            this.captchaToken = captchaToken;
            this.code = code;
            this.maskMobile = maskMobile;
            this.message = message;
            this.type = type;
            this.requestCode = null;
        }

        public Error(){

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
            return captchaToken;
        }

        public void setCaptchaToken(String captchaToken) {
            this.captchaToken = captchaToken;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public VerifyTO getVerifyTO() {
            return verifyTO;
        }

        public void setVerifyTO(VerifyTO verifyTO) {
            this.verifyTO = verifyTO;
        }
    }
}
