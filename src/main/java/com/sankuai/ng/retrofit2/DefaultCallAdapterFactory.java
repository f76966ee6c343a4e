/*
 * Handles return types whose raw type is Call and returns the call unchanged. The response type
 * comes from Call's type parameter via Utils.getParameterUpperBound, for example Repo for
 * Call<Repo>. Any other return type gives null, so another factory can be tried.
 */
package com.sankuai.ng.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Default adapter factory. Adapts to {@link Call} directly.
 */
final class DefaultCallAdapterFactory extends CallAdapter.CallAdapterFactory {

    static final CallAdapter.CallAdapterFactory INSTANCE = new DefaultCallAdapterFactory();

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Call.class) {
            return null;
        }

        final Type responseType = Utils.getParameterUpperBound(returnType);
        return new CallAdapter<Object>() {
            @Override
            public Type getResponseType() {
                return responseType;
            }

            @Override
            public Object adapt(Call call) {
                return identity(call);
            }

            public <R> Call<R> identity(Call<R> call) {
                return call;
            }
        };
    }
}
