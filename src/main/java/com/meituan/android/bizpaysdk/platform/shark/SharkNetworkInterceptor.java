package com.meituan.android.bizpaysdk.platform.shark;

import com.dianping.nvnetwork.k;
import com.dianping.nvnetwork.l;

import rx.d;

/**
 * Hands the request to the next link unchanged.
 */
public class SharkNetworkInterceptor implements l {

    @Override
    public d<k> intercept(l.a chain) {
        final k request = chain.a();
        return chain.a(request);
    }
}
