/*
 * Formats a request's URL and its sent and received byte counts into one text line, then passes
 * that line to LogConfig.log with its type.
 */
package com.dianping.networklog;

/**
 * Writes the traffic of one request to the network log.
 */
public class NetLog {

    public static void logTraffic(String url, int type, long sendSize, long receivedSize) {
        LogConfig.log("traffic " + url + " sent=" + sendSize + " received=" + receivedSize, type);
    }
}
