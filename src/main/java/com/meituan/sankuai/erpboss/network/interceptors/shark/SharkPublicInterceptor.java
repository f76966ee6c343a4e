/*
 * Supplies the fixed public parameters v, s and pos_brand, and the HMAC key, to
 * SharkSignatureInterceptor's signing flow. These parameters are sorted together with the URL's
 * query parameters before signing.
 */
package com.meituan.sankuai.erpboss.network.interceptors.shark;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.network.config.BasicNameValuePair;
import com.meituan.sankuai.erpboss.network.config.NameValuePair;

import java.util.List;

public class SharkPublicInterceptor extends SharkSignatureInterceptor {
    private static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";

    @Override
    public void buildCustomParams(List<NameValuePair> list) {
        list.add(new BasicNameValuePair("v", "3.22.409"));
        list.add(new BasicNameValuePair("s", "androidboss"));
        list.add(new BasicNameValuePair("pos_brand", AppConfig2.brand));
    }

    @Override
    public String getKey() {
        return SIGNATURE_KEY;
    }

}
