/*
 * Lets OkHttp-style callers such as Retrofit send requests through an NVNetworkService. newCall
 * wraps each okhttp3.Request in a NetCall, which converts it to an NV request as soon as it is
 * constructed. execute then runs that request synchronously and turns the NV response back into an
 * okhttp3.Response. On the way out, the whole request body is buffered in memory and
 * Accept-Encoding and length headers are added. On the way back, gzip bodies are unpacked here. A
 * thrown error, a null response and an unsuccessful response all reach the caller as an
 * IOException.
 */
package com.meituan.sankuai.erpboss.network;

import com.dianping.nvnetwork.NVNetworkService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.GzipSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import unnamed.Logger2;

/**
 * 移动端以okhttp为入口引入NV/Shark，请参见SharkCallFactory
 */
public class SharkCallFactory implements Call.Factory {
    
    private static final String TAG = "SharkCallFactory";
    
    private static final String HEADER_POST_FAIL_OVER = "post-fail-over";
    /**
     * Shared by every NetCall this factory creates; each call keeps its own reference to it.
     */
    private NVNetworkService nvNetworkService;

    public static SharkCallFactory create(NVNetworkService nvNetworkService) {
        return new SharkCallFactory(nvNetworkService);
    }

    public SharkCallFactory(NVNetworkService nvNetworkService) {
        this.nvNetworkService = nvNetworkService;
    }

    @Override
    public Call newCall(Request request) {
        // The request is converted in the NetCall constructor, so a conversion failure surfaces
        // later as an IOException from execute, not here.
        return new NetCall(nvNetworkService, request);
    }

    /**
     * Single-use call: execute may run once, and clone gives a new NetCall built from the same
     * original request.
     */
    class NetCall implements Call {
        
        private NVNetworkService nvNetworkService;
        /**
         * Null when convertRequest failed; checkDpRequest turns that into an IOException at
         * execute time.
         */
        private com.dianping.nvnetwork.Request dpRequest;
        private Request originalRequest;
        /**
         * Set only by cancel, and only after abort returns without throwing.
         */
        private boolean canceled = false;
        private boolean executed = false;

        public NetCall(NVNetworkService nvNetworkService,
                       Request originalRequest) {
            this.nvNetworkService = nvNetworkService;
            this.originalRequest = originalRequest;
            dpRequest = convertRequest(originalRequest);
        }

        @Override
        public Request request() {
            return originalRequest;
        }

        @Override
        public Response execute() throws IOException {
            // The flag is tested and set under the call's lock, so only one execute gets through.
            // A second execute gets a RuntimeException rather than an IOException.
            synchronized (this) {
                if (executed) {
                    throw new RuntimeException("Request is executed!");
                }
                executed = true;
            }
            // A call canceled before execute fails here and never reaches the NV service.
            if (canceled) {
                throw new IOException("Already canceled");
            }
            checkDpRequest();
            com.dianping.nvnetwork.Response dpResponse = null;
            try {
                // Blocks the calling thread until the NV service answers; errors, including
                // unchecked ones, are logged before they are wrapped.
                dpResponse = nvNetworkService.exec(dpRequest);
            } catch (Throwable e) {
                Logger2.e(TAG, e);
                throw new IOException(e);
            }
            // If exec throws or returns null, this throws an IOException rather than returning a
            // null Response.
            if (dpResponse == null) {
                throw new IOException("no response from com.dianping.nvnetwork.NVNetworkService");
            }
            // Only responses whose isSuccess is true go on to convertResponse; all others end as
            // an IOException here.
            IOException e = getExceptionFromDpResponse(dpResponse);
            if (e != null) {
                throw e;//do not append, just throw it
            }
            return convertResponse(dpResponse);
        }

