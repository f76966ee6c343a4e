/*
 * A generic request sender. Its response type must report success, so callers can check the result
 * without knowing the transport.
 */
package com.meituan.android.common.locate.mtbf.spec;

/**
 * Sends a request and answers whether the server took it.
 */
public interface NetworkStrategy<Request, Response extends NetworkStrategy.NetworkResponse> {

    Response request(Request data);

    interface NetworkResponse {
        boolean success();
    }
}
