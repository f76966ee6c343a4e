/*
 * An OkHttp interceptor that passes every request to the chain unchanged and returns the chain's
 * response.
 */
package com.meituan.android.bizpaysdk.platform.shark;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PassthroughInterceptor implements Interceptor {

    /**
     * 透传拦截器
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
