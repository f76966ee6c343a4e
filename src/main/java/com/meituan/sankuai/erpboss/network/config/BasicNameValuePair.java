/*
 * An immutable pair whose name and value are fixed at construction. toString joins them as
 * name=value without escaping either part, so a pair ("page", "2") prints page=2.
 */
package com.meituan.sankuai.erpboss.network.config;

/**
 * A name and its value, e.g. one query parameter to sign.
 */
public class BasicNameValuePair implements NameValuePair {

    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
