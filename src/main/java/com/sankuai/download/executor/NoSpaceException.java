/*
 * Signals too little free storage; it extends Throwable rather than Exception, so catch
 * (Exception) blocks do not catch it.
 */
package com.sankuai.download.executor;

/**
 * 存储空间不足异常
 */
public class NoSpaceException extends Throwable {



    public NoSpaceException() {
        this("存储空间不足，请清理出足够的空间后再进行下载");
    }

    public NoSpaceException(String detailMessage) {
        super(detailMessage);
    }

    public NoSpaceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoSpaceException(Throwable throwable) {
        super(throwable);
    }
}
