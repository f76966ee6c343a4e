/*
 * Serializes objects to JSON text by running them through an ordered list of converters and then
 * turning the result into text. It can also turn a value back into a target type by way of that
 * text. applyConverters is shared by both directions: toJson uses it directly, and convert uses it
 * through toJson whenever the input is neither a String nor an org.json JSONObject.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonConverter {
  /**
   * The list is public and mutable, and it is scanned in insertion order. Earlier converters win
   * over later ones such as ReflectiveJsonMapper, and converters added later are tried last.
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

    Object obj = applyConverters(jsonable);

    // The converted value must be a simple type, a Collection or a Map; anything else throws
    // IllegalArgumentException.
    if (SimpleValueConverter.isSimpleType(obj.getClass())) return org.json.alipay.b.c(obj.toString());
    else if (Collection.class.isAssignableFrom(obj.getClass()))
      return new org.json.alipay.a((List) obj).toString();
    else if (Map.class.isAssignableFrom(obj.getClass())) {
      return new org.json.alipay.b((Map) obj).toString();
    }

    throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
  }

  /**
   * Turns a value into the given type through its JSON: an org.json JSONObject, or an object whose
   * fields are read by name.
   */
  @SuppressWarnings("unchecked")
  public <T> T convert(Object value, Class<T> type) {
    if (value == null) return null;
    // Strings and org.json JSONObjects are used as text as they are, so a String is never
    // re-serialized.
    String json = value instanceof org.json.JSONObject || value instanceof String ? value.toString() : toJson(value);
    try {
      // A JSONException while parsing is rethrown as IllegalArgumentException; every other target
      // type goes to JsonParser2.
      if (type == org.json.JSONObject.class) return (T) new org.json.JSONObject(json);
    } catch (org.json.JSONException e) {
      throw new IllegalArgumentException(e);
    }
    return (T) JsonParser2.parseJson(json, type);
  }

  public static Object applyConverters(Object jsonable) {
    if (jsonable == null) return null;

    // The first converter that accepts the class and returns a non-null result wins. A null result
    // lets the scan go on to the next converter.
    for (Deserializer converter : converters) {
      if (converter.canConvert(jsonable.getClass())) {
        Object converted = converter.convert(jsonable);
        if (converted != null) return converted;
      }
    }

    throw new IllegalArgumentException("Unsupported Class : " + jsonable.getClass());
  }
}
