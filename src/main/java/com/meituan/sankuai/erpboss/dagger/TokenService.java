/*
 * A marker annotation with no members; RUNTIME retention keeps it visible to reflection.
 */
package com.meituan.sankuai.erpboss.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TokenService{
}
