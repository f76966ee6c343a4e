// Stand-in for the Retrofit fork's NV (Shark) transport: the NV network service runs each request.
package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.utils_nvnetwork.RetrofitResponseWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Copies the request's URL, method, headers and buffered body, with its content type as a header,
 * into an NV request and runs it synchronously. A failed answer becomes an IOException.
 */
public final class NVNetworkCallFactory implements RawCall.Factory {
    private final NVNetworkService service;

    private NVNetworkCallFactory(NVNetworkService service) {
        this.service = service;
    }

    public static NVNetworkCallFactory create(NVNetworkService service) {
        if (service == null) {
            throw new NullPointerException("service == null");
        }
        return new NVNetworkCallFactory(service);
    }

    @Override
    public RawCall get(final Request request) {
        return new RawCall() {
            private volatile com.dianping.nvnetwork.Request nvRequest;

            @Override
            public RawResponse execute() throws IOException {
                com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                        .url(request.url()).method(request.method());
                for (Header header : request.headers()) {
                    builder.addHeader(header.getName(), header.getValue());
                }
                if (request.body() != null) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    request.body().writeTo(body);
                    builder.input(new ByteArrayInputStream(body.toByteArray()));
                    if (request.body().contentType() != null) {
                        builder.addHeader("Content-Type", request.body().contentType());
                    }
                }
                nvRequest = builder.build();
                com.dianping.nvnetwork.Response response = service.exec(nvRequest);
                if (!response.isSuccess()) {
                    Object error = response.error();
                    throw error instanceof IOException ? (IOException) error
                            : new IOException(error instanceof Throwable ? (Throwable) error : null);
                }
                return new RetrofitResponseWrapper(response, nvRequest);
            }

            @Override
            public void cancel() {
                if (nvRequest != null) {
                    service.abort(nvRequest);
                }
            }
        };
    }
}
