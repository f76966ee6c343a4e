/*
 * Applies a RequestParams to an NvInterceptor request before proceeding: it adds headers, appends
 * query pairs to the URL text and appends form fields to a form-encoded POST body. Each step
 * rebuilds the request and stores it back in the field, so later steps see earlier changes, and
 * the chain proceeds with the final version. Because process keeps state in fields,
 * RequestInterceptors makes a new instance for each interception.
 */
package unnamed;

import com.dianping.nvnetwork.NvInterceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.Observable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class NvRequestModifier {

    private RequestInterceptors.RequestParams params;
    private Request request;

    NvRequestModifier() {
    }

    Observable<Response> process(NvInterceptor.Chain chain, RequestInterceptors.RequestParams params) {
        this.params = params;
        request = chain.request();
        addHeaders();
        appendQuery();
        appendForm();
        return chain.proceed(request);
    }

    private void addHeaders() {
        // An empty map leaves the request object untouched.
        if (params.headers.size() > 0) {
            Request.Builder builder = request.newBuilder();
            for (HashMap.Entry<String, String> header : params.headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            request = builder.build();
        }
    }

    private void appendQuery() {
        if (params.queryParams.size() > 0) {
            String url = request.url();
            // A request without a URL keeps its URL unchanged.
            if (url != null) {
                StringBuilder builder = new StringBuilder(url);
                // A URL without '?' gets "?", and one with '?' not ending in '&' gets "&". For
                // example, "h/p?a=1" plus {b=2} becomes "h/p?a=1&b=2", and "h/p" becomes
                // "h/p?b=2".
                if (!url.contains("?")) {
                    builder.append("?");
                } else if (builder.lastIndexOf("&") != builder.length() - 1) {
                    builder.append("&");
                }
                for (HashMap.Entry<String, String> query : params.queryParams.entrySet()) {
                    // Keys and values are appended as given, with no URL encoding; each pair ends
                    // in '&', and the last one is removed after the loop.
                    builder.append(query.getKey()).append('=').append(query.getValue()).append("&");
                }
                // The map is non-empty here, so at least one trailing '&' exists to remove.
                builder.deleteCharAt(builder.length() - 1);
                request = request.newBuilder().url(builder.toString()).build();
            }
        }
    }

    private void appendForm() {
        // Form fields apply only to form-encoded POSTs; any other request keeps its body.
        if (params.formFields.size() > 0 && isFormPost(request)) {
            String originBody = readBody(request);
            // A '&' is inserted unless the old body already ends with one, so "a=1" plus {b=2}
            // gives "a=1&b=2".
            String newBody = originBody + (originBody.endsWith("&") ? "" : '&') + encodeParams(params.formFields);
            // The new body uses the platform default charset and replaces the original input
            // stream.
            request = request.newBuilder().input(new ByteArrayInputStream(newBody.getBytes())).build();
        }
    }

    // A POST with a body whose Content-Type is form.
    private boolean isFormPost(Request request) {
        if (request == null) {
            return false;
        }
        if (!"POST".equalsIgnoreCase(request.method())) {
            return false;
        }
        if (request.input() != null && request.headers() != null) {
            for (HashMap.Entry<String, String> entry : request.headers().entrySet()) {
                // Header names match regardless of case, and the value is lowercased, so
                // "Application/X-WWW-Form-Urlencoded; charset=UTF-8" matches.
                if (entry != null && "Content-Type".equalsIgnoreCase(entry.getKey())) {
                    String value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    value = value.toLowerCase();
                    if (value.contains("application/x-www-form-urlencoded")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String readBody(Request request) {
        String result;
        try {
            InputStream inputStream = request.input();
            // The buffer is sized by available() and filled by a single read; an IOException gives
            // an empty body.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            result = new String(buffer);
        } catch (IOException ignored) {
            result = "";
        }
        return result;
    }

    private String encodeParams(HashMap<String, String> params) {
        String result;
        // An empty map yields "", and otherwise the pairs are joined with '&' and not encoded.
        if (params.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (HashMap.Entry<String, String> param : params.entrySet()) {
                builder.append(param.getKey()).append('=').append(param.getValue()).append("&");
            }
            result = builder.deleteCharAt(builder.length() - 1).toString();
        } else {
            result = "";
        }
        return result;
    }

}
