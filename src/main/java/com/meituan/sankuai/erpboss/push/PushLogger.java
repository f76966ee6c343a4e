package com.meituan.sankuai.erpboss.push;


import unnamed.Logger2;

public class PushLogger implements unnamed.PushLogger.Printer2 {

    /**
     * @param priority 日志级别
     * @param tag      日志所属标签
     * @param msg      日志内容
     * @param tr       异常，可为空
     */
    @Override
    public void print(int priority, String tag, String msg, Throwable tr) {
        // Every priority is logged at verbose level, and only the exception's message is kept, not
        // its stack trace.
        Logger2.verbose(tag, msg, tr != null ? tr.getMessage() : "");
    }
}
