/*
 * Holds a file path with a non-negative offset and length and optional FileFlags. The constructor
 * rejects a null path and clamps negative numbers to 0. getPath converts '/' to the platform
 * separator when the path is read. equals and hashCode compare path, offset and length, but not
 * the flags.
 */
package unnamed;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

public class SizedFilePath {
    protected final String path;
    protected final int offset;
    protected final int length;
    protected final FileFlags options;

    public SizedFilePath(String path, int offset, int length, FileFlags options) {
        if (path == null) {
            throw new NullPointerException();
        }

        // Negative values are clamped rather than rejected, so an offset of -5 is stored as 0.
        if (offset < 0) {
            offset = 0;
        }
        if (length < 0) {
            length = 0;
        }

        this.path = path;
        this.offset = offset;
        this.length = length;
        this.options = options;
    }

    /**
     * Gets the path. This will be a legal path for the current
     * platform.
     *
     * @return path
     */
    public String getPath() {
        if (File.separatorChar == '/') {
            return path;
        }
        // The stored path keeps its '/' separators; where the separator is a backslash, "a/b.txt"
        // is returned as "a\b.txt".
        return path.replace('/', File.separatorChar);
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public FileFlags getOptions() {
        return options;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }

        if (!(another instanceof SizedFilePath)) {
            return false;
        }

        SizedFilePath other = (SizedFilePath) another;
        // options is not compared, so two paths that differ only in flags are equal. hashCode uses
        // the same three fields, which keeps the two methods consistent.
        return offset == other.offset && length == other.length && StringUtils.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        // With offset 2 and length 3, the sum adds 5 to the path's hash; int overflow wraps
        // around.
        return path.hashCode() + offset + length;
    }
}
