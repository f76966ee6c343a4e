/*
 * Converts Map values in both directions for the JSON layer. serialize walks the entries and hands
 * each value to JsonConverter.applyConverters; deserialize reads the keys of an org.json.alipay.b
 * and builds a HashMap.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps: written with each value converted, read from a JSON object into a HashMap of the value
 * type asked for.
 */
public final class MapConverter implements JsonConverter2, Deserializer {

    @Override
    public boolean isExcluded(Class<?> type) {
        // True for Map and for every Map implementation.
        return Map.class.isAssignableFrom(type);
    }

    @Override
    public Object serialize(Object value) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            // Keys become text through String.valueOf, so the keys 1 and "1" collapse into one
            // entry and the later one in iteration wins; null values stay null without conversion.
            map.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : JsonConverter.applyConverters(entry.getValue()));
        }
        return map;
    }

    @Override
    public Object deserialize(Object value, Type type) {
        if (!(value instanceof org.json.alipay.b)) {
            return null;
        }
        org.json.alipay.b json = (org.json.alipay.b) value;
        // Argument index 1 is V in Map<K, V>; a raw Map type gives Object, and then each value is
        // stored as a(key) returns it.
        Type valueType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, valueType == Object.class ? json.a(key) : JsonParser2.convert(json.a(key), valueType));
        }
        return map;
    }
}
