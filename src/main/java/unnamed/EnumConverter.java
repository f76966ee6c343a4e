/*
 * canConvert accepts exactly the enum types through isExcluded, and serialize writes the
 * constant's name().
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * Enum constants, written and read by name.
 */
public final class EnumConverter implements JsonConverter2, Deserializer {

    @Override
    public boolean isExcluded(Class<?> type) {
        return type.isEnum();
    }

    @Override
    public Object serialize(Object value) {
        return ((Enum<?>) value).name();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object deserialize(Object value, Type type) {
        // Null stays null; a name that matches no constant makes Enum.valueOf throw
        // IllegalArgumentException.
        return value == null ? null : Enum.valueOf((Class) TypeUtils.getRawType(type), value.toString());
    }
}
