/*
 * Takes a process-wide ReentrantLock first and then, for the outermost holder only, an exclusive
 * FileChannel lock on a shared file, so one critical section is kept to one thread across all
 * processes. Each lock call must be paired with exactly one close on the same thread, best through
 * try-with-resources, because close unlocks the thread lock.
 */
package com.meituan.android.common.kitefly.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock shared by the app's processes (a file lock on cache/kitefly/process.lock) and its threads;
 * close releases it.
 */
public class ProcessLock implements Closeable {

    /**
     * Static so every handle in the process shares it; FileChannel locks belong to the whole JVM
     * and throw on overlapping locks within one process, so threads must be held off by this lock
     * first.
     */
    private static final ReentrantLock THREAD_LOCK = new ReentrantLock();

    private final RandomAccessFile file;
    private final FileLock lock;

    private ProcessLock(RandomAccessFile file, FileLock lock) {
        this.file = file;
        this.lock = lock;
    }

    /**
     * Re-entrant within a thread: only the outermost lock takes the file lock.
     */
    public static ProcessLock lock(Context context) throws IOException {
        THREAD_LOCK.lock();
        // A nested call on the same thread gets a handle with no file lock; its close only drops
        // one hold count.
        if (THREAD_LOCK.getHoldCount() > 1) {
            return new ProcessLock(null, null);
        }
        try {
            File dir = new File(context.getCacheDir(), "kitefly");
            // The result is not checked; if the directory is missing, opening the file below
            // throws.
            dir.mkdirs();
            RandomAccessFile file = new RandomAccessFile(new File(dir, "process.lock"), "rw");
            // lock() blocks until no other process holds the file lock.
            return new ProcessLock(file, file.getChannel().lock());
        } catch (IOException | RuntimeException e) {
            // The thread lock is given back on failure, since the caller gets no handle to close.
            THREAD_LOCK.unlock();
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            // Null for nested handles, which leave the file to the outermost one.
            if (lock != null) {
                lock.release();
                file.close();
            }
        } finally {
            // In finally so the hold count drops even when release or close throws.
            THREAD_LOCK.unlock();
        }
    }
}
