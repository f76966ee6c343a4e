package com.meituan.mmp.dev.inspector;

/**
 * Stand-in for part of the mini-program developer-tools inspector (a Chrome DevTools protocol
 * peer), which the app does not carry: a response to no request sent.
 */
public class MismatchedResponseException extends MessageHandlingException {

    public MismatchedResponseException(Long id) {
        super("no request of id " + id);
    }
}
