// Stand-in for the Retrofit fork (a Retrofit whose transport is a RawCall.Factory and whose
// interceptors see every request). Square Retrofit can't read the fork's own annotations, so this
// reads them itself; okhttp3 builds the URLs and bodies, and the call factory runs the request.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Retrofit {
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();
    private final String baseUrl;
    private final RawCall.Factory callFactory;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    private final List<Interceptor> interceptors;

    private Retrofit(Builder builder) {
        baseUrl = builder.baseUrl;
        callFactory = builder.callFactory;
        converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        callAdapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.callAdapterFactories));
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    public String baseUrl() {
        return baseUrl;
    }

    public RawCall.Factory callFactory() {
        return callFactory;
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        // Square Retrofit also rejects a service interface that extends another interface, and it
        // runs Java 8 default methods as written. This stub checks only that the type is an
        // interface, and it sends every method not declared by Object to a ServiceMethod.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return loadServiceMethod(method).invoke(args == null ? new Object[0] : args);
            }
        });
    }

    private ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod serviceMethod = serviceMethods.get(method);
        if (serviceMethod == null) {
            serviceMethod = new ServiceMethod(this, method);
            serviceMethods.put(method, serviceMethod);
        }
        return serviceMethod;
    }

    /** The first adapter a factory makes for the return type; a Call is handed back as it is. */
    CallAdapter<?, ?> callAdapter(final Type returnType, Annotation[] annotations) {
        for (CallAdapter.Factory factory : callAdapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        if (CallAdapter.Factory.getRawType(returnType) == Call.class && returnType instanceof ParameterizedType) {
            return new CallAdapter<Object, Call<Object>>() {
                @Override
                public Type responseType() {
                    return CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);
                }

                @Override
                public Call<Object> adapt(Call<Object> call) {
                    return call;
                }
            };
        }
        throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
    }

    @SuppressWarnings("unchecked")
    Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        if (type == ResponseBody.class) {
            final boolean streaming = hasAnnotation(annotations, Streaming.class);
            return new Converter<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody convert(ResponseBody value) throws IOException {
                    return streaming ? value : ResponseBody.create(value.contentType(), value.bytes());
                }
            };
        }
        if (type == Void.class) {
            return new Converter<ResponseBody, Void>() {
                @Override
                public Void convert(ResponseBody value) {
                    value.close();
                    return null;
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    Converter<Object, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations) {
        if (type instanceof Class && RequestBody.class.isAssignableFrom((Class<?>) type)) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    return (RequestBody) value;
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter =
                    factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return (Converter<Object, RequestBody>) converter;
            }
        }
        throw new IllegalArgumentException("Could not locate RequestBody converter for " + type);
    }

    /** Text for paths, queries, fields and headers; toString() unless a factory gives another. */
    @SuppressWarnings("unchecked")
    Converter<Object, String> stringConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, String> converter = factory.stringConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<Object, String>) converter;
            }
        }
        return new Converter<Object, String>() {
            @Override
            public String convert(Object value) {
                return value.toString();
            }
        };
    }

    static boolean hasAnnotation(Annotation[] annotations, Class<? extends Annotation> type) {
        for (Annotation annotation : annotations) {
            if (type.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.baseUrl = baseUrl;
        builder.callFactory = callFactory;
        builder.converterFactories.addAll(converterFactories);
        builder.callAdapterFactories.addAll(callAdapterFactories);
        builder.interceptors.addAll(interceptors);
        return builder;
    }

    public static final class Builder {
        private String baseUrl;
        private RawCall.Factory callFactory;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private final List<Interceptor> interceptors = new ArrayList<>();

        /**
         * An empty address is a hidden one that the string-protection stand-in hands back as it is
         * written; the interceptors point its requests on (ServiceMethod).
         */
        public Builder baseUrl(String baseUrl) {
            // Square Retrofit also throws unless the base URL's path ends in '/'. This stub takes
            // any address that okhttp3 can parse, so a base without the trailing slash loses its
            // last path segment when a relative URL is resolved against it.
            if (!baseUrl.isEmpty() && okhttp3.HttpUrl.parse(baseUrl) == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(RawCall.Factory callFactory) {
            this.callFactory = callFactory;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (callFactory == null) {
                throw new IllegalStateException("Call factory required.");
            }
            return new Retrofit(this);
        }
    }
}
