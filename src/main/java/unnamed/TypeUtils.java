/*
 * Reduces any reflective Type to a Class. Classes pass through as they are and parameterized types
 * give their raw class. Generic arrays give the array class of their reduced component, wildcards
 * their first upper bound, and type variables Object. getRawClass is the same call under a second
 * name.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * The class behind a generic type.
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // Makes an empty array of the component class only to take its class; List<String>[]
            // gives List[].class.
            return java.lang.reflect.Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            // A wildcard always has at least one upper bound (Object for ? and for ? super X), so
            // index 0 exists.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        // Any other Type implementation ends here, and so does null, whose message then reads
        // "unknown type: null".
        throw new IllegalArgumentException("unknown type: " + type);
    }

    public static Class<?> getRawClass(Type type) {
        return getRawType(type);
    }
}
