// Stand-in for the Retrofit fork's call for a request built by hand: it runs the given
// interceptors and call factory and hands back the body as it came.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.util.List;

public class FakeMMPClientCall extends ServiceCall<ResponseBody> {
    private Request request;

    public FakeMMPClientCall(RawCall.Factory callFactory, List<Interceptor> interceptors) {
        super(callFactory, interceptors, null, new Converter<ResponseBody, ResponseBody>() {
            @Override
            public ResponseBody convert(ResponseBody value) throws IOException {
                return ResponseBody.create(value.contentType(), value.bytes());
            }
        });
    }

    public FakeMMPClientCall setRequest(Request request) {
        this.request = request;
        return this;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public FakeMMPClientCall clone() {
        return new FakeMMPClientCall(callFactory, interceptors).setRequest(request);
    }

    @Override
    Request createRequest() {
        return request;
    }
}
