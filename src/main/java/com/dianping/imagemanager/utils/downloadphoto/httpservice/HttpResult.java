/*
 * Extends Response with the status code and the response headers as a list, so repeated names are
 * kept.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.util.List;

/**
 * An HTTP response: the status code and headers beside the body and error of {@link Response}.
 */
public interface HttpResult extends Response {
    int getStatusCode();

    List<NameValuePair> getResponseHeaders();
}
