/*
 * Converts between 16-bit samples and bytes, always little-endian; the array encoder reuses the
 * single-value encoder for each element, while the decoder reads through a ByteBuffer.
 */
package com.meituan.ai.speech.base.utils;

import android.support.annotation.Keep;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Common conversion tools.
 */

@Keep
public class JavaUtils {

    @Keep
    public static byte[] toByteArray(short value) {
        byte[] buffer = new byte[2];
        // little-endian: low byte first
        for (int i = 0; i < buffer.length; i++) {
            // Low byte first: 0x1234 yields {0x34, 0x12}.
            buffer[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return buffer;
    }

    @Keep
    public static byte[] toByteArray(short[] shorts) {
        // Each short takes two bytes, its low byte at index 2i.
        byte[] bytes = new byte[shorts.length *2];
        for (int i = 0; i < shorts.length; i++) {
            byte[] bt = toByteArray(shorts[i]);
            bytes[i * 2] = bt[0];
            bytes[i * 2 + 1] = bt[1];
        }
        return bytes;
    }

    @Keep
    public static short[] toShortArray(byte[] data) {
        if (data == null) {
            return null;
        }
        // Integer division drops a trailing odd byte, so a 5-byte array gives two shorts.
        short[] result = new short[data.length / 2];
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buffer.asShortBuffer().get(result);
        return result;
    }
}
