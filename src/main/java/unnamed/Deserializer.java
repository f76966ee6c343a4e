/*
 * convert calls serialize, which by default calls toMap. canConvert is true only for a converter
 * that is also a JsonConverter2 whose isExcluded accepts the type.
 */
package unnamed;

/**
 * Turns an object into the plain values JSON is written from (maps, lists, strings, numbers).
 * Converters spell the step serialize or toMap; either one is enough.
 */
public interface Deserializer {

    /**
     * A converter that is also a JsonConverter2 converts the classes it flags.
     */
    default boolean canConvert(Class<?> type) {
        return this instanceof JsonConverter2 && ((JsonConverter2) this).isExcluded(type);
    }

    default Object convert(Object value) {
        return serialize(value);
    }

    default Object serialize(Object value) {
        return toMap(value);
    }

    default Object toMap(Object value) {
        return serialize(value);
    }
}
