package com.sankuai.ng.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Convert a value to and from an HTTP representation.
 */
public interface Converter<F, T> {

    /**
     * Every default returns null, meaning this factory does not convert in that direction;
     * subclasses override only what they support.
     */
    abstract class ConverterFactory {

        /**
         * Returns a function that converts the response body into {@code type}. The created converter
         * is used to convert a response body to a value.
         */
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                Retrofit retrofit) {
            return null;
        }

        /**
         * Returns a function that converts the latter into the former. The created converter is used
         * to prepare a request body.
         */
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        /**
         * Returns a function that converts the latter into the former to prepare paths or queries for a
         * request. The created converter is used to prepare a parameter for a request.
         *
         * <p>This method allows the converterFactory available to convert arbitrary types to a string
         * representation. For example, if you want a {@code Date} object in your query string to be the
         * result of {@code Date.toString()}, you can use a converter defined as
         * {@code new Converter&lt;Date, String&gt;} and then return {@code date.toString()} instead of
         * the date itself.
         */
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                Retrofit retrofit) {
            return null;
        }

    }
}
