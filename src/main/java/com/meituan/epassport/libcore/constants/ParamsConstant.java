/*
 * Holds the map keys under which verification request and response codes are stored.
 */
package com.meituan.epassport.libcore.constants;

public class ParamsConstant {

    public static final String REQUEST_CODE = "request_code";

    public static final String RESPONSE_CODE = "response_code";

}
