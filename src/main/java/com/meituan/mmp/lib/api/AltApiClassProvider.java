/*
 * Eagerly built singleton that gives the annotation checker the alternate API class, read from
 * ApiClassRegistry on every call instead of being stored here.
 */
package com.meituan.mmp.lib.api;

import com.meituan.mmp.lib.utils.AnnotationChecker.ClassProvider;

final class AltApiClassProvider implements ClassProvider {
    private final static AltApiClassProvider INSTANCE = new AltApiClassProvider();
    private AltApiClassProvider() {
    }

    public static ClassProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Class getTargetClass() {
        return ApiClassRegistry.getAltApiClass();
    }
}
