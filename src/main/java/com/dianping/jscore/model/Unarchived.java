/*
 * Reads a tagged binary archive from a byte array, one value at a time. Each value starts with a
 * one-byte tag: 'N' for null, 'B' boolean, 'D' double, 'S' string, 'A' array and 'O' object.
 * Multi-byte numbers are big-endian and string bodies are UTF-16LE. All read methods share one
 * buffer position, so fields must be read in the order they were written. readObject hands this
 * same reader to the object's decode method, which continues from the current position; skipAny
 * steps over a value the caller doesn't need, and any mismatch raises ArchiveException.
 */
package com.dianping.jscore.model;

import android.support.annotation.Keep;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

@Keep
public class Unarchived
{
    /**
     * Byte length above which readString uses the charset's built-in decoder instead of
     * Utf16Decoder.
     */
    private static final int STRING_JAVA_DECODE_LIMIT = 1500;
    private Charset charset;
    /**
     * Scratch buffer reused across readString calls; it only grows, in 4096-byte steps.
     */
    private byte[] __strBuf;

    protected ByteBuffer byteBuffer;

    /**
     * Wraps the array without copying it, so the reader and the caller share the same bytes.
     */
    public Unarchived(byte[] byteArray)
    {
        charset = Charset.forName("utf-16le");
        byteBuffer = ByteBuffer.wrap(byteArray);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Returns the entire backing array, however much of it has been read.
     */
    public byte[] rawData()
    {
        return byteBuffer.array();
    }

    public boolean eof()
    {
        return !byteBuffer.hasRemaining();
    }

    public byte peek()
    {
        return byteBuffer.get();
    }

    /**
     * Moves back to the first byte so the archive can be read again from the start.
     */
    public void rewind()
    {
        byteBuffer.rewind();
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer(20);
        byteBuffer.mark();
        try {
            buf.append("@");
            buf.append(byteBuffer.position());
            buf.append("(x");
            buf.append(Integer.toHexString(byteBuffer.position()));
            buf.append("): ");
            for (int i = 0; i < 6; ++i) {
                if (!byteBuffer.hasRemaining()) {
                    buf.append("(EOF)");
                    break;
                }
                int b = byteBuffer.get() & 0xFF;
                buf.append(Integer.toHexString(b));
            }
        } catch(Exception e) {
            if (eof())
                buf.append("EOF");
        } finally {
            byteBuffer.reset();
        }
        return buf.toString();
    }

    /**
     * 'N' reads as false; 'B' is followed by one byte, and only 0x01 gives true.
     */
    public boolean readBoolean() throws ArchiveException
    {
        byte b = byteBuffer.get();
        if(b == 'N')
            return false;
        if(b == 'B')
            return byteBuffer.get() == 0x01;
        throw new ArchiveException("unable to read boolean: " + this.toString());
    }

    /**
     * 'D' is followed by an eight-byte big-endian double; 'N' reads as 0.0.
     */
    public double readDouble() throws ArchiveException
    {
        byte b = byteBuffer.get();
        if(b == 'D')
            return byteBuffer.getDouble();
        if(b == 'N')
            return 0.0;
        throw new ArchiveException("unable to read double: " + this.toString());
    }

    /**
     * Reads a four-byte big-endian count and rejects one that is negative or larger than the bytes
     * left. This also caps array allocations, since every element needs at least its tag byte.
     */
    private int readLength() throws ArchiveException
    {
        int len = byteBuffer.getInt();
        if (len < 0 || len > byteBuffer.remaining())
            throw new ArchiveException("invalid length " + len + ": " + this.toString());
        return len;
    }

    /**
     * 'S' is followed by a byte length and that many UTF-16LE bytes; 'N' reads as an empty string,
     * so null and empty look the same to the caller.
     */
    public String readString() throws ArchiveException
    {
        byte b = byteBuffer.get();
        if(b == 'S') {
            int len = readLength();
            // Rounds up past len to a multiple of 4096: len 5000 gives 8192, len 4096 also gives
            // 8192, and len 0 gives 4096.
            int bufLen = (len / 4096 + 1) * 4096;
            if (__strBuf == null || __strBuf.length < bufLen) {
                __strBuf = new byte[bufLen];
            }
            byteBuffer.get(__strBuf, 0, len);
            try {
                CharBuffer charBuf;
                // Long strings go through Charset.decode, which replaces bad sequences with a
                // substitute character. Shorter ones go through CharsetDecoder.decode, which
                // reports bad sequences as an exception that becomes ArchiveException.
                if (len > STRING_JAVA_DECODE_LIMIT) {
                    ByteBuffer byteBuf = ByteBuffer.wrap(__strBuf, 0, len);
                    charBuf = charset.decode(byteBuf);
                } else {
                    // 2: little-endian byte order
                    Utf16Decoder decoder = new Utf16Decoder(charset, 2);
                    ByteBuffer byteBuf = ByteBuffer.wrap(__strBuf, 0, len);
                    charBuf = decoder.decode(byteBuf);
                }
                // Copies only the decoded characters, since the buffer's array can be longer than
                // its content.
                return String.valueOf(charBuf.array(), 0, charBuf.length());
            } catch (Exception e) {
                throw new ArchiveException("unable to encode string");
            }
        }
        if(b == 'N')
            return "";
        throw new ArchiveException("unable to read string: " + this.toString());
    }

    /**
     * Keeps the low 16 bits of a four-byte value, so 0x00012345 gives 0x2345. No tag byte is read.
     */
    public int readMemberHash16() throws ArchiveException
    {
        return 0xFFFF & byteBuffer.getInt();
    }

    /**
     * 'N' gives an empty array, not null; 'A' is followed by an element count and then each
     * element with its own tag. The boolean and string array readers use the same layout.
     */
    public double[] readDoubleArray() throws ArchiveException
    {
        byte b = byteBuffer.get();
        if(b == 'N')
            return new double[0];
        if(b == 'A') {
            int len = readLength();
            double[] items = new double[len];
            for(int i = 0; i < len; ++i)
                items[i] = readDouble();
            return items;
        }
        throw new ArchiveException("unable to read array (object): " + this.toString());
    }

    public boolean[] readBoolArray() throws ArchiveException
    {
        byte b = byteBuffer.get();
        if(b == 'N')
            return new boolean[0];
        if(b == 'A') {
            int len = readLength();
            boolean[] items = new boolean[len];
            for(int i = 0; i < len; ++i)
                items[i] = readBoolean();
            return items;
        }
        throw new ArchiveException("unable to read array (object): " + this.toString());
    }

    public String[] readStringArray() throws ArchiveException
    {
        byte b = byteBuffer.get();
        if(b == 'N')
            return new String[0];
        if(b == 'A') {
            int len = readLength();
            String[] items = new String[len];
            for(int i = 0; i < len; ++i)
                items[i] = readString();
            return items;
        }
        throw new ArchiveException("unable to read array (object): " + this.toString());
    }

    /**
     * Creates the array through the factory and decodes each element as an object; 'N' still
     * yields an empty array of the factory's type.
     */
    public <T> T[] readArray(DecodingFactory<T> factory) throws ArchiveException
    {
        byte b = byteBuffer.get();
        if(b == 'N')
            return factory.createArray(0);
        if(b == 'A') {
            int len = readLength();
            T[] items = factory.createArray(len);
            for(int i = 0; i < len; ++i)
                items[i] = readObject(factory);
            return items;
        }
        throw new ArchiveException("unable to read array (object): " + this.toString());
    }

    /**
     * 'N' returns a fresh instance from the factory without decoding it. 'O' also creates one,
     * requires it to implement Decoding, and lets it read its own fields from the current
     * position.
     */
    public <T> T readObject(DecodingFactory<T> factory) throws ArchiveException
    {
        byte b = byteBuffer.get();
        if(b == 'N') {
            return factory.createInstance();
        }
        if(b == 'O') {
            T obj = factory.createInstance();
            if (obj == null) {
                throw new ArchiveException("unable to create instance");
            }
            if(!(obj instanceof Decoding))
                throw new ArchiveException("unable to decode class: " + obj.getClass().getSimpleName());
            ((Decoding)obj).decode(this);
            return obj;
        }
        throw new ArchiveException("unable to read object: " + this.toString());
    }

    /**
     * Consumes one complete value of any tag without building it, recursing into arrays and
     * objects.
     */
    public void skipAny() throws ArchiveException
    {
        byte b = byteBuffer.get();
        switch(b) {
            case 'D': {
                byteBuffer.getDouble();
                break;
            }
            case 'S': {
                int len = readLength();
                // Jumps over the string bytes; readLength has already checked that they fit.
                byteBuffer.position(byteBuffer.position() + len);
                break;
            }
            case 'B': {
                byteBuffer.get();
                break;
            }
            case 'N': {
                break;
            }
            case 'A': {
                int len = readLength();
                for(int i = 0; i < len; ++i) {
                    skipAny();
                }
                break;
            }
            case 'O': {
                // Treats an object body as pairs of member hash and value, ended by a hash whose
                // low 16 bits are zero.
                while(readMemberHash16() > 0)
                    skipAny();
                break;
            }
            default: {
                throw new ArchiveException("unable to skip object: " + this.toString());
            }
        }
    }
}
