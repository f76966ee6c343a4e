/*
 * Every signing entry point ends in one of three full overloads, each of which returns null and
 * leaves the header maps as they were. The short overloads fill in Ver1_0 and a null filter.
 * candyProcessor picks GET, POST or the other path by method name. Both interceptors call that
 * dispatcher and proceed with the original request when it returns null.
 */
package com.meituan.android.common.candy;

import android.content.Context;

import java.net.URI;
import java.util.Map;

/**
 * Request signing of the anti-fraud service. That service can't be had here and no server checks
 * a signature, so requests go out as they are: every processor answers null, which its callers
 * take as "no rewrite", and adds no header.
 */
public class CandyUtils {

    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent, String contentType,
                                         Map<String, String> extraHeaders, Map<String, String> headers) {
        // Fills in version Ver1_0 and a null filter, the same defaults every short overload uses.
        return candyProcessorPost(context, uri, body, userAgent, contentType, extraHeaders, headers,
                CandyVersion.Ver1_0, null);
    }

    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent, String contentType,
                                         Map<String, String> extraHeaders, Map<String, String> headers,
                                         CandyVersion version, IWhiteListFilter filter) {
        // No argument is read, version and filter included, so the result is the same for any
        // request.
        return null;
    }

    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType,
                                        Map<String, String> extraHeaders) {
        // The GET signature has no body and no full header map, so the dispatcher drops both for
        // GET.
        return candyProcessorGet(context, uri, userAgent, contentType, extraHeaders, CandyVersion.Ver1_0, null);
    }

    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType,
                                        Map<String, String> extraHeaders, CandyVersion version, IWhiteListFilter filter) {
        return null;
    }

    public static URI candyProcessorOther(Context context, URI uri, byte[] body, String userAgent, String contentType,
                                          Map<String, String> extraHeaders, String method, Map<String, String> headers) {
        // The method name is passed through, so a request that is neither GET nor POST keeps its
        // verb, e.g. PUT or DELETE.
        return candyProcessorOther(context, uri, body, userAgent, contentType, extraHeaders, method, headers,
                CandyVersion.Ver1_0, null);
    }

    public static URI candyProcessorOther(Context context, URI uri, byte[] body, String userAgent, String contentType,
                                          Map<String, String> extraHeaders, String method, Map<String, String> headers,
                                          CandyVersion version, IWhiteListFilter filter) {
        return null;
    }

    /**
     * The processor for the request's method: GET, POST, or any other with its name.
     */
    public static URI candyProcessor(Context context, String method, URI uri, byte[] body, String userAgent,
                                     String contentType, Map<String, String> extraHeaders, Map<String, String> headers) {
        // Matching ignores case, so "get", "Get" and "GET" all take the GET branch; a null method
        // throws NullPointerException here.
        if (method.equalsIgnoreCase("get")) {
            return candyProcessorGet(context, uri, userAgent, contentType, extraHeaders);
        }
        // Anything that is not GET or POST, HEAD included, goes to candyProcessorOther.
        return method.equalsIgnoreCase("post")
                ? candyProcessorPost(context, uri, body, userAgent, contentType, extraHeaders, headers)
                : candyProcessorOther(context, uri, body, userAgent, contentType, extraHeaders, method, headers);
    }
}
