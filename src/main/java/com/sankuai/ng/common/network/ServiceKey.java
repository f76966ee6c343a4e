/*
 * Names the factory key for a service interface; runtime retention lets
 * NetworkManager.getService(Class) read it reflectively.
 */
package com.sankuai.ng.common.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceKey {
    String uniqueKey() default "";
}
