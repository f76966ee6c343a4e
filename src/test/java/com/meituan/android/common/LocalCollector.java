/*
 * Runs a local HTTP server that records every request it gets and answers all of them with one
 * configurable status and body. The constructor binds and starts the server. Each request is read
 * fully, gunzipped if its header says gzip, and queued as a Received before the reply goes out.
 * Test threads set status and answer, point the code under test at url(), and pull the recorded
 * requests with take. close stops the server, which try-with-resources does at the end of each
 * test.
 */
package com.meituan.android.common;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * A collector on a free local port for the tests: it answers every request with the status and
 * body it is given and keeps what it received (method, path and the gunzipped body).
 */
public class LocalCollector implements AutoCloseable {

    /**
     * One recorded request: the method, the path with any query string as the URI gave it, and the
     * body after any gzip decoding.
     */
    public static class Received {
        public final String method;
        public final String path;
        public final byte[] body;

        Received(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String text() {
            return new String(body, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final LinkedBlockingQueue<Received> received = new LinkedBlockingQueue<>();
    /**
     * Both reply fields are read by the server's handler thread on every request, so they are
     * volatile and a test thread can change them between requests.
     */
    public volatile int status = 200;
    public volatile byte[] answer = "{}".getBytes();

    public LocalCollector() throws IOException {
        // Port 0 makes the OS choose a free port, and url() later reads it back from the bound
        // address. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            // The body is unzipped only when Content-Encoding is gzip, in any letter case. Any
            // other request keeps its raw bytes.
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body));
            // answer is read once, so the length sent in the headers and the bytes written always
            // match even if a test swaps answer mid-request.
            byte[] out = answer;
            // With HttpServer, -1 means no response body. An empty answer therefore sends headers
            // only, and a 2-byte "{}" sends a Content-Length of 2.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /**
     * Waits up to the given number of seconds for the next request in arrival order and returns
     * null if none comes.
     */
    public Received take(long seconds) throws InterruptedException {
        return received.poll(seconds, TimeUnit.SECONDS);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        // Stops right away, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
