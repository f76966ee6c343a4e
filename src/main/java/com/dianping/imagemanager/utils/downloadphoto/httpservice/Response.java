/*
 * An untyped pair; PhotoDownloader casts the first value to bytes and the second to Throwable.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

/**
 * A result and an error, either of which may be null.
 */
public interface Response {
    Object getFirst();

    Object getSecond();
}
