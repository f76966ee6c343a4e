/*
 * Extends the URL-only Request with the method, an optional body stream, request headers and a
 * timeout.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.io.InputStream;
import java.util.List;

/**
 * An HTTP request: method, optional body, headers, and a timeout in milliseconds (0: default).
 */
public interface HttpRequest extends Request {
    String getMethod();

    InputStream getBody();

    List<NameValuePair> getHeaders();

    long getTimeout();
}
