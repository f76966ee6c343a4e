/*
 * Applies a RequestParams to an OkHttp request in the same order as the other modifiers: headers,
 * then query, then form fields. The query and form steps use OkHttp's HttpUrl and
 * FormEncodingBuilder, so those values are encoded by the library rather than appended as raw
 * text. Each step replaces the stored request, and the chain proceeds with the final one.
 */
package unnamed;

import android.text.TextUtils;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import okio.Buffer;

final class OkHttpRequestModifier {

    private RequestInterceptors.RequestParams params;
    private Request request;

    Response process(Interceptor.Chain chain, RequestInterceptors.RequestParams params) throws IOException {
        this.params = params;
        request = chain.request();
        addHeaders();
        appendQuery();
        appendForm();
        return chain.proceed(request);
    }

    private void addHeaders() {
        // No rebuild when there are no headers.
        if (params.headers.size() > 0) {
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> header : params.headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            request = builder.build();
        }
    }

    private void appendQuery() {
        if (params.queryParams.size() > 0) {
            // HttpUrl handles the '?' and '&' separators and encodes names and values, unlike the
            // text-based versions for the other stacks.
            HttpUrl.Builder builder = request.httpUrl().newBuilder();
            for (Map.Entry<String, String> field : params.queryParams.entrySet()) {
                builder.addQueryParameter(field.getKey(), field.getValue());
            }
            request = request.newBuilder().url(builder.build()).build();
        }
    }

    private void appendForm() {
        // Only a POST whose body content type has subtype x-www-form-urlencoded gets the form
        // fields.
        if (params.formFields.size() > 0 && isFormPost(request)) {
            com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
            for (Map.Entry<String, String> field : params.formFields.entrySet()) {
                builder.add(field.getKey(), field.getValue());
            }
            String originBody = readBody(request.body());
            // The '&' is added only when the original body is non-empty; for example, "a=1" plus
            // {b=2} gives "a=1&b=2", and an empty body gives "b=2".
            String newBody = originBody + (originBody.length() > 0 ? "&" : "") + readBody(builder.build());
            // The whole body is replaced by a new one with a fixed UTF-8 form content type,
            // whatever charset the original had.
            request = request.newBuilder().post(
                    RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), newBody)).build();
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
        MediaType type = body.contentType();
        if (type == null) {
            return false;
        }
        // The subtype is lowercased and must equal "x-www-form-urlencoded" exactly. A
        // null value fails the check.
        return type.subtype() != null && TextUtils.equals(type.subtype().toLowerCase(), "x-www-form-urlencoded");
    }

    /**
     * The body is written into an okio Buffer and read back as UTF-8; a null body and an
     * IOException both yield "".
     */
    private String readBody(RequestBody requestBody) {
        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (IOException e) {
            return "";
        }
        return "";
    }

}
