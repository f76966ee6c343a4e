// Part of the Retrofit fork stand-in: runs one request through the interceptors and the call
// factory, and converts the answer.
package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one request at most once. execute builds the request lazily from the supplied source, then
 * passes it through each interceptor in list order by nested Chain objects. When the list ends,
 * the call factory runs the request, and parse converts the raw answer. cancel sets a flag and
 * cancels the raw call if one already exists; the flag is checked again just before the raw call
 * runs. enqueue runs execute on a shared cached pool and posts the result or failure to the main
 * looper.
 */
class ServiceCall<T> implements Call<T> {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    final RawCall.Factory callFactory;
    final List<Interceptor> interceptors;
    private final Callable<Request> requestSource;
    private final Converter<ResponseBody, T> converter;
    private Request request;
    private RawCall rawCall;
    private boolean executed;
    private volatile boolean canceled;

    ServiceCall(RawCall.Factory callFactory, List<Interceptor> interceptors, Callable<Request> requestSource,
            Converter<ResponseBody, T> converter) {
        this.callFactory = callFactory;
        this.interceptors = interceptors;
        this.requestSource = requestSource;
        this.converter = converter;
    }

    @Override
    public synchronized Request request() {
        if (request == null) {
            try {
                request = createRequest();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return request;
    }

    Request createRequest() throws Exception {
        return requestSource.call();
    }

    @Override
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Already canceled");
        }
        return parse(new Chain(0, request()).proceed(request()));
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response = null;
                Throwable failure = null;
                try {
                    response = execute();
                } catch (Throwable t) {
                    failure = t;
                }
                final Response<T> finalResponse = response;
                final Throwable finalFailure = failure;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalFailure != null) {
                            callback.onFailure(ServiceCall.this, finalFailure);
                        } else {
                            callback.onResponse(ServiceCall.this, finalResponse);
                        }
                    }
                });
            }
        });
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
        RawCall call;
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        return new ServiceCall<>(callFactory, interceptors, requestSource, converter);
    }

    /** An answer outside 2xx keeps its body, buffered, as the error body; 204 and 205 have none. */
    private Response<T> parse(RawResponse raw) throws IOException {
        ResponseBody body = raw.body();
        if (raw.code() < 200 || raw.code() >= 300) {
            ResponseBody errorBody = body == null ? null : ResponseBody.create(body.contentType(), body.bytes());
            return Response.error(errorBody, raw);
        }
        if (body == null || raw.code() == 204 || raw.code() == 205) {
            if (body != null) {
                body.close();
            }
            return Response.success(null, raw);
        }
        return Response.success(converter.convert(body), raw);
    }

    private final class Chain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        Chain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse proceed(Request request) throws IOException {
            if (index < interceptors.size()) {
                RawResponse response = interceptors.get(index).intercept(new Chain(index + 1, request));
                if (response == null) {
                    throw new IOException("interceptor " + interceptors.get(index) + " returned null");
                }
                return response;
            }
            RawCall call = callFactory.get(request);
            synchronized (ServiceCall.this) {
                rawCall = call;
            }
            if (canceled) {
                call.cancel();
                throw new IOException("Already canceled");
            }
            return call.execute();
        }
    }
}
