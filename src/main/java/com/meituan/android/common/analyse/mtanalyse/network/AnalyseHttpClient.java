/*
 * Wraps another HttpClient and records a start time before each request is passed on. Every
 * execute overload builds a new HashMap holding startTime in milliseconds and stores it in the
 * HttpContext under MT_NETWORK_ANA. It then calls the matching context-taking overload of the
 * wrapped client. AnalyseHttpInterceptor reads the same key to add request and response data and
 * to log the map, so that map is the state the two classes share.
 */
package com.meituan.android.common.analyse.mtanalyse.network;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 网络分析
 */
public class AnalyseHttpClient implements HttpClient {
    private final HttpClient realClient;
    /**
     * Context attribute key for the per-request timing map; any reader must use this same
     * constant.
     */
    public static final String MT_NETWORK_ANA = "mt_network_ana";

    public AnalyseHttpClient(HttpClient realClient) {
        this.realClient = realClient;
    }

    /**
     * @return 包装好的真实的HttpClient
     */
    public HttpClient getRealClient() {
        return this.realClient;
    }

    @Override
    public HttpParams getParams() {
        return realClient.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return realClient.getConnectionManager();
    }


    /**
     * Replaces any map already under the key, so reusing one HttpContext for several requests
     * keeps only the latest request's data. Returns the same context object it was given.
     */
    private HttpContext logStartTime(HttpContext httpContext) {
        HashMap<String, Object> store = new HashMap<String, Object>();
        store.put("startTime", System.currentTimeMillis());
        httpContext.setAttribute(MT_NETWORK_ANA, store);
        return httpContext;
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest) throws IOException, ClientProtocolException {
        // Overloads without a context create a fresh BasicHttpContext so the start time has
        // somewhere to live. The call then goes through the wrapped client's context-taking form.
        HttpContext httpContext = new BasicHttpContext();
        httpContext = logStartTime(httpContext);
        return realClient.execute(httpUriRequest, httpContext);
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest, HttpContext httpContext) throws IOException, ClientProtocolException {
        // A null context is replaced rather than passed on, so the timing map can always be
        // attached.
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        httpContext = logStartTime(httpContext);
        return realClient.execute(httpUriRequest, httpContext);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest) throws IOException, ClientProtocolException {
        HttpContext httpContext = new BasicHttpContext();
        httpContext = logStartTime(httpContext);
        return realClient.execute(httpHost, httpRequest, httpContext);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext) throws IOException, ClientProtocolException {
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        httpContext = logStartTime(httpContext);
        return realClient.execute(httpHost, httpRequest, httpContext);
    }

    @Override
    public <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        HttpContext httpContext = new BasicHttpContext();
        httpContext = logStartTime(httpContext);
        return realClient.execute(httpUriRequest, responseHandler, httpContext);
    }

    @Override
    public <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException, ClientProtocolException {
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        httpContext = logStartTime(httpContext);
        return realClient.execute(httpUriRequest, responseHandler, httpContext);
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        HttpContext httpContext = new BasicHttpContext();
        httpContext = logStartTime(httpContext);
        return realClient.execute(httpHost, httpRequest, responseHandler, httpContext);
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException, ClientProtocolException {
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        httpContext = logStartTime(httpContext);
        return realClient.execute(httpHost, httpRequest, responseHandler, httpContext);
    }
}
