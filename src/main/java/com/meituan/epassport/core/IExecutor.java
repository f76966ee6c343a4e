/*
 * Declares three ways to run an action: with a typed argument, with a string-to-string map, or
 * with no input at all.
 */
package com.meituan.epassport.core;

import java.util.Map;

public interface IExecutor<T> {

    void execute(T t);

    void execute(Map<String, String> params);

    void execute();

}
