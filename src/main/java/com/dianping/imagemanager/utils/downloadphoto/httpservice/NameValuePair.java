/*
 * A name with one string value; HttpService uses it for both request and response headers.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

/**
 * A header or parameter.
 */
public interface NameValuePair {
    String getName();

    String getValue();
}
