/*
 * Method annotation retained at run time that gives an HTTP method and a path; both are required,
 * and hasBody is optional.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a push-server API method as a request with any HTTP method, optionally with a body (as for
 * a DELETE that carries one).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Request {
    String method();

    String path();

    /**
     * When omitted, it is false.
     */
    boolean hasBody() default false;
}
