package com.meituan.sankuai.erpboss.network.interceptors.shark;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.b;
import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.meituan.sankuai.erpboss.sandbox.SandboxManager;

/**
 * 提供沙箱信息
 */
public class SharkSandboxInterceptor implements b {

    @Override
    public k intercept(b.a chain) {
        h.a builder = chain.a().b();

        // builder.b() builds a request only to read its URL; the builder itself is used again
        // afterwards.
        Uri mUri = Uri.parse(builder.b().d()); // 获取URL
        boolean isIgnoreSandbox = mUri.getBooleanQueryParameter("ignoreSandbox", false);// 获取参数中“ignoreSandbox”，默认值为false

        //未忽略沙箱且沙箱值不为空时，在头中添加"sandbox-young"
        final String sandboxEnv = SandboxManager.getInstance().getSandbox();
        // An ignoreSandbox=true query parameter stops the header from being added even when a
        // sandbox is set.
        if (!isIgnoreSandbox && !TextUtils.isEmpty(sandboxEnv)) {
            builder.a("sandbox-young", sandboxEnv);
        }
        k response = chain.a(builder.b());
        return response;
    }

}
