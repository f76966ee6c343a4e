/*
 * Converts arrays both ways: serialize turns an Object array into a List whose elements went
 * through JsonConverter.applyConverters, and deserialize builds a typed Java array from the source
 * element by element with JsonParser2.convert.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Json array type converter.
 */
public final class JsonArrayConverter implements JsonConverter2, Deserializer {
    @Override
    public final Object serialize(Object data) {
        List<Object> list = new ArrayList<Object>();
        // data must be an Object array; a primitive array such as int[] fails this cast.
        for (final Object entry : (Object[]) data) {
            list.add(JsonConverter.applyConverters(entry));
        }
        return list;
    }

    @Override
    public final Object deserialize(Object data, Type type) {
        if (!data.getClass().equals(org.json.alipay.a.class)) {
            return null;
        }
        org.json.alipay.a jsonArray = (org.json.alipay.a) data;
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        // type must be an array Class: for String[] the component type is String, so each element
        // is converted to String.
        Class<?> componentType = ((Class<?>) type).getComponentType();
        final int length = jsonArray.a();
        Object objArray = Array.newInstance(componentType, length);
        for (int i = 0; i < length; i++) {
            Array.set(objArray, i, JsonParser2.convert(jsonArray.a(i), componentType));
        }
        return objArray;
    }

    @Override
    public final boolean isExcluded(Class<?> type) {
        return type.isArray();
    }
}
