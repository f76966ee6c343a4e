/*
 * Converts between collections and list-shaped values: serialize copies any Iterable into a new
 * ArrayList, running each item through JsonConverter.applyConverters, and deserialize builds a
 * collection that fits the target type via createCollection and fills it with elements converted
 * to that type's first type argument. isExcluded reports true for Collection and every subtype of
 * it.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.TreeSet;

/**
 * 集合类型适配器
 * Collection type adapter
 */
public final class CollectionTypeAdapter implements JsonConverter2, Deserializer {

    /**
     * Checks run in order and the first match wins, so any type a HashSet can be assigned to gets
     * a HashSet: Collection or Set gives HashSet, SortedSet gives TreeSet, List gives ArrayList.
     * AbstractCollection is tested first because HashSet extends it and would otherwise win.
     */
    public static Collection<Object> createCollection(Class<?> clazz, Type type) {
        if (clazz == AbstractCollection.class) {
            return new ArrayList();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            return new HashSet();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            return new TreeSet();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            return new ArrayList();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            // The enum class comes from the first type argument; a raw type falls back to
            // Object.class.
            Type cls = type instanceof ParameterizedType ? ((ParameterizedType)type).getActualTypeArguments()[0] : Object.class;
            return EnumSet.noneOf((Class) cls);
        } else {
            try {
                // Any other class needs an accessible no-arg constructor; any failure becomes an
                // IllegalArgumentException naming the class.
                return (Collection)clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }
        }
    }

    @Override
    public final Object serialize(Object obj) {
        Iterable iterable = (Iterable) obj;
        ArrayList list = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            list.add(JsonConverter.applyConverters(item));
        }
        return list;
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        // The match uses equals on the exact class, so even a subclass of the accepted class
        // returns null.
        if (!obj.getClass().equals(org.json.alipay.a.class)) {
            return null;
        }
        Class cls = TypeUtils.getRawClass(type);
        org.json.alipay.a jSONArray = (org.json.alipay.a) obj;
        Collection createCollection = createCollection(cls, type);
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
        int i = 0;
        while (i < jSONArray.a()) {
            createCollection.add(JsonParser2.convert(jSONArray.a(i), type));
            i++;
        }
        return createCollection;
    }

    @Override
    public final boolean isExcluded(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }
}
