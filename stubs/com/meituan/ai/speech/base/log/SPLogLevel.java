// Stand-in for the speech recognition SDK (not served): log levels the recognizer is built with.
package com.meituan.ai.speech.base.log;

public enum SPLogLevel {
    NONE, ERROR, WARN, DEBUG
}
