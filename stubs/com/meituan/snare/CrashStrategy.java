// Stand-in for the crash reporter's strategy type that an app may hand to metrics.
package com.meituan.snare;

public interface CrashStrategy {
}
