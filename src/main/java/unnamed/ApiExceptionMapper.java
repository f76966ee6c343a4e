/*
 * Turns any Throwable from a network call into an ApiException marked NETWORK or BUSINESS. An
 * existing ApiException passes through unchanged, and an HTTP error keeps its status code. Socket,
 * timeout and unknown-host errors count as NETWORK whether they are thrown directly or are the
 * immediate cause; everything else is BUSINESS.
 */
package unnamed;

import com.sankuai.ng.common.network.exception.ApiException;
import com.sankuai.ng.common.network.exception.ErrorType;
import com.sankuai.ng.retrofit2.exception.HttpException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class ApiExceptionMapper {
    public static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof HttpException) {
            return ApiException.builder().errorType(ErrorType.NETWORK).errorCode(((HttpException) e).code());
        } else if (e instanceof SocketTimeoutException || e instanceof SocketException || e instanceof UnknownHostException) {
            return ApiException.builder(e).errorType(ErrorType.NETWORK);
        } else if (e.getCause() != null && (e.getCause() instanceof SocketTimeoutException || e.getCause() instanceof SocketException || e.getCause() instanceof UnknownHostException)) {
            return ApiException.builder(e).errorType(ErrorType.NETWORK);
        } else {
            return ApiException.builder(e).errorType(ErrorType.BUSINESS);
        }
    }
}
