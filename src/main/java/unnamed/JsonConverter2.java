/*
 * Contract for converting an object to a given type, with per-class exclusion.
 */
package unnamed;

import java.lang.reflect.Type;

public interface JsonConverter2 {

    Object deserialize(Object object, Type type);

    boolean isExcluded(Class<?> clz);

}
