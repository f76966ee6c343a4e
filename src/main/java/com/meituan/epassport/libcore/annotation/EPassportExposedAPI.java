/*
 * Marks types, members, parameters and local variables as exposed API, with an optional string
 * value; with SOURCE retention it is kept only in source and is not visible through reflection at
 * runtime.
 */
package com.meituan.epassport.libcore.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.CONSTRUCTOR,
        ElementType.LOCAL_VARIABLE})
public @interface EPassportExposedAPI {

    String value() default "";
}
