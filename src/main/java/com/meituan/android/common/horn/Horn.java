/*
 * register hands each fetch to one shared background thread, so callbacks run off the caller's
 * thread, one at a time and in registration order. fetch builds the URL from host, the type and
 * the query, reads the whole body as UTF-8, and turns every failure into null. The callback's
 * enable flag is simply whether a body came back.
 */
package com.meituan.android.common.horn;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Remote config: each registered type is fetched once from the config server as
 * GET {host}/horn/{type}?{query} and its body handed to the callback.
 */
public class Horn {

    /** Base URL of the config server; while it is unset, callbacks get (false, null). */
    public static volatile String host;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void register(String type, HornCallback callback) {
        register(type, callback, null);
    }

    public static void register(final String type, final HornCallback callback, final Map<String, Object> query) {
        // A null type or callback is dropped silently, and no callback ever fires for it.
        if (type == null || callback == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String data = fetch(type, query);
                callback.onChanged(data != null, data);
            }
        });
    }

    private static String fetch(String type, Map<String, Object> query) {
        // host is read once, so a concurrent change cannot differ between the check and the use.
        String base = host;
        if (base == null || base.isEmpty()) {
            return null;
        }
        // appendPath encodes each segment, so a type that contains a slash stays one segment, e.g.
        // "a/b" gives horn/a%2Fb.
        Uri.Builder uri = Uri.parse(base).buildUpon().appendPath("horn").appendPath(type);
        if (query != null) {
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                // Values go through String.valueOf, so a null value becomes the text "null".
                uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, e.g. 204 or 304, is treated as no data.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // disconnect in finally releases the connection on every path, exceptions included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
