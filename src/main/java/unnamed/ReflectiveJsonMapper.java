/*
 * Converts objects to and from JSON-like structures by reflection over declared fields. toMap
 * walks from the object's class up to, but not including, Object. It gathers every non-null field
 * value, passed through JsonConverter.applyConverters, into a map sorted by field name.
 * deserialize instantiates the target class and fills the fields of each class in its hierarchy
 * from an org.json.alipay.b value. Any failure, checked or unchecked, is rethrown unchanged
 * through sneakyThrow, and a null src fails the same way.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * <pre>
 *  使用反射实现Java 对象 -> Json 的转换
 * </pre>
 */
public final class ReflectiveJsonMapper
        implements JsonConverter2, Deserializer {

    @Override public final boolean isExcluded(Class<?> type) {
        return true;
    }

    @Override
    public final Object toMap(Object src) {
        try {
            // A TreeMap keeps keys in field-name order. Superclasses are visited after the
            // subclass, so a superclass field with the same name overwrites the subclass's entry.
            Map<String, Object> map = new TreeMap<String, Object>();

            Class<?> current = src.getClass();
            for (;;) {
                Field[] fields = current.getDeclaredFields();
                if (current.equals(Object.class)) break;

                if (null != fields && fields.length > 0) {
                    for (Field field : fields) {
                        Object value = null;

                        // The this$0 field is skipped so that an inner class does not serialize
                        // the reference to its enclosing instance.
                        if ((null != field) && (null != src) &&!"this$0".equals(field.getName())) {
                            boolean isAccessibility = field.isAccessible();
                            field.setAccessible(true);
                            Object valueObj = field.get(src);
                            if (null != valueObj) {
                                field.setAccessible(isAccessibility);
                                value = JsonConverter.applyConverters(valueObj);
                            }
                        }

                        if (null != value) {
                            map.put(field.getName(), value);
                        }
                    }
                }

                current = current.getSuperclass();
            }

            return map;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object deserialize(Object raw, Type type) {
        try {
            // Only an instance of exactly this class is accepted. Subclasses and any other input
            // yield null.
            if (!raw.getClass().equals(org.json.alipay.b.class)) return null;

            org.json.alipay.b json = (org.json.alipay.b) raw;
            Class<?> current = (Class<?>) type;
            // type must be a Class with an accessible no-argument constructor; otherwise the cast
            // or newInstance throws, and the error is rethrown.
            Object result = current.newInstance();

            while (!current.equals(Object.class)) {
                Field[] fields = current.getDeclaredFields();
                if(null != fields && fields.length>0) {
                    for (Field field : fields) {
                        String name = field.getName();
                        Type ft = field.getGenericType();
                        // Fields for which json.b(name) is false keep whatever value the
                        // constructor gave them.
                        if (json.b(name)) {
                            field.setAccessible(true);
                            Object fo = JsonParser2.convert(json.a(name), ft);
                            field.set(result, fo);
                        }
                    }
                }

                current = current.getSuperclass();
            }

            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
