/*
 * Tracks the bytes and lifecycle of one HTTP request for TrafficProcessor. create registers a new
 * request id with the processor and returns a recorder. The caller reports headers through the
 * recorder and wraps the request body stream and the response stream in counting wrappers, whose
 * ByteCounter listeners pass counts to the processor. A response byte report finishes the request
 * in the processor, while abort drops it. The recorder keeps both wrappers so that later lifecycle
 * calls can flush request counts not yet reported.
 */
package com.meituan.metrics.traffic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ByteCounter;

public final class TrafficCounterFactory {
    /**
     * Each call takes a new id and starts an entry in the processor at once, before any stream is
     * wrapped.
     */
    public static TrafficRecorder create(String url, TrafficProcessor processor) {
        return new RequestTraffic(url, processor);

    }

    /**
     * Forwards every write to the wrapped request stream and adds its length to the counter, whose
     * listener hands the delivered value to the processor as request bytes.
     */
    private static final class CountingOutputStream extends OutputStream {
        private final TrafficProcessor processor;
        private final RequestTraffic owner;
        private final OutputStream out;
        /**
         * Cleared on the first write of any form, so onFirstWriteStart runs once per stream.
         */
        private boolean headerPending = true;
        /**
         * Set once a count has reached the processor, after which hasPendingBytes is false and the
         * recorder's flushes are skipped.
         */
        private boolean reported = false;
        private final ByteCounter byteCounter = new ByteCounter(new ByteCounter.Listener() {
            @Override
            public void onBytes(int bytes) {
                reportBytes(owner.requestId, bytes);
            }
        });

        CountingOutputStream(OutputStream out, RequestTraffic owner, TrafficProcessor processor) {
            this.out = out;
            this.owner = owner;
            this.processor = processor;
        }

        /**
         * If closing the wrapped stream throws, the counter flush is skipped, and the recorder's
         * later flushes can still deliver the count because reported stays false.
         */
        @Override
        public void close() throws IOException {
            out.close();
            byteCounter.flush();
            onFirstWriteDone(owner.requestId);
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            if (headerPending) {
                onFirstWriteStart(owner.requestId);
                headerPending = false;
            }
            // The count is added before the write is forwarded, so a write that then throws is
            // still counted.
            byteCounter.add(count);
            out.write(buffer, offset, count);
        }

        @Override
        public void write(int oneByte) throws IOException {
            if (headerPending) {
                onFirstWriteStart(owner.requestId);
                headerPending = false;
            }
            byteCounter.add(1);
            out.write(oneByte);
        }

        /**
         * Routes through the ranged write so the first-write hook and counting live in one place.
         */
        @Override
        public void write(byte[] buffer) throws IOException {
            write(buffer, 0, buffer.length);
        }

        /**
         * Runs from the counter's listener and marks the stream reported before passing the count
         * on.
         */
        private void reportBytes(int requestId, int bytes) {
            this.reported = true;
            processor.setRequestBytes(requestId, bytes);
        }

        /**
         * True only while nothing has been reported and the counter's pending value is above zero.
         */
        public boolean hasPendingBytes() {
            return !reported && byteCounter.pending() > 0;
        }

        public void flushCounter() {
            byteCounter.flush();
        }

        /**
         * Empty hooks, so first-write start and done are not reported anywhere.
         */
        private void onFirstWriteStart(int requestId) {
        }

        private void onFirstWriteDone(int requestId) {
        }

    }

    /**
     * Wraps the response stream the same way for reads. When the counter's listener fires, the
     * count is stored as response bytes and the request is finished, which removes it from the
     * processor's table.
     */
    private static final class CountingInputStream extends InputStream {
        private final TrafficProcessor processor;
        private final RequestTraffic owner;
        private final InputStream in;
        private boolean reported = false;
        /**
         * Cleared by the first read or skip.
         */
        private boolean firstRead = true;
        private final ByteCounter byteCounter = new ByteCounter(new ByteCounter.Listener() {
            @Override
            public void onBytes(int bytes) {
                reportBytes(owner.requestId, bytes);
            }
        });

        CountingInputStream(InputStream in, RequestTraffic owner, TrafficProcessor processor) {
            this.in = in;
            this.owner = owner;
            this.processor = processor;
        }

        @Override
        public int available() throws IOException {
            return in.available();
        }

        @Override
        public boolean markSupported() {
            return in.markSupported();
        }

        @Override
        public void mark(int readLimit) {
            in.mark(readLimit);
        }

        @Override
        public void reset() throws IOException {
            in.reset();
        }

        /**
         * As with the output side, a throwing close skips the counter flush.
         */
        @Override
        public void close() throws IOException {
            in.close();
            byteCounter.flush();
            onFirstReadDone(owner.requestId);
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            return read(buffer, 0, buffer.length);
        }

        @Override
        public int read() throws IOException {
            if (firstRead) {
                onFirstReadStart(owner.requestId);
                firstRead = false;
            }
            int count = in.read();
            // read() returns the byte value, so count one byte unless at end of stream
            byteCounter.add(count == -1 ? -1 : 1);
            return count;
        }

        @Override
        public int read(byte[] buffer, int offset, int byteCount) throws IOException {
            if (firstRead) {
                onFirstReadStart(owner.requestId);
                firstRead = false;
            }
            // At end of stream count is -1 and goes to the counter unchanged, the same value the
            // single-byte read passes.
            int count = in.read(buffer, offset, byteCount);
            byteCounter.add(count);
            return count;
        }

