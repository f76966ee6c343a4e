/*
 * Drops every Throwable it receives, so errors leave no trace.
 */
package com.meituan.uuid;

/**
 * Error handler that ignores all errors.
 */
class SilentErrorHandler implements ErrorHandler2 {

    @Override
    public void handle(Throwable t) {

    }
}
