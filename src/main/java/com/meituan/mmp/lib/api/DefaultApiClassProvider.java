/*
 * Eagerly built singleton that gives the annotation checker the default API class, read from
 * ApiClassRegistry each time getTargetClass runs.
 */
package com.meituan.mmp.lib.api;

import com.meituan.mmp.lib.utils.AnnotationChecker.ClassProvider;

final class DefaultApiClassProvider implements ClassProvider {
    private final static DefaultApiClassProvider INSTANCE = new DefaultApiClassProvider();
    private DefaultApiClassProvider() {
    }

    public static ClassProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Class getTargetClass() {
        return ApiClassRegistry.getDefaultApiClass();
    }
}
