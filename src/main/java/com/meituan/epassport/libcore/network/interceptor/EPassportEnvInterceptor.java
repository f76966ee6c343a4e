/*
 * Rewrites every outgoing request so it goes to the scheme, host and port held in the shared
 * EPassportEnv singleton. Outside beta, adjustHost first resets that host and scheme on every
 * call, so it must run before the emptiness check, and its writes are seen by every other reader
 * of EPassportEnv.
 */
package com.meituan.epassport.libcore.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.EPassportEnv;
import com.meituan.epassport.libcore.network.NetworkConstant;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 实现 EPassport host 动态替换
 */
public class EPassportEnvInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        adjustHost();
        // Outside beta, adjustHost has just set both values, so this pass-through only happens in
        // beta with an unset host or scheme.
        if (TextUtils.isEmpty(EPassportEnv.INSTANCE.getScheme()) || TextUtils.isEmpty(EPassportEnv.INSTANCE.getHost())) {
            return chain.proceed(chain.request());
        }
        //无法解析的 url 则直接将请求丢给后面的节点
        HttpUrl httpUrl = HttpUrl.parse(chain.request().url());
        if (httpUrl == null) return chain.proceed(chain.request());
        // Only scheme, host and port change; the original path and query are kept.
        String newUrl = httpUrl.newBuilder().scheme(EPassportEnv.INSTANCE.getScheme()).host(EPassportEnv.INSTANCE.getHost()).port(EPassportEnv.INSTANCE.getPort()).build().toString();
        return chain.proceed(chain.request().newBuilder().url(newUrl).build());
    }

    //添加部分特殊的域名切换逻辑
    private void adjustHost() {
        if (EPassportEnv.INSTANCE.isBeta()) {
            return;
        }

        BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
        int businessType = bizInitParams.getPartType();

        for (int partType : NetworkConstant.PROTECT_PART_TYPE) {
            if (businessType == partType) {
                EPassportEnv.INSTANCE.setHost("login-alt.example");
                EPassportEnv.INSTANCE.setScheme("https");
                return;
            }
        }

        EPassportEnv.INSTANCE.setHost("login.example");
        EPassportEnv.INSTANCE.setScheme("https");
    }
}
