/*
 * Concrete signing interceptor that adds fixed v and s parameters to the signed set and supplies
 * the signing key.
 */
package com.meituan.sankuai.erpboss.network.interceptors.okhttp;

import com.meituan.sankuai.erpboss.network.config.BasicNameValuePair;
import com.meituan.sankuai.erpboss.network.config.NameValuePair;

import java.util.List;

public class BossPublicInterceptor extends BaseSignatureInterceptor {

    @Override
    public void buildCustomParams(List<NameValuePair> nameValuePairs) {
        // The base class sorts these together with the query parameters, so their order here does
        // not matter.
        nameValuePairs
            .add(new BasicNameValuePair("v", "3.22.409"));
        nameValuePairs.add(new BasicNameValuePair("s", "androidboss"));
    }

    @Override
    public String getKey() {
        return "YOUR_SIGNATURE_KEY";
    }
}
