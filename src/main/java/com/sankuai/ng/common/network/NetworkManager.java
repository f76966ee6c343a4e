package com.sankuai.ng.common.network;

import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.commonutils.EmptyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of service factories by key, with one cached service instance per key and interface.
 */
public final class NetworkManager {

    private static Map<String, ServiceFactory> factories = new ConcurrentHashMap<>();
    private static Map<String, Map<Class<?>, Object>> serviceCaches = new ConcurrentHashMap<>();

    /**
     * supply serviceFactory
     *
     * @param uniqueKey => uniqueKey is used to unique flag same service provider.
     *                   and it must be accurate to get a service.
     * @param factory   => can create service with {@link ServiceFactory#createService(Class)}
     */
    public static void registerFactory(String uniqueKey, ServiceFactory factory) {
        if (EmptyUtils.isEmpty(uniqueKey)) {
            throw new IllegalArgumentException("uniqueKey is null or blank");
        }
        if (factory == null) {
            throw new IllegalArgumentException("factory == null");
        }
        // The first registration wins; a later one with the same key is logged and ignored.
        if (factories.containsKey(uniqueKey)) {
            LogDispatcher.info("NetworkManager", "uniqueuekey:" + uniqueKey + " registered");
            return;
        }
        factories.put(uniqueKey, factory);

    }

    /**
     * Without a ServiceKey annotation, or with its default empty key, the call below throws
     * IllegalArgumentException.
     */
    public static <T> T getService(Class<T> service) {
        String uniqueKey = null;
        if (service.isAnnotationPresent(ServiceKey.class)) {
            uniqueKey = service.getAnnotation(ServiceKey.class).uniqueKey();
        }
        return getService(uniqueKey, service);
    }

    /**
     * create a service, this method will cache service, and adopt single strategy.
     *
     * @param uniqueKey uniqueKey is used to unique flag same service provider.
     * @param service   an interface for server
     * @param <T>       the type of the service
     * @return interface
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(String uniqueKey, Class<T> service) {
        if (EmptyUtils.isEmpty(uniqueKey)) {
            throw new IllegalArgumentException("uniqueKey is null or blank");
        }
        if (service == null) {
            throw new IllegalArgumentException("service == null");
        }
        // Locks on the interface class, so threads asking for the same interface under different
        // keys also serialize.
        synchronized (service) {
            Map<Class<?>, Object> instances = serviceCaches.get(uniqueKey);
            if (instances == null) {
                instances = new HashMap<>();
            } else {
                T serviceInstance = (T) instances.get(service);
                if (serviceInstance != null) {
                    return serviceInstance;
                }
            }
            ServiceFactory factory = factories.get(uniqueKey);
            // Services can only be fetched after registerFactory for that key.
            if (factory == null) {
                throw new IllegalStateException("networkFactory is null for service : " + service.getName());
            }
            T instance = factory.createService(service);
            // A null result is returned but not cached, so the factory is asked again next time.
            if (instance != null) {
                instances.put(service, instance);
            }
            serviceCaches.put(uniqueKey, instances);
            return instance;
        }
    }
}
