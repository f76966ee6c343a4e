/*
 * Like the default factory, it accepts only return types whose raw type is Call. It wraps each
 * adapted call in an ExecutorCallbackCall that carries this factory's callback executor, with the
 * original call as its delegate. Other return types give null.
 */
package com.sankuai.ng.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/** Adapts a {@link Call} to a call that holds the callback executor. */
final class ExecutorCallAdapterFactory extends CallAdapter.CallAdapterFactory {

    final Executor callbackExecutor;

    ExecutorCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CallAdapter<Call<?>> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Call.class) {
            return null;
        }

        final Type responseType = Utils.getParameterUpperBound(returnType);
        return new CallAdapter<Call<?>>() {
            @Override
            public Type getResponseType() {
                return responseType;
            }

            @Override
            public Call<?> adapt(Call call) {
                return identity(call);
            }

            public <R> Call<R> identity(Call<R> call) {
                return new ExecutorCallbackCall<>(callbackExecutor, call);
            }
        };
    }

    /**
     * Pairs a delegate call with the callback executor. copy reuses the same executor and wraps
     * whatever the delegate's own copy returns, so copying goes through the delegate rather than
     * reusing it directly.
     */
    static final class ExecutorCallbackCall<T> implements Call<T> {

        final Executor callbackExecutor;
        final Call<T> delegate;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        ExecutorCallbackCall(Executor callbackExecutor, Call<T> delegate) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
        }

        @Override
        public Call<T> copy() {
            return new ExecutorCallbackCall<>(callbackExecutor, delegate.copy());
        }

    }
}
