/*
 * Immutable pair of a header name and value, neither of which is checked for null.
 */
package com.sankuai.ng.retrofit2;

/**
 * A header line.
 */
public final class Header {

    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
