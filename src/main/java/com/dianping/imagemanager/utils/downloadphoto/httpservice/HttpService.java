/*
 * One blocking call opens a connection, through the request's proxy when there is one, sends the
 * headers and body, then reads the status, headers and whole body into memory. Errors never
 * escape: any exception becomes a response with status 0, no body, no headers and the exception.
 * The finally block disconnects in every case. Copy buffers come from one pool shared by all
 * calls.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs an {@link HttpDownloadRequest} over HttpURLConnection. The response's first value is the
 * body as bytes, its second the exception when the request failed (status code 0).
 */
public class HttpService {

    private static final ByteArrayPool POOL = new ByteArrayPool(64 * 1024);

    public static HttpResponse execSync(HttpDownloadRequest request) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) (request.getProxy() == null ? url.openConnection()
                    : url.openConnection(request.getProxy()));
            // A null method falls back to GET.
            connection.setRequestMethod(request.getMethod() == null ? "GET" : request.getMethod());
            // A zero or negative timeout keeps the connection's defaults. A positive one applies
            // separately to connecting and to each read, so a whole request can take longer than
            // the value.
            if (request.getTimeout() > 0) {
                connection.setConnectTimeout((int) request.getTimeout());
                connection.setReadTimeout((int) request.getTimeout());
            }
            if (request.getHeaders() != null) {
                for (NameValuePair header : request.getHeaders()) {
                    // addRequestProperty keeps repeated header names instead of replacing earlier
                    // values.
                    connection.addRequestProperty(header.getName(), header.getValue());
                }
            }
            if (request.getBody() != null) {
                // Output must be enabled before getOutputStream, or the body cannot be written.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                copy(request.getBody(), out);
                out.close();
            }
            int status = connection.getResponseCode();
            List<NameValuePair> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection reports the status line under a null key, and that entry is
                // skipped.
                if (entry.getKey() != null) {
                    for (String value : entry.getValue()) {
                        headers.add(new BasicNameValuePair(entry.getKey(), value));
                    }
                }
            }
            // For codes of 400 and above the body comes from the error stream, because
            // getInputStream throws for those codes. The error stream may be null, which leaves an
            // empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, body);
                in.close();
            }
            // The body is a full in-memory copy, empty rather than null when the server sent none.
            return new HttpResponse(status, body.toByteArray(), headers, null);
        } catch (Exception e) {
            return new HttpResponse(0, null, null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads until the end of the stream; the buffer goes back to the pool even when a read or
     * write throws.
     */
    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = POOL.getBuf(8192);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            POOL.returnBuf(buffer);
        }
    }
}
