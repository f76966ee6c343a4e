/*
 * Adapts an nvnetwork Response and the Request that produced it to Retrofit's RawResponse
 * interface. The constructor copies the response's header map once into a list of Retrofit Header
 * objects. The url comes from the request, the status code from the response, and the body is
 * served from the response's in-memory result bytes. Content type and length are read from the
 * live header map each time the body is queried, not from the copied list.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetrofitResponseWrapper implements RawResponse {

    private Response response;
    private Request request;
    /**
     * Stays null when the response header map is null or empty, so headers() then returns null
     * rather than an empty list.
     */
    private List<com.sankuai.meituan.retrofit2.Header> headersList;

    public RetrofitResponseWrapper(Response response, Request request) {
        this.request = request;
        this.response = response;
        HashMap<String, String> headers = response.headers();

        if (headers != null && headers.size() > 0) {
            headersList = new ArrayList<>(headers.size());
            // Order follows HashMap iteration, so headers come out in no defined order.
            for(Map.Entry<String, String> entry : headers.entrySet()) {
                headersList.add(new com.sankuai.meituan.retrofit2.Header(entry.getKey(), entry.getValue()));
            }
        }

    }


    @Override
    public String url() {
        return request.url();
    }

    @Override
    public int code() {
        return response.statusCode();
    }


    @Override
    public List<com.sankuai.meituan.retrofit2.Header> headers() {
        return headersList;
    }

    @Override
    public String reason() {
        // No reason phrase is carried over, so this is always null.
        return null;
    }

    @Override
    public ResponseBody body() {
        // A new body object is built on each call, and each of its methods reads response.result()
        // directly, so repeated calls expose the same bytes.
        return new ResponseBody() {

            @Override
            public String contentType() {
                return HttpHeaders.getHeader(response.headers(), "Content-Type");
            }

            @Override
            public long contentLength() {
                long contentLength = HttpHeaders.contentLength(response.headers());
                // Falls back to the byte array length only when the header-derived length is
                // negative. For example, -1 with a 512-byte result gives 512. With a null result
                // the negative value is returned as is.
                return contentLength < 0 && response.result() != null ? response.result().length : contentLength;
            }

            @Override
            public InputStream source() {
                // A null result yields an empty stream instead of null, so callers can always read
                // from it.
                return response.result() == null ? new ByteArrayInputStream(new byte[0]) : new ByteArrayInputStream(response.result());
            }

        };
    }
}
