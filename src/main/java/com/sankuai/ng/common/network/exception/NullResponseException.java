/*
 * Unchecked exception that carries only a message, with no code or type.
 */
package com.sankuai.ng.common.network.exception;

public class NullResponseException extends RuntimeException{
    public NullResponseException(String message) {
        super(message);
    }
}
