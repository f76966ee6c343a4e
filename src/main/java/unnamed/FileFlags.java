/*
 * Decodes an int of bit flags, where bit value 1 means readable and 2 means writable, so flags 3
 * sets both.
 */
package unnamed;

public class FileFlags {
    protected final boolean readable;
    protected final boolean writable;

    FileFlags(int flags) {
        this.readable = (flags & 1) != 0;
        this.writable = (flags & 2) != 0;
    }

    public boolean isWritable() {
        return this.writable;
    }

}
