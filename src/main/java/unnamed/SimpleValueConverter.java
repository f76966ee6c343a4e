/*
 * isSimpleType decides which classes this converter claims, and the same test marks them as
 * excluded. Writing passes the value through unchanged. Reading checks the raw target class in a
 * fixed order: text, character and boolean first, then the big number types, then one shared
 * Number for every primitive numeric kind.
 */
package unnamed;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Strings, numbers, booleans and characters: written as they are, and read into the numeric or
 * text type asked for.
 */
public final class SimpleValueConverter implements JsonConverter2, Deserializer {

    public static boolean isSimpleType(Class<?> type) {
        // Primitives count, so int.class and char.class match. So does every Number subclass, such
        // as BigDecimal.
        return type.isPrimitive() || type == String.class || type == Boolean.class || type == Character.class
                || Number.class.isAssignableFrom(type);
    }

    @Override
    public boolean isExcluded(Class<?> type) {
        return isSimpleType(type);
    }

    @Override
    public Object serialize(Object value) {
        return value;
    }

    @Override
    public Object deserialize(Object value, Type type) {
        Class<?> target = TypeUtils.getRawType(type);
        // Both Java null and the JSON null marker read as null, even when the target is a
        // primitive.
        if (value == null || value == org.json.JSONObject.NULL) {
            return null;
        }
        if (target == String.class) {
            return value.toString();
        }
        if (target == Character.class || target == char.class) {
            // Only the first character is kept, so "abc" gives 'a', and an empty text gives null.
            return value.toString().isEmpty() ? null : value.toString().charAt(0);
        }
        if (target == Boolean.class || target == boolean.class) {
            // Any text other than true, ignoring case, reads as false; for example "yes" gives
            // false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (target == BigDecimal.class) {
            return new BigDecimal(value.toString());
        }
        if (target == BigInteger.class) {
            // Parsed through BigDecimal so a fractional text still reads, truncated: "12.9" gives
            // 12.
            return new BigDecimal(value.toString()).toBigInteger();
        }
        // Anything that is not a Number is parsed as a double, so "3.7" read as an int gives 3.
        // Text that is not a number throws NumberFormatException.
        Number number = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
        if (target == Integer.class || target == int.class) {
            return number.intValue();
        }
        if (target == Long.class || target == long.class) {
            return number.longValue();
        }
        if (target == Short.class || target == short.class) {
            return number.shortValue();
        }
        if (target == Byte.class || target == byte.class) {
            return number.byteValue();
        }
        if (target == Float.class || target == float.class) {
            return number.floatValue();
        }
        // Double, and any other target that reaches here, gets a double.
        return number.doubleValue();
    }
}
