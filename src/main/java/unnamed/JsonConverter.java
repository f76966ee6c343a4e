package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonConverter {
  /**
   * Order matters: the first converter whose canConvert accepts the class and returns non-null
   * wins, so the reflective mapper stays last as the catch-all.
   */
  public static List<Deserializer> converters = new ArrayList();

  static {
    converters.add(new SimpleValueConverter());
    converters.add(new DateConverter());
    converters.add(new EnumConverter());
    converters.add(new MapConverter());

    converters.add(new CollectionTypeAdapter());
    converters.add(new JsonArrayConverter());
    converters.add(new ReflectiveJsonMapper());
  }

  public static String toJson(Object jsonable) {
    if (jsonable == null) return null;

    // The converted result, not the input, decides the output shape below.
    Object obj = applyConverters(jsonable);

    if (TypeChecker.isSimpleType(obj.getClass())) return org.json.alipay.b.c(obj.toString());
    else if (Collection.class.isAssignableFrom(obj.getClass()))
      return new org.json.alipay.a((List) obj).toString();
    else if (Map.class.isAssignableFrom(obj.getClass())) {
      return new org.json.alipay.b((Map) obj).toString();
    }

    throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
  }

  /**
   * Throws when no converter yields a non-null result; a converter returning null passes the value
   * on to the next one.
   */
  public static Object applyConverters(Object jsonable) {
    if (jsonable == null) return null;

    for (Deserializer converter : converters) {
      if (converter.canConvert(jsonable.getClass())) {
        Object converted = converter.convert(jsonable);
        if (converted != null) return converted;
      }
    }

    throw new IllegalArgumentException("Unsupported Class : " + jsonable.getClass());
  }
}