        @Override
        public void enqueue(Callback callback) {
        }

        
        @Override
        public void cancel() {
            try {
                // If abort throws, the error is logged and the call stays uncanceled.
                nvNetworkService.abort(dpRequest);
                canceled = true;
            } catch (Throwable e) {
                Logger2.e(TAG, e);
            }
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        /**
         * The NV service times its requests itself, so the call adds no timeout.
         */
        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public Call clone() {
            // The copy converts the original request again and starts with both flags false, so it
            // can run even if this call already has.
            return new NetCall(nvNetworkService, originalRequest);
        }

        /**
         * Convert okhttp's request to dp's request
         */
        private com.dianping.nvnetwork.Request convertRequest(Request request) {
            try {
                
                String postFailOver = request.header("post-fail-over");
                ByteArrayOutputStream byteArrayOutputStream = null;
                // The body is written once into an in-memory byte buffer, and the NV request later
                // reads from that buffer, so the whole body is held in memory.
                if (request.body() != null) {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    BufferedSink sink = Okio.buffer(Okio.sink(byteArrayOutputStream));
                    request.body().writeTo(sink);
                    sink.flush();
                }
                com.dianping.nvnetwork.Request.Builder dpRequestBuilder = new com.dianping.nvnetwork.Request.Builder();
                dpRequestBuilder
                        .url(request.url().toString())
                        .method(request.method())
                        .headers(convertHeaders(request));
                // An empty body (size 0) is not attached, so the NV request gets no input stream
                // for it.
                if (byteArrayOutputStream != null && byteArrayOutputStream.size() > 0) {
                    dpRequestBuilder.input(
                            new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
                }
                // Only the exact lowercase string "true" turns postFailOver on; "TRUE", any other
                // value or a missing header leaves it off.
                dpRequestBuilder.postFailOver(postFailOver != null && postFailOver.equals("true"));
                return dpRequestBuilder.build();
            } catch (Throwable e) {
                // Failures, including those thrown from the body's writeTo, are logged and yield
                // null; execute reports them later through checkDpRequest.
                Logger2.e(TAG, e);
            }
            return null;

        }

        private Response convertResponse(com.dianping.nvnetwork.Response dpResponse) throws IOException {

            try {
                // Starts as an empty body with no media type. It is kept when the NV result is
                // null, or when the body is not gzipped and the result is empty.
                ResponseBody responseBody = ResponseBody.create(null, new byte[]{});
                // The encoding check ignores case, so "GZIP" also matches. The encoding and length
                // headers are removed from the NV header map before Headers.of copies it below, so
                // the returned Response carries neither. The bytes are inflated lazily through
                // GzipSource, with length -1 because the unpacked size is not known in advance.
                if ("gzip".equalsIgnoreCase(dpResponse.headers().get("Content-Encoding"))
                        && dpResponse.result() != null) {
                    dpResponse.headers().remove("Content-Encoding");
                    dpResponse.headers().remove("Content-Length");
                    Source source = Okio.source(new ByteArrayInputStream(dpResponse.result()));
                    GzipSource gzipSource = new GzipSource(source);
                    responseBody = ResponseBody
                            .create(MediaType.parse(dpResponse.headers().get("Content-Type")), -1,
                                    Okio.buffer(
                                            gzipSource));
                } else if (dpResponse.result() != null && dpResponse.result().length > 0) {
                    responseBody = ResponseBody
                            .create(MediaType.parse(dpResponse.headers().get("Content-Type")),
                                    dpResponse.result());
                }
                // Protocol and message are fixed here rather than read from the NV response; the
                // status code and headers come from the NV response.
                Response response = new Response.Builder()
                        .request(originalRequest)
                        .protocol(Protocol.HTTP_1_1)
                        .headers(Headers.of(dpResponse.headers()))
                        .code(dpResponse.statusCode())
                        .body(responseBody)
                        .message("")
                        .build();
                return response;
            } catch (Throwable e) {
                // Any failure, such as a header name or value rejected by Headers.of, is logged
                // and rethrown as an IOException.
                Logger2.e(TAG, e);
                throw new IOException(e);
            }
        }

        private HashMap<String, String> convertHeaders(Request request) {

            Headers headers = request.headers();
            HashMap<String, String> headerMap = new HashMap<>();
            // Duplicate header names collapse to one map entry, and the last value wins: two
            // Cookie headers with values a and b leave only b.
            for (int i = 0, size = headers.size(); i < size; i++) {
                headerMap.put(headers.name(i), headers.value(i));
            }
            try {
                // Gzip is requested only when the caller set neither Accept-Encoding nor Range;
                // convertResponse then unpacks a gzip reply.
                if (headerMap.get("Accept-Encoding") == null
                        && headerMap.get("Range") == null) {
                    headerMap.put("Accept-Encoding", "gzip");
                }
                RequestBody requestBody = request.body();
                // A bodyless request, such as a GET, stops here with only its own headers and the
                // possible Accept-Encoding.
                if (requestBody == null) {
                    return headerMap;
                }
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    headerMap.put("Content-Type", contentType.toString());
                }
                long contentLength = requestBody.contentLength();
                // A length of -1 means unknown: the request is marked chunked and its Content-Type
                // is dropped. Otherwise the exact length goes into Content-Length, for example
                // "42" for a 42-byte body, and any chunked marker is removed.
                if (contentLength == -1) {
                    headerMap.put("Transfer-Encoding", "chunked");
                    headerMap.remove("Content-Type");
                } else {
                    headerMap.put("Content-Length", Long.toString(contentLength));
                    headerMap.remove("Transfer-Encoding");
                }
            } catch (Throwable e) {
                // A failure here keeps whatever headers were already added, and the map is still
                // returned.
                Logger2.e(TAG, "put other header fail:" + e);
            }
            return headerMap;

        }

        private void checkDpRequest() throws IOException {
            if (dpRequest == null) {
                throw new IOException("convert com.dianping.nvnetwork.Request failed");
            }
        }

        /**
         * Returns null for a successful response. Otherwise it wraps error() as the cause when it
         * is a Throwable, uses its toString as the message for any other object, and falls back to
         * "error not found" when error() is null.
         */
        private IOException getExceptionFromDpResponse(com.dianping.nvnetwork.Response dpResponse) {
            Object exSrc = null;
            if (dpResponse.isSuccess()) {
                return null;
            }
            exSrc = dpResponse.error();
            if (exSrc == null) {
                return new IOException("error not found");
            }
            return exSrc instanceof Throwable ? new IOException(
                    (Throwable) exSrc) : new IOException(exSrc.toString());

        }
    }
}
