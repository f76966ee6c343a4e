/*
 * Single-method contract for supplying a Class object on demand.
 */
package com.meituan.metrics;

/**
 * 返回Class对象
 */
public interface ClassProvider {

    Class getTargetClass();
}
