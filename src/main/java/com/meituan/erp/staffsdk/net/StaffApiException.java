/*
 * Error type that StaffResultTransformer emits for unsuccessful results; its message is the text
 * chosen for display.
 */
package com.meituan.erp.staffsdk.net;

public class StaffApiException extends Throwable {
    /**
     * 结果Bean中的error
     */
    public StaffApiException(String message){
        super(message);
    }
}
