/*
 * Keeps crash stacks on local storage, one file per key, inside a per-process directory obtained
 * from the CIP storage library. The constructor reads the file-count limit and prepares the
 * directory; on any failure it clears mPref, and the public methods then treat storage as
 * unavailable. createNewFile picks or creates the file, write appends a stack plus separator, and
 * read counts how often each stored stack occurs. Each write that does not throw records its time
 * in the preferences under the file's name.
 */
package com.meituan.android.common.locate.mtbf.impl;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageDirRegistry;
import com.meituan.android.cipstorage.StorageType;
import com.meituan.android.common.locate.log.utils.FileUtils;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.util.CIPStorageCenterFileAdapter;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class StoredCIPFile {
    private static final String TAG = "StoredCIPFile>";
    /**
     * Record terminator with char code 11: write appends it after each stack and read splits on
     * it, so stack text containing this character is read back as two records.
     */
    private static final char CRASH_SEPARATOR = 11;
    private static volatile File sRootDir;
    private SharedPreferences mPref;
    private int mMaxFileNum;
    private static final String CRASH_STORE_DIR = "locate_crash_dir";

    /**
     * Lazily resolves the shared root with double-checked locking on the volatile field; if the
     * storage call returns null, the field stays null and the next call tries again.
     */
    public static File getEnvRoot() {
        if (sRootDir == null) {
            synchronized (StoredCIPFile.class) {
                if (sRootDir == null) {
                    // The directory is named after the process, so each process keeps its own
                    // crash files, and it is registered before it is fetched.
                    String channel = CIPStorageCenterFileAdapter.CHANNEL;
                    // CIP库对目录有限制，必须"/"结尾
                    String dir = CRASH_STORE_DIR + "/" + ProcessInfoProvider.getInstance(ContextProvider.getContext()).getDirSafeProcessName() + "/";
                    // 预加载
                    StorageDirRegistry.registerDir(ContextProvider.getContext(), channel, StorageType.STORAGE_ONLY, dir);
                    sRootDir = CIPStorageCenter.getDir(ContextProvider.getContext(), channel, dir, StorageType.STORAGE_ONLY);
                }
            }
        }
        return sRootDir;
    }

    /**
     * Replaces the shared root for all instances and bypasses the lazy lookup.
     */
    static void setEnvRoot(File root) {
        sRootDir = root;
    }

    /**
     * Returns the field without the lazy lookup, so it is null until getEnvRoot has succeeded or
     * setEnvRoot was called.
     */
    public File getRootDir() {
        return sRootDir;
    }


    /**
     * An existing file with this trimmed name is returned whatever the limit; a new one is created
     * only while the directory holds fewer than mMaxFileNum entries, e.g. with the default 10 and
     * 10 files present it returns null. Null is also returned for an empty name, unusable storage,
     * an unlistable directory or a failed create.
     */
    public File createNewFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (mPref == null) {
            // CIP storage unavailable
            return null;
        }
        File dir = getEnvRoot();
        if (dir == null) {
            return null;
        }
        File ret = new File(dir, fileName.trim());
        if (ret.exists()) {
            return ret;
        } else {
            // Check file number limit
            File[] files = dir.listFiles();
            if (files == null || files.length >= mMaxFileNum) {
                return null;
            } else {
                try {
                    ret.createNewFile();
                    return ret;
                } catch (Throwable e) {
                    LogUtils.log(e);
                    return null;
                }
            }
        }
    }

    public boolean isAvailable() {
        File rootDir = getEnvRoot();
        return mPref != null && rootDir != null && rootDir.exists();
    }

    /**
     * A null pref, a null root or a directory that cannot be created leaves mPref null and marks
     * the instance unusable; the file limit defaults to 10 when the preference is absent.
     */
    public StoredCIPFile(SharedPreferences pref) {
        mPref = pref;
        if (mPref == null) {
            return;
        }
        mMaxFileNum = mPref.getInt("crash_file_number", 10);
        File rootDir = getEnvRoot();
        if (rootDir == null){
            // cip access failed
            mPref = null;
            return;
        }
        if (!rootDir.exists() || !rootDir.isDirectory()){
            // 文件不存在或者是普通文件，则创建文件夹
            rootDir.mkdirs();
        }
        if (!rootDir.exists()){
            // 创建文件夹失败，认为cip不可用
            mPref = null;
            return;
        }
    }


    /**
     * Splits the file into records ending in the separator and counts duplicates, e.g. "A", sep,
     * "B", sep, "A", sep gives {A=2, B=1}. Bytes after the last separator are ignored, and two
     * separators in a row count an empty key. Returns null when storage is unusable, the file is
     * unreadable or no record is found.
     */
    public Hashtable<String, Integer> read(File file) {
        if (mPref == null || file == null) {
            return null;
        }
        byte[] src = FileUtils.readFile(file);
        if (src == null) {
            return null;
        }
        Hashtable<String, Integer> table = new Hashtable<>(100);
        String key;
        int start = 0;
        for (int i = 0; i < src.length; i++) {
            if (src[i] == CRASH_SEPARATOR) {
                key = new String(src, start, i - start);
                if (table.containsKey(key)) {
                    table.put(key, table.get(key) + 1);
                } else {
                    table.put(key, 1);
                }
                start = i + 1;
            }
        }
        if (table.size() > 0) {
            return table;
        }
        return null;
    }

    /**
     * Appends the content and syncs it to disk. If that throws and the file is shorter than the
     * old length plus the new bytes, the whole file is deleted rather than left with a partial
     * record. Only a write that did not throw stores the ClockProxy time under the file's name.
     */
    private void writeFile(File file, byte[] content) {
        long preLength = 0;
        long incrementLength = 0;
        FileOutputStream out = null;
        boolean writeFailed = false;
        try {
            preLength = file.length();
            incrementLength = content.length;
            out = new FileOutputStream(file, true);
            out.write(content);
            out.getFD().sync();
        } catch (Throwable e) {
            if (preLength + incrementLength > file.length()) {
                try {
                    file.delete();
                } catch (Throwable t) {
                    LogUtils.log(t);
                }
            }
            LogUtils.log(FileUtils.class, e);
            writeFailed = true;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.log(e);
                }
            }
            // 写入失败且已处理时不记录写入时间
            if (!writeFailed) {
                long now = ClockProxy.currentTimeMillis();
                LogUtils.d(TAG + "write '" + file.getName() + "' with bytes(" + incrementLength + ") , time:" + now);
                mPref.edit().putLong(file.getName(), now).apply();
            }
        }
    }


    /**
     * The separator is appended to the caller's builder itself, so writing the same builder again
     * adds a second separator. Null, empty or unusable cases are only logged.
     */
    public void write(File file, StringBuilder stack) {
        if (mPref != null && file != null && stack != null && stack.length() > 0) {
            stack.append(CRASH_SEPARATOR);
            byte[] crashStack = stack.toString().getBytes();
            writeFile(file, crashStack);
        } else {
            LogUtils.d("crash CIP file is invalid");
        }
    }
}
