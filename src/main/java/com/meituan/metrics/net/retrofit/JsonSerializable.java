/*
 * Gives the metrics upload client a raw call factory backed by URL connections. No interceptors
 * are added here.
 */
package com.meituan.metrics.net.retrofit;

import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The transport of the metrics uploads: plain URL connections, so a report never goes through
 * the app's own network stack and its interceptors.
 */
final class JsonSerializable {

    static RawCall.Factory getCallFactory() {
        return UrlConnectionCallFactory.create();
    }
}
