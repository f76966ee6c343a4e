/*
 * Null-safe emptiness check over several types. Null, an empty String, or a Collection or Map that
 * CollectionUtils reports as empty counts as empty, while any other object, such as an array,
 * counts as non-empty.
 */
package com.sankuai.ng.commonutils;

import java.util.Collection;
import java.util.Map;

public final class StringUtils2 {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }

        if (obj instanceof String) {
            return EmptyUtils.isEmpty((CharSequence) obj);
        } else if (obj instanceof Collection) {
            return CollectionUtils.isEmpty((Collection) obj);
        } else if (obj instanceof Map) {
            return CollectionUtils.isEmpty((Map) obj);
        }
        return false;
    }
}
