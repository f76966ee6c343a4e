package com.sankuai.ng.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A CallAdapter is responsible for adapting a {@link Call} to an instance of type {@code T}.
 * CallAdapters are created by a {@link CallAdapterFactory}.
 */
public interface CallAdapter<T> {

    /**
     * Returns the value type that this adapter uses when converting the HTTP response body to a Java
     * object. For example, the response type for {@code Call<Repo>} is {@code Repo}. This type is
     * used to prepare the {@code call} passed to {@code adapt}.
     */
    Type getResponseType();

    /**
     * Adapts {@code call} to an instance of {@code T}.
     */
    <R> T adapt(Call<R> call);

    /**
     * Factories are asked per return type; null means this factory does not handle it.
     */
    abstract class CallAdapterFactory {

        protected static Class<?> getRawType(Type type) {
            return Utils.getRawType(type);
        }

        /**
         * Returns a call adapter for {@code returnType}, or null if this factory cannot handle it.
         */
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations,
                Retrofit retrofit);

    }
}
