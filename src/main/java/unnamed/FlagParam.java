/*
 * Runtime-retained parameter annotation holding a single boolean switch that reflection can read;
 * when the element is omitted, enabled reads false.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记方法参数开关注解
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface FlagParam {
  boolean enabled() default false;
}
