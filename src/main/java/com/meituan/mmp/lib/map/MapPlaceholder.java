/*
 * Empty public class with no fields or methods of its own.
 */
package com.meituan.mmp.lib.map;

public class MapPlaceholder {
}
