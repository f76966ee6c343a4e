/*
 * Wraps a java.io.File and forwards path, parent, canonical form and existence checks to it,
 * always returning new DioFile wrappers.
 */
package com.meituan.dio.easy;

import java.io.File;
import java.io.IOException;

/**
 * A file of a mini-program package. Packages are unpacked into plain directories here, so a
 * DioFile is a path on the device's file system and its local file is itself; the packed .dio
 * archive form is not read.
 */
public class DioFile {

    private final File file;

    public DioFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getPath();
    }

    public DioFile getParentFile() {
        File parent = file.getParentFile();
        // A bare name such as new File("a") has no parent, so an empty path is used instead and
        // callers never get null.
        return new DioFile(parent == null ? new File("") : parent);
    }

    public DioFile getCanonicalFile() {
        try {
            return new DioFile(file.getCanonicalFile());
        } catch (IOException e) {
            // Canonical resolution can fail with IOException; the absolute path is returned then,
            // without resolving links or "..".
            return new DioFile(file.getAbsoluteFile());
        }
    }

    /** The file on the device that holds this one. */
    public File getLocalFile() {
        return file;
    }

    public boolean exists() {
        return file.exists();
    }

    /**
     * Makes the file ready to read: true when it is there (force reads it again, which a plain
     * file does not need).
     */
    public static boolean load(DioFile dioFile, boolean force) {
        // The force flag changes nothing here; a null file gives false.
        return dioFile != null && dioFile.exists();
    }
}
