/*
 * A marker annotation with no members; RUNTIME retention keeps it readable through reflection.
 */
package com.meituan.sankuai.erpboss.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SharkService{
}
