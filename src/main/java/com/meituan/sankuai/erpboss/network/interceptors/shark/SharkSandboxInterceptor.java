/*
 * Adds a sandbox-young header naming the current SandboxManager sandbox, unless the URL opts out
 * with ignoreSandbox. The ignoreSandbox parameter itself stays in the forwarded URL.
 */
package com.meituan.sankuai.erpboss.network.interceptors.shark;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.sankuai.erpboss.sandbox.SandboxManager;

/**
 * 提供沙箱信息
 */
public class SharkSandboxInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Request.Builder builder = chain.request().newBuilder();

        // builder.build() builds a request only to read its URL; the builder itself is used again
        // afterwards.
        Uri mUri = Uri.parse(builder.build().url()); // 获取URL
        // Android reads a present value of false or 0 as false and any other value as true, so
        // ignoreSandbox=1 also skips the header.
        boolean isIgnoreSandbox = mUri.getBooleanQueryParameter("ignoreSandbox", false);// 获取参数中“ignoreSandbox”，默认值为false

        //未忽略沙箱且沙箱值不为空时，在头中添加"sandbox-young"
        final String sandboxEnv = SandboxManager.getInstance().getSandbox();
        if (!isIgnoreSandbox && !TextUtils.isEmpty(sandboxEnv)) {
            builder.addHeader("sandbox-young", sandboxEnv);
        }
        return chain.proceed(builder.build());
    }

}
