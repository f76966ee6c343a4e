// Stand-in for the Retrofit fork's call adapter: turns a Call into what a service method returns.
package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

public interface CallAdapter<R, T> {
    /** The type the response body converts to, e.g. {@code User} for {@code Observable<User>}. */
    Type responseType();

    T adapt(Call<R> call);

    abstract class Factory {
        /** An adapter for the return type, or null when this factory can't make one. */
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type argument = type.getActualTypeArguments()[index];
            return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
        }

        protected static Class<?> getRawType(Type type) {
            if (type instanceof Class<?>) {
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();
            }
            // A generic array type such as List<String>[] gives Object[] in this stub, unlike
            // Retrofit, which gives the array class of the component's raw type, List[].
            if (type instanceof GenericArrayType) {
                return Object[].class;
            }
            if (type instanceof WildcardType) {
                return getRawType(((WildcardType) type).getUpperBounds()[0]);
            }
            if (type instanceof TypeVariable) {
                return Object.class;
            }
            throw new IllegalArgumentException("Unexpected type " + type);
        }
    }
}
