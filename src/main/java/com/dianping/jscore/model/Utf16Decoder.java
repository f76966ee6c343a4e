/*
 * Decodes UTF-16 bytes into chars for CharsetDecoder, either in a fixed byte order or in one
 * chosen by a leading byte-order mark. decodeLoop reads two-byte units, joins surrogate pairs and
 * reports malformed units. It advances the input only past units already written out, so an
 * unfinished unit stays in place for the next call. implReset restores the starting order so
 * detection can run again.
 */
package com.dianping.jscore.model;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Byte order values: 0 = detect from BOM, 1 = big-endian, 2 = little-endian.
 */
class Utf16Decoder extends CharsetDecoder {
    private final int initialOrder;
    private int order;
    /**
     * Order used when detection finds no mark: big-endian.
     */
    private int defaultOrder = 1;

    public Utf16Decoder(Charset cs, int order) {
        super(cs, 0.5f, 1.0f);
        this.order = order;
        this.initialOrder = order;
    }

    /**
     * Joins two bytes into one char: order 1 takes b0 as the high byte, any other order takes b1.
     * For example, bytes 0x41, 0x00 give 'A' in order 2.
     */
    private char decodeUnit(int b0, int b1) {
        if (this.order == 1) {
            return (char) ((b0 << 8) | b1);
        }
        return (char) ((b1 << 8) | b0);
    }

    @Override
    public CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        // mark counts only bytes already turned into output or consumed as a byte-order mark. The
        // finally block moves the input back there, so after an overflow, underflow or malformed
        // result the position is at the start of the unfinished unit.
        int mark = in.position();
        try {
            while (in.remaining() > 1) {
                int b0 = in.get() & 0xff;
                int b1 = in.get() & 0xff;

                // check order if didn't confirm yet
                if (order == 0) {
                    // A first unit of FEFF, read big-endian, means big-endian input and FFFE means
                    // little-endian; either mark is dropped. Any other unit fixes the default
                    // order and is decoded as data.
                    char ch = (char) ((b0 << 8) | b1);
                    if (ch == '\ufeff') {
                        this.order = 1;
                        mark += 2;
                        continue;
                    }
                    if (ch == '\ufffe') {
                        this.order = 2;
                        mark += 2;
                        continue;
                    }
                    this.order = defaultOrder;
                }

                char unit = decodeUnit(b0, b1);

                if (unit == 0xFFFE) {
                    return CoderResult.malformedForLength(2);
                }

                // A high surrogate must be followed by a low one. Both are written together, so
                // out needs room for two chars.
                if (Character.isSurrogate(unit)) {
                    if (!Character.isHighSurrogate(unit)) {
                        return CoderResult.malformedForLength(2);
                    }

                    if (in.remaining() < 2) {
                        return CoderResult.UNDERFLOW;
                    }

                    char ch = decodeUnit(in.get() & 0xff, in.get() & 0xff);
                    if (!Character.isLowSurrogate(ch)) {
                        return CoderResult.malformedForLength(4);
                    }

                    if (out.remaining() < 2) {
                        return CoderResult.OVERFLOW;
                    }

                    mark += 4;
                    out.put(unit);
                    out.put(ch);

                    continue;
                }

                if (!out.hasRemaining()) {
                    return CoderResult.OVERFLOW;
                }

                mark += 2;
                out.put(unit);
            }

            return CoderResult.UNDERFLOW;
        } finally {
            in.position(mark);
        }
    }

    @Override
    protected void implReset() {
        this.order = initialOrder;
    }
}
