/*
 * Runs a subclass's operate() while holding an exclusive lock on the file at getLockPath(), so
 * processes that share that path take turns. perform() sends a lock error to lockFailure(), sends
 * a Throwable from operate() to failure(), and otherwise returns operate()'s result; each path
 * closes the channel and the file.
 */
package com.meituan.robust.assistant.process;

import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 控制同步的基类
 */
public abstract class ProcessSafeOperateAbstract<T> {
    ProcessSafeOperateAbstract() {
    }

    public T perform() throws IOException {
        String path = getLockPath();
        File lockFile = new File(path);
        // Mode "rw" creates the lock file if it is absent; if it cannot be opened, the IOException
        // leaves perform() before any callback runs.
        RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
        FileLock lock = null;
        FileChannel channel = null;

        // 进程不安全，使用文件进行同步互斥
        try {
            channel = randomAccessFile.getChannel();
            // Blocks until this process is granted the exclusive lock on the whole file.
            lock = channel.lock();
        } catch (Throwable e) {
            // 获取文件锁失败
            try {
                // The finally block closes the channel and file whether lockFailure() returns or
                // throws.
                return lockFailure();
            } finally {
                if (channel != null) {
                    Util.closeQuietly(channel);
                }
                Util.closeQuietly(randomAccessFile);
            }
        }

        T result = null;
        boolean failed = false;
        try {
            // Any Throwable from operate() is swallowed here and turned into a failure() result
            // once the lock is released.
            result = operate();
        } catch (Throwable e) {
            failed = true;
        }

        IOException releaseException = null;
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException e) {
                releaseException = e;
            }
        }
        if (channel != null) {
            Util.closeQuietly(channel);
        }
        Util.closeQuietly(randomAccessFile);
        // A release error is thrown only after both resources are closed, and it takes the place
        // of both the result and failure().
        if (releaseException != null) {
            throw releaseException;
        }
        return failed ? failure() : result;
    }

    /**
     * 获取文件锁的地址
     */
    protected abstract String getLockPath();

    /**
     * 成功获取文件锁之后，用户可供操作的业务内容
     */
    protected abstract T operate();

    /**
     * 文件锁失败后，用户的业务操作
     */
    protected abstract T lockFailure();

    /**
     * 失败后的操作
     */
    protected abstract T failure();
}
