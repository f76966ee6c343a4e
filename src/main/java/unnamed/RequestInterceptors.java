/*
 * Offers one static entry point per HTTP stack, and each creates a new modifier for every
 * interception, because the modifiers keep the request in fields while they rewrite it.
 * RequestParams holds the three maps that a shared interceptor adds: headers, query parameters and
 * form fields.
 */
package unnamed;

import com.dianping.nvnetwork.NvInterceptor;

import rx.Observable;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class RequestInterceptors {

    static Response interceptOkHttp(com.squareup.okhttp.Interceptor.Chain chain, RequestParams params) throws IOException {
        OkHttpRequestModifier modifier = new OkHttpRequestModifier();
        return modifier.process(chain, params);
    }

    static RawResponse interceptRetrofit(Interceptor.Chain chain, RequestParams params) throws IOException {
        RetrofitRequestModifier modifier = new RetrofitRequestModifier();
        return modifier.process(chain, params);
    }

    static Observable<com.dianping.nvnetwork.Response> interceptNvNetwork(NvInterceptor.Chain chain, RequestParams params) {
        NvRequestModifier interceptor = new NvRequestModifier();
        return interceptor.process(chain, params);
    }

    static class RequestParams {
        // Header keys and values are encoded when they are put.
        HashMap<String, String> headers = new HashMap<String, String>() {
            @Override
            public String put(String key, String value) {
                return super.put(YodaUtils.encode(key), YodaUtils.encode(value));
            }

            @Override
            public void putAll(Map<? extends String, ? extends String> map) {
                // Routed through put so bulk additions are encoded the same way as single ones.
                for (Entry<? extends String, ? extends String> entry : map.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        };
        /**
         * Query and form values are stored raw; OkHttp encodes them through its builders, while
         * the NV and Retrofit query steps append them as plain text.
         */
        HashMap<String, String> queryParams = new HashMap<>();
        HashMap<String, String> formFields = new HashMap<>();

    }

}
