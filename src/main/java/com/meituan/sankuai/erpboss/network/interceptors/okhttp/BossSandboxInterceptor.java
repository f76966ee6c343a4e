/*
 * Adds a sandbox header carrying SandboxManager's current value, unless that value is empty or the
 * URL opts out through ignoreSandbox.
 */
package com.meituan.sankuai.erpboss.network.interceptors.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.sandbox.SandboxManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BossSandboxInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        Uri uri = Uri.parse(chain.request().url().toString());
        // Reads false for a value of false or 0 (ignoring case) and true for any other value; a
        // missing parameter gives false. The parameter itself stays in the URL.
        boolean ignoreSandbox = uri.getBooleanQueryParameter("ignoreSandbox", false);
        String sandbox = SandboxManager.getInstance().getSandbox();
        if (!ignoreSandbox && !TextUtils.isEmpty(sandbox)) {
            request.addHeader("sandbox-young", sandbox);
        }

        return chain.proceed(request.build());
    }
}
