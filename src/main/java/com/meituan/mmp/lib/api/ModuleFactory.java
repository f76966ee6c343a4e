/*
 * Functional interface whose create() yields an ApiModule, so a lambda can implement it.
 */
package com.meituan.mmp.lib.api;

@FunctionalInterface
public interface ModuleFactory<T extends ApiModule<?, ?> > {
    T create();
}