        /**
         * Skipped bytes go to no counter, so a skipped range is left out of the response total.
         */
        @Override
        public long skip(long byteCount) throws IOException {
            if (firstRead) {
                onFirstReadStart(owner.requestId);
                firstRead = false;
            }
            return in.skip(byteCount);
        }

        /**
         * Stores the response bytes, then finishes the request. finishRequest removes the entry,
         * so a second report for this id finds no entry and is ignored.
         */
        private void reportBytes(int requestId, int bytes) {
            this.reported = true;
            processor.setResponseBytes(requestId, bytes);
            processor.finishRequest(requestId);
        }

        public boolean hasPendingBytes() {
            return !reported && byteCounter.pending() > 0;
        }

        public void flushCounter() {
            byteCounter.flush();
        }

        private void onFirstReadStart(int requestId) {
        }

        private void onFirstReadDone(int requestId) {
        }
    }


    /**
     * Recorder for a single request id. It holds the latest wrapped streams, and a second wrap
     * replaces the earlier reference.
     */
    private static final class RequestTraffic implements TrafficRecorder {
        private final int requestId;
        private final TrafficProcessor processor;
        private CountingInputStream inputStream;
        private CountingOutputStream outputStream;

        /**
         * The entry is registered during construction, so it exists before headers or bytes
         * arrive; processor setters ignore ids that have no entry.
         */
        private RequestTraffic(String url, TrafficProcessor processor) {
            this.processor = processor;
            requestId = newRequestId();
            registerRequest(requestId, url);
        }

        /**
         * Flushes only request-side bytes; the request is finished later by a response byte
         * report, not here.
         */
        @Override
        public void complete() {
            flushPendingOutput(requestId);
        }

        /**
         * The entry is removed without being finished, so neither the handler nor the listeners
         * see it.
         */
        @Override
        public void abort(String url) {
            abortRequest(requestId, url);
        }

        @Override
        public OutputStream wrapOutputStream(OutputStream out) {
            markEnd(requestId);
            outputStream = new CountingOutputStream(out, this, this.processor);
            return outputStream;
        }

        @Override
        public void recordRequestHeaders(String method, Map<String, List<String>> requestHeaders) {
            sendRequestHeaders(requestId, method, requestHeaders);
        }

        /**
         * Order matters: pending request bytes are flushed first, then the response is stored,
         * then response bytes are flushed. Flushing the input counter finishes and removes the
         * entry, so doing it before setResponse would drop the status and headers.
         */
        @Override
        public void recordResponse(int code, String contentType, Map<String, List<String>> responseHeaders) {
            if (outputStream != null && outputStream.hasPendingBytes()) {
                outputStream.flushCounter();
            }
            recordResponseHeaders(requestId, code, contentType, responseHeaders);
            if (inputStream != null && inputStream.hasPendingBytes()) {
                inputStream.flushCounter();
            }
        }

        /**
         * Request bytes are flushed before the response stream exists, so they reach the entry
         * before reading can finish and remove it.
         */
        @Override
        public InputStream wrapInputStream(InputStream in) {
            flushOutput(requestId);
            inputStream = new CountingInputStream(in, this, this.processor);
            return inputStream;
        }

        /**
         * For callers that know the length without wrapping. It finishes the request, so anything
         * recorded later for this id is dropped.
         */
        @Override
        public void recordResponseBytes(long len) {
            processor.setResponseBytes(requestId, len);
            processor.finishRequest(requestId);
        }

        @Override
        public void recordRequestBytes(long len) {
            processor.setRequestBytes(requestId, len);
        }

        private int newRequestId() {
            return processor.nextId();
        }

        private void registerRequest(int requestId, String url) {
            processor.startRequest(requestId, url);
        }

        private void sendRequestHeaders(int requestId, String url, Map<String, List<String>> headers) {
            Map<String, List<String>> store = headers;
            // Add the headers taken from the http.keepAlive and http.agent system properties
            String keepAlive = System.getProperty("http.keepAlive", "");
            // When either property is set, the caller's headers are copied over the derived ones,
            // so a caller's own User-Agent wins over http.agent. With neither property set, the
            // caller's map is passed on unchanged.
            Map<String, List<String>> headerMap = new HashMap<>();
            if (keepAlive.length() > 0) {
                headerMap.put("Connection", Collections.singletonList(keepAlive));
            }
            String userAgent = System.getProperty("http.agent", "");
            if (userAgent.length() > 0) {
                headerMap.put("User-Agent", Collections.singletonList(userAgent));
            }
            if (headerMap.size() > 0) {
                headerMap.putAll(headers);
                store = headerMap;
            }

            processor.setRequestHeaders(requestId, url, store);
        }


        private void recordResponseHeaders(int requestId, int statusCode, String statusLine, Map<String, List<String>> headers) {
            processor.setResponse(requestId, statusCode, statusLine, headers);
        }

        private void flushOutput(int requestId) {
            if (outputStream != null && outputStream.hasPendingBytes()) {
                outputStream.flushCounter();
            }
        }

        private void flushPendingOutput(int requestId) {
            if (outputStream != null && outputStream.hasPendingBytes()) {
                outputStream.flushCounter();
            }
        }

        private void markEnd(int requestId) {

        }

        /**
         * Pending request bytes are reported before the entry is removed, so they land on an entry
         * that is then discarded.
         */
        private void abortRequest(int requestId, String url) {
            if (outputStream != null && outputStream.hasPendingBytes()) {
                outputStream.flushCounter();
            }
            processor.removeRequest(requestId);
        }
    }
}
