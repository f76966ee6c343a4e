/*
 * Signals a devtools message that cannot be handled.
 */
package com.meituan.mmp.dev.inspector;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: a message from the tools that can't be handled.
 */
public class MessageHandlingException extends Exception {

    public MessageHandlingException(String message) {
        super(message);
    }
}
