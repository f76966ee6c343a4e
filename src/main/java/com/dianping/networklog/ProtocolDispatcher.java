/*
 * Acts as the single LogSink that callers use and forwards every call to a backing protocol chosen
 * on the first successful recordRequest. Until that protocol exists, the forwarding methods do
 * nothing, queries return -4, and the session ID is an empty string. writeLog also reports each
 * entry to the global LogObserver whether or not a delegate exists. attachUploader only stores its
 * callback, and that callback reaches the protocol at creation time, so it must be called before
 * initialization to take effect.
 */
package com.dianping.networklog;

import android.util.Log;

import unnamed.LogObserver;

class ProtocolDispatcher implements LogSink {
    private LogCallback listener;

    private ProtocolProvider providerFactory = new DefaultProtocolProvider();

    private LogSink delegate;

    private boolean initialized;

    private boolean usingCLogan;

    private static class DefaultProtocolProvider implements ProtocolProvider {
        @Override
        public LogSink createProtocol() {
            // Yields the native protocol only when enabled in config and available at runtime;
            // otherwise it returns null and the dispatcher stays without a delegate.
            if (LogConfig.enableClogan && CLoganProtocol.isAvailable()) {
                Log.d("LoganProtocol", "This is a CLoganProtocol");
                return CLoganProtocol.getInstance();
            } else {
                Log.d("LoganProtocol", "This is a JLoganProtocol");
                return null;
            }
        }
    }

    interface ProtocolProvider {
        LogSink createProtocol();
    }

    private static class InstanceHolder {
        static final ProtocolDispatcher INSTANCE = new ProtocolDispatcher();
    }

    private ProtocolDispatcher() {}

    public static ProtocolDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public int queryState(String s, String logType) {
        if (delegate != null) {
            return delegate.queryState(s, logType);
        }
        return -4;
    }

    @Override
    public void setLogLevel(int logLevel) {
        if (delegate != null) {
            delegate.setLogLevel(logLevel);
        }
    }

    @Override
    public void writeLog(int level, String log, long length, long date, String threadId, long logId, boolean flush, String tagStr) {
        if (LogObserver.getInstance() != null) {
            if (tagStr == null) {
                tagStr = "";
            }
            // Tags are '&'-separated, e.g. "net&img" becomes ["net","img"], and a null tag becomes
            // [""].
            LogObserver.getInstance().onLog(log, flush, logId, threadId, length, date, level, tagStr.split("&"));
        }
        if (delegate != null) {
            delegate.writeLog(level, log, length, date, threadId, logId, flush, tagStr);
        }
    }

    @Override
    public void setFlushInterval(long flushInterval) {
        if (delegate != null) {
            delegate.setFlushInterval(flushInterval);
        }
    }

    @Override
    public void attachUploader(LogCallback callback) {
        listener = callback;
    }

    @Override
    public void setUserId(String userId) {
        if (delegate != null) {
            delegate.setUserId(userId);
        }
    }

    @Override
    public void recordRequest(String url, String path, int length, String key, int aesEncrypt) {
        // Initialization is retried on every call until the provider returns a protocol; after
        // that, later calls are ignored, including their request data.
        if (!initialized) {
            LogSink protocol = null;
            if (providerFactory != null) {
                protocol = providerFactory.createProtocol();
                // Recomputed on each attempt, so it reflects the most recent provider result.
                usingCLogan = protocol instanceof CLoganProtocol;
            }
            if (protocol != null) {
                // The uploader is attached before the first request is recorded, so the protocol
                // has its callback from the start.
                protocol.attachUploader(listener);
                protocol.recordRequest(url, path, length, key, aesEncrypt);
                initialized = true;
            }

            delegate = protocol;
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        if (delegate != null) {
            delegate.setDebugMode(debugMode);
        }
    }

    public boolean isCLogan() {
        return usingCLogan;
    }

    @Override
    public String getSessionId() {
        if (delegate != null) {
            return delegate.getSessionId();
        }
        return "";
    }

    @Override
    public void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

    @Override
    public long getLastFlushTime() {
        if (delegate != null) {
            return delegate.getLastFlushTime();
        }
        return -4;
    }
}
