/*
 * Runtime-retained annotation for types naming a serializer format string; when the element is
 * omitted, format reads "json".
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记响应格式注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SerializerType {
  String format() default "json";
}
