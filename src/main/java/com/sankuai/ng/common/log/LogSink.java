/*
 * Receiving end of LogDispatcher: each write gets one level, tag and message array.
 */
package com.sankuai.ng.common.log;

/**
 * 日志分发接口
 */
public interface LogSink {

    public void write(LogLevel level, String tag, Object... message);
}
