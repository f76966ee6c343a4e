/*
 * Contract for a name paired with a value, both exposed only as strings.
 */
package com.meituan.sankuai.erpboss.network.config;

public interface NameValuePair {
    String getName();

    String getValue();
}
