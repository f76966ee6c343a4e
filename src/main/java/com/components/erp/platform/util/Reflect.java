/*
 * Small reflection wrapper around either a Class or an object. on() wraps a value, and field or
 * get2 read a named field; field wraps the result again, so reads can be chained. When a Class is
 * wrapped, the lookup is in that class and the read passes the Class object as target, which works
 * only for static fields. Lookup and access failures surface as ReflectException.
 */
package com.components.erp.platform.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

public final class Reflect {
    private final Object value;
    /**
     * Tells type() whether value is itself the class to search or an instance whose runtime class
     * is searched.
     */
    private final boolean isClass;

    /**
     * Reads the synthetic this$0 field that javac gives inner classes to hold their enclosing
     * instance.
     */
    public <T> T get3() throws ReflectException {
        return this.get2("this$0");
    }

    public static Reflect on(String name) throws ReflectException {
        return on(forName(name));
    }

    public static Reflect on(Class<?> clazz) {
        return new Reflect(clazz);
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    /**
     * Public members of public classes are returned unchanged; any other member, or a non-member
     * AccessibleObject, has its access check turned off. Null passes through.
     */
    public static <T extends AccessibleObject> T accessible(T accessible) {
        if(accessible == null) {
            return null;
        }
        if(accessible instanceof Member) {
            Member pMember = (Member)accessible;
            if(Modifier.isPublic(pMember.getModifiers()) && Modifier.isPublic(pMember.getDeclaringClass().getModifiers())) {
                return accessible;
            }
        }

        if(!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }
        return accessible;
    }

    private Reflect(Class<?> type) {
        this.value = type;
        this.isClass = true;
    }

    private Reflect(Object value) {
        this.value = value;
        this.isClass = false;
    }

    public <T> T getObject() {
        return (T) value;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T> T get2(String name) throws ReflectException {
        return field(name).getObject();
    }

    public Reflect field(String name) throws ReflectException {
        try {
            Field e = findField(name);
            // The value is wrapped as an object, so a further field() call searches the field
            // value's runtime class. A null field value makes that next call throw.
            return on(e.get(value));

        } catch (Exception ex) {
            throw new ReflectException(ex);
        }
    }

    private Field findField(String name) throws ReflectException {
        Class type = this.type();

        try {
            return type.getField(name);

        } catch (NoSuchFieldException publicLookupError) {
            // Public fields, inherited ones included, are tried first. Then declared fields of any
            // visibility are searched from this class up through each superclass. If none matches,
            // the exception from the public lookup is the one wrapped.
            do {
                try {
                    return accessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException declaredLookupError) {
                    type = type.getSuperclass();
                }
            } while (type != null);

            throw new ReflectException(publicLookupError);
        }
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Reflect && value.equals(((Reflect) o).getObject());
    }

    @Override
    public String toString() {
        return value.toString();
    }

    private static Class<?> forName(String name) throws ReflectException {
        try {
            return Class.forName(name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public Class<?> type() {
        return this.isClass ? (Class) value : value.getClass();
    }
}
