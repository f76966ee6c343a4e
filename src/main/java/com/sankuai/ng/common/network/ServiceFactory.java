/*
 * Makes service instances that NetworkManager caches by key and class.
 */
package com.sankuai.ng.common.network;

public interface ServiceFactory {
    <T> T createService(Class<T> clazz);
}
