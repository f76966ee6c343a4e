/*
 * Indexes a component's public single-argument inject methods by parameter type once, at
 * construction. Each inject call then looks up the target's class chain in that map and invokes at
 * most one method reflectively.
 */
package com.meituan.sankuai.cep.component.commonkit.injector;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Injects an object through a dagger component whose inject methods take it: the method for the
 * object's class, or else for its nearest superclass that has one. Objects of other classes are
 * left alone.
 */
public class ComponentReflectionInjector<T> {

    private final T component;
    private final Map<Class<?>, Method> methods = new HashMap<>();

    public ComponentReflectionInjector(Class<T> componentClass, T component) {
        this.component = component;
        // getMethods lists public methods, inherited ones included. If two inject methods take the
        // same type, whichever is listed last stays in the map.
        for (Method method : componentClass.getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 1 && method.getName().equals("inject")) {
                methods.put(parameters[0], method);
            }
        }
    }

    public void inject(Object target) {
        if (target == null) {
            return;
        }
        // Only the class chain is searched, not interfaces; the first match ends the walk.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            Method method = methods.get(type);
            if (method != null) {
                try {
                    method.invoke(component, target);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // The inject method's own exception is unwrapped and rethrown as an unchecked
                    // IllegalStateException.
                    throw new IllegalStateException(e.getCause());
                }
                return;
            }
        }
    }
}
