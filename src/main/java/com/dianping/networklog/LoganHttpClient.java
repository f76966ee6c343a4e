/*
 * Sends HTTP POST requests for the log uploader and returns the response body. Relative paths are
 * joined to a base host by buildUrl, and the connection is opened through a swappable Connector.
 * The request body is streamed in chunks through a pooled 1 KB buffer, and a 200 response is read
 * fully into a byte array. Every failure path returns null.
 */
package com.dianping.networklog;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import mt.protect.Installer;

import unnamed.ConnectionHelper;

public class LoganHttpClient {
    /**
     * Shared by all requests; each call obtains one buffer and returns it in the finally block.
     */
    private static final BufferPool bytePool = new BufferPool(1024);
    private static LoganHttpClient instance;

    /**
     * Lets callers replace how connections are opened through the second constructor; the default
     * connector wraps a plain URL connection.
     */
    interface Connector {
       HttpURLConnection openConnection(URL url) throws IOException;
    }

    private static class DefaultConnector implements Connector {
        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            URLConnection urlConnection = url.openConnection();
            return (HttpURLConnection) ConnectionHelper.wrap(urlConnection);
        }
    }

    private static class InstanceHolder {
        static final LoganHttpClient INSTANCE = new LoganHttpClient();
    }

    private Connector connector;

    public LoganHttpClient() {
        this(new DefaultConnector());
    }

    public LoganHttpClient(Connector connector) {
        this.connector = connector;
    }

    /**
     * The static field takes priority when it is non-null; otherwise the holder class creates the
     * shared client lazily, and class initialization makes that thread-safe.
     */
    public static LoganHttpClient getInstance() {
        if (instance != null) {
            return instance;
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the response bytes only for HTTP 200, and null for a null URL, any other status
     * code, or any exception. The content stream is closed here in every case, so the caller must
     * not reuse it.
     */
    public byte[] doPostRequest(String urlStr, InputStream content, Map<String, String> headers) {
        if (urlStr == null) {
            return null;
        }
        urlStr = buildUrl(urlStr);
        if (LogConfig.debug) {
            Log.d("LoganHttpClient", "[doPostRequest] " + urlStr);
            Log.d("LoganHttpClient", "[doPostRequest] " + headers);
        }
        byte[] buffer = bytePool.obtain(1024);
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream byteArrayOutputStream;
        
        try {
            URL url = new URL(urlStr);
            conn = connector.openConnection(url);

            if (headers != null) {
                for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                    conn.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                }
            }
            // 30-second read and connect timeouts; an exceeded timeout surfaces as an exception
            // and ends as a null result.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            if (content != null) {
                conn.setDoOutput(true);
                out = conn.getOutputStream();
                int readBytes;
                while ((readBytes = content.read(buffer)) != -1) {
                    out.write(buffer, 0, readBytes);
                }
                out.flush();
            }

            int respCode = conn.getResponseCode();
            if (LogConfig.debug) {
                Log.d("LoganHttpClient", "[doPostRequest] resp code: " + respCode);
            }
            if (respCode != HttpURLConnection.HTTP_OK) {
                return null;
            }

            byteArrayOutputStream = new ByteArrayOutputStream();
            in = conn.getInputStream();
            int readBytes;
            while ((readBytes = in.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, readBytes);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            if (LogConfig.debug) {
                Log.w("LoganHttpClient", "network error", e);
            }
        } finally {
            // The buffer goes back to the pool before the streams and connection are closed, so it
            // must not be used after this point.
            bytePool.recycle(buffer);
            FileUtils2.closeQuietly(out);
            FileUtils2.closeQuietly(in);
            FileUtils2.closeQuietly(content);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    // Relative paths are resolved against the base upload host.
    String buildUrl(String urlStr) {
        String baseUrl;
	    if (LogConfig.test) {
            baseUrl = "http://staging.example/";
        } else {
            baseUrl = Installer.decodeString("");
        }
        // URLs that already carry a scheme prefix are returned unchanged.
        if (urlStr.startsWith("http://") || urlStr.startsWith(Installer.decodeString(""))) {
            return urlStr;
        } else if (urlStr.startsWith("/")) {
            return baseUrl + urlStr.substring(1);
        } else {
            return baseUrl + urlStr;
        }
    }
}
