/*
 * Abstracts posting one request and passing its response to a parser.
 */
package com.meituan.android.common.dfingerprint.network;

public interface IMTGReport {

    public boolean post(String url, int method, String data, String token, ContentType type, String contentType, IResponseParser parser);
}
