/*
 * Applies a RequestParams to a Retrofit-style request: it adds headers, appends raw query pairs to
 * the URL string and merges form fields into a form-encoded POST body. It follows the same order
 * and field-based state as the other two modifiers, so each call needs a fresh instance.
 */
package unnamed;

import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

final class RetrofitRequestModifier {

    private RequestInterceptors.RequestParams params;
    private Request request;

    RawResponse process(Interceptor.Chain chain, RequestInterceptors.RequestParams params) throws IOException {
        this.params = params;
        this.request = chain.request();
        addHeaders();
        appendQuery();
        appendForm();
        return chain.proceed(request);
    }

    private void addHeaders() {
        if (params.headers.size() > 0) {
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> header : params.headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue()).build();
            }
            // The builder accumulates every header, and the request is replaced once after the
            // loop.
            request = builder.build();
        }
    }

    private void appendQuery() {
        if (params.queryParams.size() > 0) {
            String url = request.url();
            if (url != null) {
                StringBuilder builder = new StringBuilder(url);
                // Separator rules match NvRequestModifier: "?" when the URL has none, "&" unless
                // it already ends with one.
                if (!url.contains("?")) {
                    builder.append("?");
                } else if (builder.lastIndexOf("&") != builder.length() - 1) {
                    builder.append("&");
                }
                for (Map.Entry<String, String> query : params.queryParams.entrySet()) {
                    builder.append(query.getKey()).append('=').append(query.getValue()).append("&");
                }
                // Drops the trailing '&' left by the last pair.
                builder.deleteCharAt(builder.length() - 1);
                request = request.newBuilder().url(builder.toString()).build();
            }
        }
    }

    private void appendForm() {
        // Form fields are skipped for anything but a POST whose body type contains
        // "x-www-form-urlencoded".
        if (params.formFields.size() > 0 && isFormPost(request)) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> field : params.formFields.entrySet()) {
                builder.add(field.getKey(), field.getValue());
            }
            String originBody = readBody(request.body());
            // The encoded FormBody text is joined to the old body with '&' only when the old body
            // is non-empty; "a=1" plus {b=2} gives "a=1&b=2".
            String newBody = originBody + (originBody.length() > 0 ? "&" : "") + readBody(builder.build());
            // The body is replaced with the merged bytes in the platform default charset, under a
            // fixed UTF-8 form content type.
            request = request.newBuilder().body(
                    RequestBodyBuilder.build(newBody.getBytes(), "application/x-www-form-urlencoded;charset=UTF-8")).build();
        }
    }

    private boolean isFormPost(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        String contentType = body.contentType();
        if (contentType == null) {
            return false;
        }
        // A substring test that is case-sensitive, unlike the lowercase comparisons in the other
        // two modifiers.
        return contentType.contains("x-www-form-urlencoded");
    }

    private String readBody(RequestBody body) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            body.writeTo(stream);
            // On IOException the stack trace is printed and "" is returned.
            return stream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
