/*
 * Keeps the single buffer size, fixed at construction, that its buffers share.
 */
package unnamed;

/**
 * Byte buffers of one size, for stream copies.
 */
public class BufferPool {

    private final int bufferSize;

    public BufferPool(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
