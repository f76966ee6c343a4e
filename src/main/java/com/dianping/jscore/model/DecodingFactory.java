/*
 * Supplies typed arrays, which generic code cannot create directly because of type erasure, and
 * empty instances to decode into.
 */
package com.dianping.jscore.model;

/**
 * Makes the objects, and arrays of them, that an archive is read into.
 */
public interface DecodingFactory<T> {
    T[] createArray(int length);

    T createInstance();
}
