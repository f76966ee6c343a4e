// Part of the Retrofit fork stand-in: reads one service method's annotations and builds its
// requests; okhttp3 resolves the URL and encodes queries and bodies.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HTTP;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

final class ServiceMethod {
    /**
     * Stands for a hidden base address, which the string-protection stand-in hands back empty: a host
     * that never resolves (.invalid), which the part's interceptors point where that part's setting
     * says (the sign-in SDK's env, KiteFly's babel_proxy_url proxy).
     */
    private static final String HIDDEN_ADDRESS = "https://hidden.invalid/";
    private final Retrofit retrofit;
    private final Method method;
    private String httpMethod;
    private String relativeUrl;
    private boolean hasBody;
    private boolean formEncoded;
    private boolean multipart;
    private String contentType;
    private final List<Header> headers = new ArrayList<>();
    private final CallAdapter<Object, ?> callAdapter;
    private final Converter<ResponseBody, Object> responseConverter;
    private final Param[] params;

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        for (Annotation annotation : method.getAnnotations()) {
            parseMethodAnnotation(annotation);
        }
        // Square Retrofit also rejects these while it reads the method: @FormUrlEncoded or
        // @Multipart on a method without a body, both on one method, a form with no @Field, and a
        // {name} in the path that no @Path names. This stub checks none of these, so such a method
        // fails, if at all, only when a request is built.
        if (httpMethod == null) {
            throw error("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
        }
        callAdapter = (CallAdapter<Object, ?>) retrofit.callAdapter(method.getGenericReturnType(), method.getAnnotations());
        responseConverter = (Converter<ResponseBody, Object>) retrofit.responseBodyConverter(
                callAdapter.responseType(), method.getAnnotations());
        Type[] types = method.getGenericParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        params = new Param[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = parseParameter(types[i], annotations[i]);
        }
    }

