/*
 * Serializes a Date as its epoch-millisecond long and rebuilds a Date from that long; isExcluded
 * matches Date and its subclasses.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements JsonConverter2, Deserializer {

    @Override
    public final Object serialize(Object src) {
        return ((Date)src).getTime();
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        // The incoming value must be a Long: another numeric type fails the cast, and null fails
        // on unboxing.
        return new Date((Long) json);
    }

    @Override
    public final boolean isExcluded(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }

}
