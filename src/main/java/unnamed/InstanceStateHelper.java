/*
 * Copies fields annotated with State into a Bundle and back by reflection. save and restore both
 * walk from the object's class up to, but not including, Object. Every field is keyed by its
 * declaring class and name, so the two calls must run on objects of the same class.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Saves an object's @State fields into a bundle and puts them back, so they outlive a
 * recreation; fields of every class up the hierarchy count.
 */
public final class InstanceStateHelper {

    private InstanceStateHelper() {
    }

    /**
     * Marks a field (Serializable or Parcelable) to keep.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface State {
    }

    public static void save(Object target, Bundle outState) {
        if (outState == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!field.isAnnotationPresent(State.class)) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be read here and written in restore.
                    field.setAccessible(true);
                    Object value = field.get(target);
                    String key = key(field);
                    // Parcelable is tried first. A value that is neither Parcelable nor
                    // Serializable is skipped without notice, and null is stored, so restore sets
                    // that field back to null.
                    if (value instanceof Parcelable) {
                        outState.putParcelable(key, (Parcelable) value);
                    } else if (value == null || value instanceof Serializable) {
                        outState.putSerializable(key, (Serializable) value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void restore(Object target, Bundle savedState) {
        if (savedState == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // Only keys present in the bundle are written, so fields missing from it keep
                // their current values.
                if (field.isAnnotationPresent(State.class) && savedState.containsKey(key(field))) {
                    try {
                        field.setAccessible(true);
                        field.set(target, savedState.get(key(field)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private static String key(Field field) {
        // The declaring class keeps same-named fields of a class and its superclass apart, e.g.
        // com.x.A#count and com.x.B#count.
        return field.getDeclaringClass().getName() + "#" + field.getName();
    }
}
