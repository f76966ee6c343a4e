// Stand-in for the Retrofit fork's @AUTODOWNGRADE annotation: marks a call the transport may move to a plainer channel; the stand-in has one channel.
package com.sankuai.meituan.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AUTODOWNGRADE {
}
