/*
 * Builds the message by plain concatenation; a null type appears as the word null.
 */
package com.android.meituan.multiprocess.exception;

/**
 * The message for a value whose type cannot cross a process boundary.
 */
public class TypeTransferExecption {

    public static String getDescription(String type) {
        return "type " + type + " can not be transferred between processes";
    }
}
