/*
 * Builds the handler through its no-argument constructor and sends every interface call to it in
 * this process; the process argument is ignored.
 */
package com.meituan.mmp.lib.mp.ipc;

import com.meituan.mmp.lib.mp.MMPProcess;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for calls into another mini-program process: with one process here, the proxy calls a
 * handler made in this process directly.
 */
public final class IPCInvoke {

    private IPCInvoke() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T newProxy(Class<?> handlerClass, MMPProcess process) {
        try {
            Constructor<?> constructor = handlerClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            final Object handler = constructor.newInstance();
            return (T) Proxy.newProxyInstance(handlerClass.getClassLoader(), handlerClass.getInterfaces(), new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    method.setAccessible(true);
                    return method.invoke(handler, args);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
