/*
 * Binds port 0 on the loopback address, so the OS picks a free port, and serves every path through
 * one handler. Each request's body is read in full and recorded in requests. It is then answered
 * with the oldest answer queued by answer(), or with a bare 404 once the queue is empty. Tests
 * queue answers before making a call, read requests afterwards and close the server when done.
 */
package com.meituan.sankuai.erpboss.network;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A JDK HTTP server on 127.0.0.1 for tests: it answers each request with the next queued answer
 * and keeps what was asked.
 */
public final class LoopbackServer implements AutoCloseable {

    /** One request as the server saw it. */
    public static final class Seen {
        public final String method;
        public final String uri;
        public final com.sun.net.httpserver.Headers headers;
        public final String body;

        Seen(String method, String uri, com.sun.net.httpserver.Headers headers, String body) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;
    /**
     * Each entry holds a status code and a JSON body, in that order, used first in, first out.
     */
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
    /**
     * Filled on the server's thread and read by tests; the blocking queue lets both sides use it
     * at once.
     */
    public final BlockingQueue<Seen> requests = new LinkedBlockingQueue<>();

    public LoopbackServer() throws IOException {
        // Port 0 lets the OS choose the port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                // Reads until read returns -1, so bodies longer than the 4096-byte buffer arrive
                // whole.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Recorded before answering, so a test that has received the response always finds its
            // request here.
            requests.add(new Seen(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders(), body.toString("UTF-8")));
            // poll does not wait; it returns null when no answer is queued.
            Object[] answer = answers.poll();
            // For example, answer(200, "{}") gives code 200 and a two-byte body; an empty queue
            // gives 404 with no body.
            int code = answer == null ? 404 : (Integer) answer[0];
            byte[] bytes = (answer == null ? "" : (String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            // A length of -1 tells HttpServer there is no body, whereas 0 would mean a chunked
            // body of unknown length.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** Queues the answer for the next request. */
    public LoopbackServer answer(int code, String json) {
        // The code is boxed to an Integer, which the handler casts back.
        answers.add(new Object[]{code, json});
        return this;
    }

    /** The server's address with a trailing slash, e.g. http://127.0.0.1:40123/ */
    public String url() {
        // The port is read from the bound address, so it is the one the OS chose.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        // stop(0) returns at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
