/*
 * A subclass keeps its encoder state between encode calls until release frees it.
 */
package com.meituan.mmp.lib.api.device;

/**
 * Turns recorded PCM into the bytes of the recording's file format.
 */
public abstract class JsonArrayHelper {

    public abstract byte[] encode(byte[] pcm);

    public abstract void release();
}