    private void parseMethodAnnotation(Annotation annotation) {
        // Square Retrofit also reads @HEAD, @PATCH and @OPTIONS. This stub knows only these four
        // and @HTTP, and it skips any other method annotation, so a method that has only one of
        // those fails with the missing-HTTP-method error.
        if (annotation instanceof GET) {
            setMethod("GET", ((GET) annotation).value(), false);
        } else if (annotation instanceof POST) {
            setMethod("POST", ((POST) annotation).value(), true);
        } else if (annotation instanceof PUT) {
            setMethod("PUT", ((PUT) annotation).value(), true);
        } else if (annotation instanceof DELETE) {
            setMethod("DELETE", ((DELETE) annotation).value(), false);
        } else if (annotation instanceof HTTP) {
            HTTP http = (HTTP) annotation;
            setMethod(http.method(), http.path(), http.hasBody());
        } else if (annotation instanceof com.sankuai.meituan.retrofit2.http.Headers) {
            for (String header : ((com.sankuai.meituan.retrofit2.http.Headers) annotation).value()) {
                int colon = header.indexOf(':');
                if (colon <= 0) {
                    throw error("@Headers value must be in the form \"Name: Value\". Found: \"" + header + "\"");
                }
                addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        } else if (annotation instanceof FormUrlEncoded) {
            formEncoded = true;
        } else if (annotation instanceof Multipart) {
            multipart = true;
        }
    }

    private void setMethod(String httpMethod, String value, boolean hasBody) {
        if (this.httpMethod != null) {
            throw error("Only one HTTP method is allowed. Found: " + this.httpMethod + " and " + httpMethod + ".");
        }
        this.httpMethod = httpMethod;
        this.relativeUrl = value.isEmpty() ? null : value;
        this.hasBody = hasBody;
    }

    /** A Content-Type header sets the body's type instead of standing as a header. */
    private void addHeader(String name, String value) {
        if ("Content-Type".equalsIgnoreCase(name)) {
            contentType = value;
        } else {
            headers.add(new Header(name, value));
        }
    }

    Object invoke(final Object[] args) {
        return callAdapter.adapt(new ServiceCall<>(retrofit.callFactory(), retrofit.interceptors(),
                new Callable<Request>() {
                    @Override
                    public Request call() throws IOException {
                        return toRequest(args);
                    }
                }, responseConverter));
    }

    private Request toRequest(Object[] args) throws IOException {
        Builder builder = new Builder();
        builder.relativeUrl = relativeUrl;
        for (int i = 0; i < params.length; i++) {
            // Square Retrofit throws for a null @Path, @Url or @Body argument. This stub skips
            // every null argument, so a null @Url leaves the annotation's relative URL in place, a
            // null @Path leaves its {name} in the path unfilled, and a null @Body sends no body or
            // the empty one.
            if (args[i] != null) {
                params[i].apply(builder, args[i]);
            }
        }
        if (builder.relativeUrl == null) {
            throw error("Missing either @" + httpMethod + " URL or @Url parameter.");
        }
        String baseUrl = retrofit.baseUrl().isEmpty() ? HIDDEN_ADDRESS : retrofit.baseUrl();
        okhttp3.HttpUrl url = okhttp3.HttpUrl.get(baseUrl).resolve(builder.relativeUrl);
        if (url == null) {
            throw error("Malformed URL. Base: " + baseUrl + ", Relative: " + builder.relativeUrl);
        }
        okhttp3.HttpUrl.Builder urlBuilder = url.newBuilder();
        for (String[] query : builder.queries) {
            if ("encoded".equals(query[2])) {
                urlBuilder.addEncodedQueryParameter(query[0], query[1]);
            } else {
                urlBuilder.addQueryParameter(query[0], query[1]);
            }
        }
        RequestBody body = builder.body;
        if (formEncoded) {
            body = builder.form.build();
        } else if (multipart) {
            body = builder.parts.build();
        } else if (body == null && hasBody) {
            body = RequestBodyBuilder.build(new byte[0], null);
        }
        if (body != null && contentType != null) {
            body = withContentType(body, contentType);
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build().toString()).method(httpMethod)
                .headers(headers).body(body);
        for (Header header : builder.headers) {
            request.addHeader(header.getName(), header.getValue());
        }
        return request.build();
    }

    private static RequestBody withContentType(final RequestBody body, final String contentType) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                body.writeTo(out);
            }
        };
    }

    private Param parseParameter(final Type type, final Annotation[] annotations) {
        for (final Annotation annotation : annotations) {
            // Square Retrofit throws when the method annotation already gives a URL, or when @Url
            // comes after a @Path or @Query. Here the @Url value replaces the relative URL, and
            // parameters apply in order: a @Path before it is lost, while a @Path after it fills a
            // {name} inside the @Url value.
            if (annotation instanceof Url) {
                return new Param() {
                    @Override
                    void apply(Builder builder, Object value) {
                        builder.relativeUrl = value.toString();
                    }
                };
            }
            final Converter<Object, String> text = retrofit.stringConverter(type, annotations);
            if (annotation instanceof Path) {
                final Path path = (Path) annotation;
                return new Param() {
                    @Override
                    void apply(Builder builder, Object value) throws IOException {
                        String replacement = text.convert(value);
                        builder.relativeUrl = builder.relativeUrl.replace("{" + path.value() + "}",
                                path.encoded() ? replacement : encodePathSegment(replacement));
                    }
                };
            }
            if (annotation instanceof Query) {
                final Query query = (Query) annotation;
                return new Param() {
                    @Override
                    void apply(Builder builder, Object value) throws IOException {
                        for (Object item : each(value)) {
                            builder.queries.add(new String[]{query.value(), text.convert(item), query.encoded() ? "encoded" : ""});
                        }
                    }
                };
            }
            if (annotation instanceof QueryMap) {
                final boolean encoded = ((QueryMap) annotation).encoded();
                return new Param() {
                    @Override
                    void apply(Builder builder, Object value) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            if (entry.getValue() != null) {
                                builder.queries.add(new String[]{entry.getKey().toString(), entry.getValue().toString(),
                                        encoded ? "encoded" : ""});
                            }
                        }
                    }
                };
            }
            if (annotation instanceof com.sankuai.meituan.retrofit2.http.Header) {
                final String name = ((com.sankuai.meituan.retrofit2.http.Header) annotation).value();
                return new Param() {
                    @Override
                    void apply(Builder builder, Object value) throws IOException {
                        for (Object item : each(value)) {
                            builder.headers.add(new Header(name, text.convert(item)));
                        }
                    }
                };
            }
            if (annotation instanceof Field) {
                final Field field = (Field) annotation;
                return new Param() {
                    @Override
                    void apply(Builder builder, Object value) throws IOException {
                        for (Object item : each(value)) {
                            if (field.encoded()) {
                                builder.form.addEncoded(field.value(), text.convert(item));
                            } else {
                                builder.form.add(field.value(), text.convert(item));
                            }
                        }
                    }
                };
            }
            if (annotation instanceof FieldMap) {
                final boolean encoded = ((FieldMap) annotation).encoded();
                return new Param() {
                    @Override
                    void apply(Builder builder, Object value) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            if (entry.getValue() == null) {
                                continue;
                            }
                            if (encoded) {
                                builder.form.addEncoded(entry.getKey().toString(), entry.getValue().toString());
                            } else {
                                builder.form.add(entry.getKey().toString(), entry.getValue().toString());
                            }
                        }
                    }
                };
            }
            if (annotation instanceof Part) {
                final String name = ((Part) annotation).value();
                final Converter<Object, RequestBody> converter = name.isEmpty() ? null
                        : retrofit.requestBodyConverter(type, annotations, method.getAnnotations());
                return new Param() {
                    @Override
                    void apply(Builder builder, Object value) throws IOException {
                        if (value instanceof MultipartBody.Part) {
                            builder.parts.addPart((MultipartBody.Part) value);
                        } else {
                            builder.parts.addPart(okhttp3.Headers.of("Content-Disposition",
                                    "form-data; name=\"" + name + "\""), converter.convert(value));
                        }
                    }
                };
            }
            if (annotation instanceof Body) {
                final Converter<Object, RequestBody> converter =
                        retrofit.requestBodyConverter(type, annotations, method.getAnnotations());
                return new Param() {
                    @Override
                    void apply(Builder builder, Object value) throws IOException {
                        builder.body = converter.convert(value);
                    }
                };
            }
        }
        throw error("No Retrofit annotation found on a parameter of type " + type);
    }

    private static Iterable<?> each(Object value) {
        if (value instanceof Iterable) {
            return (Iterable<?>) value;
        }
        if (value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
            return items;
        }
        return Collections.singletonList(value);
    }

    /**
     * Square Retrofit leaves characters such as ':', '@', ',' and '~' unencoded in a path value.
     * URLEncoder percent-encodes them, so the same value can be written differently in the path.
     * The replace step changes only spaces, because URLEncoder writes a literal '+' as %2B.
     */
    private static String encodePathSegment(String segment) {
        try {
            return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    private abstract static class Param {
        abstract void apply(Builder builder, Object value) throws IOException;
    }

    private static final class Builder {
        String relativeUrl;
        final List<String[]> queries = new ArrayList<>();
        final List<Header> headers = new ArrayList<>();
        final FormBody.Builder form = new FormBody.Builder();
        final MultipartBody.Builder parts = new MultipartBody.Builder();
        RequestBody body;
    }
}
