/*
 * Client-side error categories numbered 1000 to 1005 for BizApiException. Server codes go into the
 * same BizApiException constructor and can share this range (1001, for example), so a code alone
 * does not tell a parse failure from a server error 1001.
 */
package com.meituan.epassport.network.errorhanding;

public class ErrorCode {

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;

    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;

    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = 1002;

    /**
     * 协议出错
     */
    public static final int HTTP_ERROR = 1003;

    /**
     * 超时
     */
    public static final int TIME_OUT = 1004;

    /**
     * SSL链接异常
     * 可能是系统时间错误引起
     */
    public static final int SSL_HANDSHAKE_EXCEPTION = 1005;

}
