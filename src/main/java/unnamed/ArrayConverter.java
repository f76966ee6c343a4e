/*
 * isExcluded is true only for Object.class, and deserialize returns the value itself when it is an
 * org.json.alipay.a and null for anything else.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * A JSON array asked for as Object: it stays the JSON array.
 */
public final class ArrayConverter implements JsonConverter2 {

    @Override
    public boolean isExcluded(Class<?> type) {
        return type == Object.class;
    }

    @Override
    public Object deserialize(Object value, Type type) {
        return value instanceof org.json.alipay.a ? value : null;
    }
}
