/*
 * Reads a file on a TaskDispatcher thread and throws the bytes away, so preload returns at once.
 * The only effect is that the file has been read through the OS once.
 */
package com.meituan.mmp.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.TaskDispatcher;

/**
 * Reads a file once in the background so the system has it cached when it is needed.
 */
public final class FilePreloader {

    private FilePreloader() {
    }

    public static void preload(final File file) {
        TaskDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try (InputStream in = new FileInputStream(file)) {
                    // read returns -1 at end of file, and the loop also stops on a zero-length
                    // read.
                    while (in.read(buffer) > 0) {
                        // only warming the cache
                    }
                } catch (IOException e) {
                    // a file that is not there needs no warming
                }
            }
        });
    }
}
