/*
 * Runtime-retained method annotation carrying a timeout in milliseconds; when omitted,
 * timeoutMillis reads 1000 * 60, that is 60000 ms.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记方法超时注解
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodTimeout {
  long timeoutMillis() default 1000 * 60;
}
