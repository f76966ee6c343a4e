/*
 * Signs each request for the server's security check. Custom and URL query parameters are sorted
 * by name, then a time token and a signature are appended as query parameters. The time token is
 * held in a static field shared by all instances and refetched through the injected ApiService
 * when it is missing, malformed or older than 120 seconds. JSON POST/PUT bodies are signed as body
 * plus token; other requests are signed over the path and encoded query. Subclasses provide only
 * the custom parameters and the key.
 */
package com.meituan.sankuai.erpboss.network.interceptors.shark;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.dagger.TokenService;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.config.BasicNameValuePair;
import com.meituan.sankuai.erpboss.network.config.NameValuePair;
import com.meituan.sankuai.erpboss.network.errorhanding.TokenInvalidException;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BaseSignatureInterceptor;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.DateUtils;
import com.meituan.sankuai.erpboss.utils.SignatureUtils;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.Buffer;

import unnamed.Logger2;

/**
 * 老板安全接入验证拦截器
 */
public abstract class SharkSignatureInterceptor implements Interceptor {

    /**
     * Seconds-since-epoch string from the token service, shared by every instance and replaced
     * when isTokenOK rejects it.
     */
    private static String timeToken;

    private boolean hasInjected = false;

    @TokenService
    ApiService mApiService;

    @Override
    public com.dianping.nvnetwork.Response intercept(Interceptor.Chain chain) {
        // Dependency injection runs once per instance, on its first request, so mApiService is
        // null until then.
        if (!hasInjected) {
            BossInjector.INSTANCE.inject(this);
            hasInjected = true;
        }
        Request request = chain.request();
        try {
            // An IOException from getToken is only logged: the assignment is skipped, and signing
            // goes on with whatever timeToken holds, which getToken's failure paths set to empty.
            timeToken = getToken(request);
        } catch (IOException e) {
            Logger2.e("Network", "Time Token获取异常", e);
        }

        // 5、配置公共参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        buildCustomParams(params);
        // 6、获取URL中的查询参数，忽略了domain
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        // Query parameter names come from a set and only the first value of each is read, so a
        // repeated key such as a=1&a=2 contributes just a=1.
        Set<String> paramKeys = httpUrl.queryParameterNames();
        for (String paramKey : paramKeys) {
            params.add(new BasicNameValuePair(paramKey, httpUrl.queryParameter(paramKey)));
        }
        // 7、按参数名排序
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        // 10、添加获取到的 token于参数中
        params.add(new BasicNameValuePair("token", timeToken));
        String signature = "";
        InputStream bodyInput = null;

        if (isJsonBody(request)) {
            Request newRequest = request.newBuilder().build();

            // The body is copied into an okio buffer. newRequest shares the stream with request,
            // so a copy of the buffer becomes the body of the forwarded request.
            final Buffer buffer = new Buffer();
            try {
                buffer.readFrom(newRequest.input());
            } catch (IOException e) {
                Logger2.e(e);
            }
            bodyInput = buffer.clone().inputStream();
            // readUtf8 drains the buffer, which is why the clone for the outgoing body is taken on
            // the line before.
            String body = buffer.readUtf8();
            signature = SignatureUtils.signHmacSha1Base64(body + timeToken, getKey());
        } else {
            // For non-JSON requests the signed text is the path plus the sorted parameters and the
            // token, for example /api/x?a=1&b=2&token=T.
            signature = SignatureUtils.signHmacSha1Base64(encodedQuery(request, params), getKey());
        }
        // 12、内容签名
        params.add(new BasicNameValuePair("sign", signature));
        // 13、将参数添加到拦截器链中
        HttpUrl.Builder httpBuilder = HttpUrl.parse(chain.request().url()).newBuilder();
        // Each name clears its existing values before being added, so if a name occurs twice in
        // params, the URL keeps the later pair.
        for (NameValuePair nameValuePair : params) {
            httpBuilder.removeAllQueryParameters(nameValuePair.getName());
            httpBuilder.addQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
        }
        Request.Builder finalBuilder = chain.request().newBuilder().url(httpBuilder.build().toString());
        // Only JSON requests get a body replaced; other requests keep their original input.
        if (bodyInput != null) {
            finalBuilder.input(bodyInput);
        }
        Request finalRequest = finalBuilder.build();
        com.dianping.nvnetwork.Response response = chain.proceed(finalRequest);
        return response;
    }

    public abstract void buildCustomParams(List<NameValuePair> params);

    public abstract String getKey();

    /**
     * Builds the signed string with Uri.Builder, so names and values are percent-encoded the way
     * Android encodes query parameters.
     */
    private String encodedQuery(Request request, List<NameValuePair> params) {
        Uri.Builder mBuilder = new Uri.Builder();
        // 8、将路由添加到设置内容中
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        mBuilder.path(httpUrl.encodedPath());
        for (NameValuePair nameValuePair : params) {
            mBuilder.appendQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
        }
        Uri mUri = mBuilder.build();
        return mUri.getPath() + "?" + mUri.getQuery();
    }

    /**
     * Accepts only digit strings within the last 120 seconds: with now at 1000, token 900 passes,
     * 870 fails as 130 seconds old, and 1001 fails for lying in the future.
     */
    private boolean isTokenOK(String token) {
        if (TextUtils.isEmpty(token) || !TextUtils.isDigitsOnly(token)) {
            return false;
        } else {
            long tokenTime = Long.valueOf(token);
            long now = DateUtils.now() / 1000;
            if ((now - tokenTime <= 120) && (tokenTime <= now) && (tokenTime > 0)) {
                return true;
            }
            return false;
        }
    }

    private boolean isTokenRequest(Request request) {
        String mUrl = request.url();
        // An indexOf result of zero counts as not found, so only URLs with text before
        // /signature/token match; those requests skip fetching and reuse the current timeToken.
        if (TextUtils.isEmpty(mUrl) || mUrl.indexOf("/signature/token") <= 0) {
            return false;
        }

        return true;

    }

    private String getToken(Request request) throws IOException {
        if (!isTokenOK(timeToken) && !isTokenRequest(request)) {
            // The check is repeated under the lock, so requests waiting here reuse a token that
            // another thread has just fetched.
            synchronized (BaseSignatureInterceptor.class) {
                if (!isTokenOK(timeToken) && !isTokenRequest(request)) {

                    Response<ApiResponse<String>> response;
                    ApiResponse<String> apiResponse;
                    try {
                        response = mApiService.getToken().execute();
                        apiResponse = response.body();
                        // Server time is set only once, from the data of the first successful
                        // token response.
                        if (!DateUtils.isServerTimeSet()) {
                            DateUtils.setServerTime(apiResponse.getData());
                        }
                    } catch (Exception e) {
                        Logger2.e(e);
                        timeToken = "";
                        throw new TokenInvalidException("token获取异常");
                    }
                    if (!response.isSuccessful() || !apiResponse.isSuccess()) {
                        timeToken = "";
                        throw new TokenInvalidException("token获取异常");
                    }
                    // The new token is not stored here; intercept assigns the returned value to
                    // timeToken.
                    return apiResponse.getData();
                } else {
                    return timeToken;
                }
            }
        } else {
            return timeToken;
        }
    }


    private boolean isJsonBody(Request request) {
        String method = request.method();
        Map<String, String> headers = request.headers();
        if (headers == null) {
            return false;
        }
        String contentType = headers.get("Content-Type");
        // Content-Type must equal application/json apart from case, so a value with a charset
        // suffix is signed as a query instead.
        if ((method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT")) && contentType != null && "application/json".equalsIgnoreCase(contentType)) {
            return true;
        } else {
            return false;
        }
    }
}
