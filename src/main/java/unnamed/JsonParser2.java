/*
 * Turns JSON text, or a value already parsed, into an object of a requested Type through an
 * ordered chain of converters. parseJson trims the text and parses it first only when it is a
 * complete bracketed array or braced object. In every other case it passes the string itself.
 * convert offers the value to each registered converter in list order and returns the first
 * non-null result, or null if none produces one.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 工具类，实现各种格式的解析
 */
public final class JsonParser2
{

    /**
     * The list is static and shared by every call, and its order matters: earlier converters get
     * the first chance, and the reflective mapper is tried last.
     */
    public static List<JsonConverter2> converters = new ArrayList<JsonConverter2>();

    static
    {
        converters.add(new SimpleValueConverter());
        converters.add(new DateConverter());
        converters.add(new EnumConverter());
        converters.add(new MapConverter());
        converters.add(new ArrayConverter());
        converters.add(new CollectionTypeAdapter());
        converters.add(new JsonArrayConverter());
        converters.add(new ReflectiveJsonMapper());
    }

    /**
     * A converter is asked to deserialize only when isExcluded returns true for the raw class of
     * type. A null result moves on to the next converter, so if the date converter returns null,
     * the enum converter is tried next.
     */
    public static final <T> T convert(Object obj, Type type)
    {
        T instance = null;

        for (JsonConverter2 factory : converters)
        {
            Class<?> clazz = TypeUtils.getRawType(type);
            if (factory.isExcluded(clazz))
            {
                instance = (T) factory.deserialize(obj, type);
                if (instance != null)
                {
                    break;
                }
            }
        }

        return instance;
    }

    public static final Object parseJson(String value, Type type)
    {
        // Null or empty input returns null without reaching any converter, but text made only of
        // spaces passes this check and reaches convert as an empty string after trimming.
        if (value == null || value.length() == 0)
            return null;

        value = value.trim();
        Object resource;
        if (value.startsWith("["))
        { // json array
            // Text that starts with '[' but does not end with ']' is not parsed; the trimmed
            // string goes to the converters. The '{' case below works the same way.
            if (value.endsWith("]"))
            {
                resource = new org.json.alipay.a(value);
            } else
            {
                return convert(value, type);
            }
        } else if (value.startsWith("{"))
        { // json object
            if (value.endsWith("}"))
            {
                resource = new org.json.alipay.b(value);
            } else
            {
                return convert(value, type);
            }
        } else
        {
            return convert(value, type);
        }
        // Reached only for complete bracketed or braced text, where the parsed object replaces the
        // string.
        return convert(resource, type);

    }
}
