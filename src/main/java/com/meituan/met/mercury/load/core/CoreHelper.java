/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.met.mercury.load.core;

public class CoreHelper {

}
