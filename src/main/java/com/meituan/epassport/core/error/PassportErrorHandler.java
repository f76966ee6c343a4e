/*
 * Maps any throwable from a login request to an EpassportException with a user-facing message.
 * caughtException tries network, JSON parsing, null pointer and server-error matchers in that
 * order, and returns the first non-null result. If none matches, it falls back to a generic
 * login-failure message. The network matcher also checks the device's connectivity, so it can
 * claim an exception of any type while the device is offline.
 */
package com.meituan.epassport.core.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class PassportErrorHandler {

    /**
     * Read once when the single instance is built. If V2SdkDelegate.application is null then,
     * isConnected returns false, and every throwable not matched earlier in caughtNetException
     * gets the offline message.
     */
    private Context application = V2SdkDelegate.application;

    private static String EMPTY = "";

    public static PassportErrorHandler singleInstance() {
        return PassportErrorHandler.Stub.INSTANCE;
    }

    /**
     * Renders the full stack trace as text, and returns an empty string for null.
     */
    public static String convertException(Throwable e) {
        if (e == null) {
            return EMPTY;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    private EpassportException caughtNullException(Throwable throwable) {
        if (throwable instanceof NullPointerException) {
            return new EpassportException(throwable, "操作失败，请您退出应用后，重新尝试");
        }
        return null;
    }

    private EpassportException caughtNetException(Throwable throwable) {

        if (throwable instanceof HttpException) {
            return new EpassportException(throwable, "服务器异常，请稍后重试");
        }
        // SSLException is an IOException but not a SocketException, so it gets its own
        // date-and-time message instead of the generic connection one.
        if (throwable instanceof SSLException) {
            return new EpassportException(throwable, "网络连接失败，请检查系统日期、时间是否正确");
        }
        if (throwable instanceof SocketException ||
                throwable instanceof UnknownHostException) {
            return new EpassportException(throwable, "网络连接失败，请检查设置");
        }
        if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
            return new EpassportException(throwable, "网络请求超时，请稍后重试");
        }
        // Reached for any throwable not matched above, including a ServerException. When the
        // device is offline, this result wins over the later matchers and carries no cause.
        if (!isConnected(application)) {
            return new EpassportException(null, "网络不可用");
        }
        return null;
    }

    private EpassportException caughtJsonException(Throwable throwable) {

        if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            return new EpassportException(throwable, "数据解析错误");
        }
        return null;
    }

    private EpassportException caughtOtherException(Throwable throwable) {
        return new EpassportException(throwable, "登录失败，请退出应用，重新登录");
    }

    private EpassportException caughtServerException(Throwable throwable) {
        if (!(throwable instanceof ServerException)) {
            return null;
        }
        ServerException accountServerException = (ServerException) throwable;

        // A server error without a message uses EpassportException's one-argument constructor.
        if (accountServerException.getErrorMsg() == null) {
            return new EpassportException(throwable);
        }
        return new EpassportException(throwable, accountServerException.getErrorMsg());

    }

    public EpassportException caughtException(Throwable throwable) {
        EpassportException exception;
        // Order matters here. For example, a NullPointerException raised while offline is reported
        // as network unavailable, not as an operation failure.
        if (null != (exception = caughtNetException(throwable))) {
            return exception;
        }

        if (null != (exception = caughtJsonException(throwable))) {
            return exception;
        }

        if (null != (exception = caughtNullException(throwable))) {
            return exception;
        }

        if (null != (exception = caughtServerException(throwable))) {
            return exception;
        }
        return caughtOtherException(throwable);
    }

    private boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }

        // Returns true only when the connectivity service exists and reports an active, connected
        // network.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The instance is created when singleInstance first touches this class.
     */
    private static class Stub {
        static PassportErrorHandler INSTANCE = new PassportErrorHandler();
    }
}
