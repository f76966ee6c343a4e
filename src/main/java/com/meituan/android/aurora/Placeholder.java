/*
 * Empty public class with no fields or methods.
 */
package com.meituan.android.aurora;

public class Placeholder {
}
