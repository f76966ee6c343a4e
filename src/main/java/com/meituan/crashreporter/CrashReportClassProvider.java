/*
 * Interface whose one method supplies a Class object on request.
 */
package com.meituan.crashreporter;

public interface CrashReportClassProvider {
    Class getTargetClass();
}
