/*
 * A checked exception that carries the short-link service's refusal message.
 */
package com.sankuai.android.share.request;

/**
 * The short-link service refused the URL; the message is the service's own.
 */
public class ShortUrlException extends Exception {

    public ShortUrlException(String message) {
        super(message);
    }
}
