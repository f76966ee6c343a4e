/*
 * The allowed and the trusted host lists are the same set, which is rebuilt on every call from the
 * four addresses in AppConfig2.
 */
package com.meituan.sankuai.erpboss.titans;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.sankuai.meituan.android.knb.KnbConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * The hosts whose pages the web container trusts with the JS bridge: the app's own servers.
 */
public class WebSafeConfig implements KnbConfig.ListProvider {

    @Override
    public Set<String> getAllowedHosts() {
        return appHosts();
    }

    @Override
    public Set<String> getTrustedHosts() {
        return appHosts();
    }

    private static Set<String> appHosts() {
        Set<String> hosts = new HashSet<>();
        for (String url : new String[]{AppConfig2.getBaseUrl(), AppConfig2.getServerUrl(),
                AppConfig2.getMainUrl(), AppConfig2.getCdnFlag()}) {
            String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                hosts.add(host);
            }
        }
        return hosts;
    }
}
