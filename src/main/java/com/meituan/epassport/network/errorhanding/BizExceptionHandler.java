/*
 * Maps any throwable from a request into a BizApiException that carries an ErrorCode category, or
 * the server's own code, and a display message. The type checks run in a fixed order: HTTP errors,
 * server-returned ServerException, JSON or parse failures, connection failures, timeouts, SSL
 * handshake failures, and then everything else.
 */
package com.meituan.epassport.network.errorhanding;

import com.google.gson.JsonParseException;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class BizExceptionHandler {
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;

    /**
     * ConnectException extends SocketException, so both land in the network branch.
     * SocketTimeoutException extends InterruptedIOException rather than SocketException, so it
     * reaches its own timeout branch.
     */
    public static BizApiException handleException(Throwable e) {
        if (e instanceof HttpException) {      //HTTP 错误
            HttpException httpException = (HttpException) e;
            BizApiException ex = new BizApiException(e, ErrorCode.HTTP_ERROR);
            // Every status falls through to default, listed or not, so all HTTP codes get the same
            // message. The status stays readable from the wrapped HttpException.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    ex.setShowMessage("");
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            ServerException serverException = (ServerException) e;
            // The server's own code is kept here, while the other branches use ErrorCode
            // constants. Codes 1006, 1007 and 2015, the same three that BizErrorHelper answers
            // with dialogs, get the constant message.
            BizApiException ex = new BizApiException(serverException, serverException.getErrorCode());
            if (1006 == serverException.code
                    || 1007 == serverException.code
                    || 2015 == serverException.code) {
                ex.setShowMessage("");
            } else {
                ex.setShowMessage(serverException.getErrorMsg());
            }
            return ex;
        } else if ((e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException)) {
            BizApiException ex = new BizApiException(e, ErrorCode.PARSE_ERROR);
            ex.setShowMessage("");
            return ex;
        } else if ((e instanceof ConnectException || e instanceof SocketException || e instanceof UnknownHostException)) {
            BizApiException ex = new BizApiException(e, ErrorCode.NETWORK_ERROR);
            ex.setShowMessage("");
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            BizApiException ex = new BizApiException(e, ErrorCode.TIME_OUT);
            // The timeout, SSL and catch-all branches carry fixed Chinese messages: a retry-later
            // notice, a check-the-system-clock notice and a re-login notice.
            ex.setShowMessage("网络请求超时，请稍后重试");
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            BizApiException ex = new BizApiException(e, ErrorCode.SSL_HANDSHAKE_EXCEPTION);
            ex.setShowMessage("网络连接失败，请检查系统日期、时间是否正确");
            return ex;
        } else {
            BizApiException ex = new BizApiException(e, ErrorCode.UNKNOWN);
            ex.setShowMessage("登录失败，请退出应用，重新登录");
            return ex;
        }
    }
}
