/*
 * Acts as one interceptor object usable with three HTTP stacks, the NvInterceptor chain, the
 * Retrofit-style Interceptor and OkHttp's Interceptor. Each intercept passes its chain and the
 * single shared RequestParams to the matching RequestInterceptors method, which rewrites and
 * proceeds. The Builder fills only the header map, whose put encodes keys and values.
 */
package unnamed;

import com.dianping.nvnetwork.NvInterceptor;

import rx.Observable;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class HeaderMapBuilder implements NvInterceptor, Interceptor, com.squareup.okhttp.Interceptor {

    private RequestInterceptors.RequestParams params = new RequestInterceptors.RequestParams();

    private HeaderMapBuilder() {
    }

    @Override
    public Observable<com.dianping.nvnetwork.Response> intercept(NvInterceptor.Chain chain) {
        return RequestInterceptors.interceptNvNetwork(chain, params);
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        return RequestInterceptors.interceptRetrofit(chain, params);
    }

    @Override
    public Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
        return RequestInterceptors.interceptOkHttp(chain, params);
    }

    public static class Builder {

        /**
         * build returns this same object on every call, so headers added after build still reach
         * the interceptor already handed out.
         */
        HeaderMapBuilder interceptor = new HeaderMapBuilder();

        public Builder addHeader(String key, String value) {
            interceptor.params.headers.put(key, value);
            return this;
        }

        public HeaderMapBuilder build() {
            return interceptor;
        }
    }

}
