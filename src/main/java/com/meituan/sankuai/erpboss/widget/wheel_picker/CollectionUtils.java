/*
 * Treats a null collection the same as an empty one.
 */
package com.meituan.sankuai.erpboss.widget.wheel_picker;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection){
        return collection==null || collection.isEmpty();
    }
}
