/*
 * File helpers for sharing: they find the app's external cache and the external storage root, copy
 * a file while creating its parent directories, and close streams without throwing. Returned paths
 * end with a separator, and "" means external storage is unavailable, so callers test for empty
 * before building paths.
 */
package com.meituan.sankuai.erpboss.share;

import android.os.Environment;

import com.meituan.sankuai.erpboss.BossApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import unnamed.Logger2;

public class ShareFileUtils {
    /**
     * 获取缓存路径
     *
     * @return 缓存路径
     */
    public static String getCachePath() {
        // Returns "" when storage is not mounted or the app has no external cache directory.
        if (!isStorageMounted()) {
            return "";
        }

        final File cacheDir = BossApplication.instance.getExternalCacheDir();
        if (null == cacheDir) {
            return "";
        }

        String cachePath = cacheDir.getAbsolutePath();
        if (!cachePath.endsWith(File.separator)) {
            cachePath += File.separator;
        }
        return cachePath;
    }


    private static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getStoragePath() {
        if (!isStorageMounted()) {
            return "";
        }

        final File storageDir = Environment.getExternalStorageDirectory();
        String storagePath = storageDir.getAbsolutePath();
        if (!storagePath.endsWith(File.separator)) {
            storagePath += File.separator;
        }
        return storagePath;
    }

    public static boolean copyFile(String src, String dst) {
        return copyFile(new File(src), new File(dst));
    }

    /**
     * A missing target is created as an empty file after its parent directories. An existing
     * directory receives a file with the source's name. An existing file is truncated and
     * overwritten.
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        // 保证目标存在且可用
        if (!targetFile.exists()) {
            if (!makeDirs(targetFile.getParentFile()) || !createFile(targetFile)) {
                return false;
            }
        } else {
            // 如果目标文件是文件夹，则copy到该文件夹下，默认保持同名
            if (targetFile.isDirectory()) {
                targetFile = new File(targetFile, sourceFile.getName());
            }
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetFile);

            final FileChannel in = fis.getChannel();
            final FileChannel out = fos.getChannel();
            out.transferFrom(in, 0, in.size());

            in.close();
            out.close();
            return true;
        } catch (Throwable t) {
            // Any Throwable, including a missing source, is logged and gives false; the finally
            // block closes whichever streams were opened.
            Logger2.e(t);
            return false;
        } finally {
            closeQuietly(fos);
            closeQuietly(fis);
        }
    }

    /**
     * mkdirs returns false when the directory already exists, so isDirectory turns that case into
     * success. A null parent, as for a bare file name, fails.
     */
    public static boolean makeDirs(File dirFile) {
        if (null == dirFile) {
            return false;
        }

        final boolean mkdirs = dirFile.mkdirs();
        return mkdirs || dirFile.isDirectory();
    }

    public static boolean createFile(File file) {
        if (null == file) {
            return false;
        }

        boolean createNew = false;
        try {
            // createNewFile returns false for an existing file, so isFile lets an existing regular
            // file count as success.
            createNew = file.createNewFile() || file.isFile();
        } catch (IOException e) {
            Logger2.e(e);
        }
        return createNew;
    }

    /**
     * 在final块中使用
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and anything thrown by close is logged, so this never throws out of a
        // finally block.
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (Throwable t) {
            Logger2.e(t);
        }
    }
}
