/*
 * Supplies converters for bodies that need no serialisation: responses requested as ResponseBody
 * or Void, and request bodies that already are a RequestBody. For any other type both methods
 * return null, leaving that type to other converter factories. The nested converters are each
 * reached through a shared INSTANCE.
 */
package com.sankuai.ng.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import unnamed.MethodExempt;

/**
 * Built-in converters.
 */
final class BuiltInConverters extends Converter.ConverterFactory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // A raw ResponseBody gets StreamingBodyConverter when the annotations include
        // MethodExempt, and DirectBodyConverter otherwise.
        if (type == ResponseBody.class) {
            return Utils.isAnnotationPresent(annotations, MethodExempt.class)
                    ? StreamingBodyConverter.INSTANCE
                    : DirectBodyConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // getRawType reduces a parameterised type to its class first, and isAssignableFrom also
        // accepts subclasses of RequestBody.
        if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
            return IdentityRequestBodyConverter.INSTANCE;
        }
        return null;
    }

    static final class ToStringConverter implements Converter<Object, String> {

        static final ToStringConverter INSTANCE = new ToStringConverter();

    }

    static final class DirectBodyConverter implements Converter<ResponseBody, ResponseBody> {

        static final DirectBodyConverter INSTANCE = new DirectBodyConverter();

    }

    static final class StreamingBodyConverter implements Converter<ResponseBody, ResponseBody> {

        static final StreamingBodyConverter INSTANCE = new StreamingBodyConverter();

    }

    static final class IdentityRequestBodyConverter implements Converter<RequestBody, RequestBody> {

        static final IdentityRequestBodyConverter INSTANCE = new IdentityRequestBodyConverter();

    }

    static final class VoidResponseConverter implements Converter<ResponseBody, Void> {

        static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

    }
}
