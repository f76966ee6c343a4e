/*
 * Appends encrypted log entries to files kept in three directories, one per type (0, 1, 2), each
 * with a subfolder per process, and prunes old files. storeResult resolves the directory and
 * reuses the file last written for that type, or else the numerically newest file. It rolls over
 * to a new file, named with the current milliseconds, when the item counter, the size limit, a
 * missing file or a change of day calls for it. File names double as creation timestamps, which
 * the day check, the newest-file search and the oldest-file pruning all parse. Every write holds
 * currentLock, which RemoteLogRepo also takes while uploading and deleting. The item counter is a
 * single shared-preferences value used by all three types.
 */
package com.meituan.android.common.locate.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageDirRegistry;
import com.meituan.android.cipstorage.StorageType;
import com.meituan.android.common.locate.log.utils.FileUtils;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.CIPStorageCenterFileAdapter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MTDateUtils;
import com.sankuai.meituan.location.collector.LocationCollector;

import java.io.File;
import java.io.IOException;

class LocalLogRepo {
    private static final String TAG = "Alog Local";

    /**
     * Cached last-written file per type. findLatestFile returns it while it still exists, skipping
     * a directory listing, and storeResult replaces it after each successful append.
     */
    private static volatile File lastWriteFile2Locate;
    private static volatile File lastWriteFile2Ble;
    private static volatile File lastWriteFile2AL;

    static final String LOG_STORE_DIR = "locate_Alog_dir";
    static final String LOG_STORE_BLE = "locate_Alog_bles_dir";
    static final String LOG_STORE_AL = "locate_Alog_als_dir";


    /**
     * Shared with RemoteLogRepo, which holds it while reading and deleting these same files, so
     * appends and uploads never interleave.
     */
    static Object currentLock = new Object();

    /**
     * Builds the path from LOG_STORE_DIR and the process name, registers it with
     * StorageDirRegistry, then asks CIPStorageCenter for the File. RemoteLogRepo resolves the same
     * directory through this method.
     */
    static File getStoreParentDirObj2Locate(Context context) {
        String channel = CIPStorageCenterFileAdapter.CHANNEL;
        String dirpName = LOG_STORE_DIR + "/ " + ProcessInfoProvider.getInstance(context).getDirSafeProcessName()+ "/";
        StorageDirRegistry.registerDir(LocationCollector.getMyContext(),
                channel,
                StorageType.STORAGE_ONLY,
                dirpName);
        File dir = CIPStorageCenter.getDir(context,
                channel,
                dirpName,
                StorageType.STORAGE_ONLY);
        return dir;
    }

    /**
     * Same resolution as the locate directory, rooted at LOG_STORE_BLE.
     */
    static File getStoreParentDirObj2Ble(Context context) {
        String channel = CIPStorageCenterFileAdapter.CHANNEL;
        String dirpName = LOG_STORE_BLE + "/ " + ProcessInfoProvider.getInstance(context).getDirSafeProcessName()+ "/";
        StorageDirRegistry.registerDir(LocationCollector.getMyContext(),
                channel,
                StorageType.STORAGE_ONLY,
                dirpName);
        File dir = CIPStorageCenter.getDir(context,
                channel,
                dirpName,
                StorageType.STORAGE_ONLY);
        return dir;
    }

    /**
     * Same resolution as the locate directory, rooted at LOG_STORE_AL.
     */
    static File getStoreParentDirObj2AL(Context context) {
        String channel = CIPStorageCenterFileAdapter.CHANNEL;
        String dirpName = LOG_STORE_AL + "/ " + ProcessInfoProvider.getInstance(context).getDirSafeProcessName()+ "/";
        StorageDirRegistry.registerDir(LocationCollector.getMyContext(),
                channel,
                StorageType.STORAGE_ONLY,
                dirpName);
        File dir = CIPStorageCenter.getDir(context,
                channel,
                dirpName,
                StorageType.STORAGE_ONLY);
        return dir;
    }

    //写入一条，加密后追加到文件
    static void storeResult(Context context, String content, int type) {

        // Empty or null content returns before the lock is taken: no file is created and the
        // counter is unchanged.
        if (TextUtils.isEmpty(content)) {
            LogUtils.d("content is empty!,not write");
            return;
        }
        synchronized (currentLock) {
            File parentDir = null;
            // Type 0 selects the locate directory, 1 the BLE directory and 2 the AL directory.
            switch (type) {
                case 0:
                    parentDir = getStoreParentDirObj2Locate(context);
                    LogUtils.d("locate dir : " + parentDir.getAbsolutePath());
                    break;
                case 1:
                    parentDir = getStoreParentDirObj2Ble(context);
                    LogUtils.d("bles dir : " +  parentDir.getAbsolutePath());
                    break;
                case 2:
                    parentDir = getStoreParentDirObj2AL(context);
                    LogUtils.d(parentDir.getAbsolutePath());
                    break;

            }
            if (!parentDir.exists() || !parentDir.isDirectory()) {
                parentDir.mkdirs();
            }
            //创建文件夹失败
            if (!parentDir.exists()) {
                return;
            }

            // Only a candidate file; isNeedNewRecordFile decides whether it is still usable.
            File recordFile = findLatestFile(parentDir, type);

            // The counter is reset before the file is created, so it also stays reset if
            // createNewFile fails below.
            if (isNeedNewRecordFile(context, recordFile)) {
                String fileName = String.valueOf(System.currentTimeMillis());
                FileItemCounter.resetCount(context);
                recordFile = new File(parentDir, fileName);
                try {
                    recordFile.createNewFile();
                    // Pruning runs after creation, so the new file is counted; having the largest
                    // name, it sorts last in findOldFiles and is not removed by the count limit.
                    keepLimitNumFile(context, type);
                    LogUtils.d("create new file:" + recordFile.getName() + "");
                } catch (IOException e) {
                    LogUtils.d("create new file:" + recordFile.getName() + " failed.so write in failed");
                    return;
                }
            }

            //加密
            byte[] encryptRes = FileUtils.encryptStr(content);

            // A failed encryption leaves the file, counter and cache untouched and writes nothing.
            if (encryptRes == null) {
                return;
            }

            // The true argument appends to existing content instead of overwriting it.
            FileUtils.writeFile(recordFile, encryptRes, true);
            LogUtils.d("write result to" + recordFile.getName() + "OK,size:" + content.length());
            // The counter starts at 1 after a reset, so with maxItemNumInOneFile = 5 the counter
            // reads 5 after four writes and the fifth entry starts a new file.
            FileItemCounter.increaseCount(context);
            switch (type) {
                case 0:
                    lastWriteFile2Locate = recordFile;
                    LogUtils.d("alog last locate file update");
                    break;
                case 1:
                    lastWriteFile2Ble = recordFile;
                    LogUtils.d("alog last ble file update");
                    break;
                case 2:
                    lastWriteFile2AL = recordFile;
                    LogUtils.d("alog last locate file update");
                    break;
            }
        }
    }

    /**
     * Checks run in order and the first true result forces a new file. A name that fails to parse
     * is only logged, and the file is kept.
     */
    private static boolean isNeedNewRecordFile(Context context, File recordFile) {

        if (context == null) {
            return true;
        }

        if (recordFile == null) {
            return true;
        }

        //写入单个文件中item超限，然后新建文件
        if (FileItemCounter.getCount(context) >= ALogStrategy.maxItemNumInOneFile) {
            return true;
        }

        //不存在也需要新建
        if (!recordFile.exists()) {
            return true;
        }
        //单个文件达到最大值，新建
        if (recordFile.exists() && recordFile.length() > ALogStrategy.singleFileMaxSize) {
            return true;
        }

        //不是同一天日志
        try {
            // The name is the creation time in milliseconds; a file created on an earlier day
            // triggers a rollover on the first write of a new day.
            long createTimeMills = Long.parseLong(recordFile.getName());
            if (!MTDateUtils.isSameDay(createTimeMills, System.currentTimeMillis())) {
                return true;
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        return false;
    }

    /**
     * Returns the cached file for the type when it exists; otherwise it scans the directory.
     * Returns null when nothing usable is found.
     */
    @SuppressLint("PrimitiveParseDetector")
    private static File findLatestFile(File parentDir, int type) {

        switch (type) {
            case 0:
                if (lastWriteFile2Locate != null && lastWriteFile2Locate.exists()) {
                    LogUtils.d("locate file lastWriteFile2Locate");
                    return lastWriteFile2Locate;
                }
                break;
            case 1:
                if (lastWriteFile2Ble != null && lastWriteFile2Ble.exists()) {
                    LogUtils.d("");
                    return lastWriteFile2Ble;
                }
                break;
            case 2:
                if (lastWriteFile2AL != null && lastWriteFile2AL.exists()) {
                    LogUtils.d("");
                    return lastWriteFile2AL;
                }
                break;
        }
        // Keeps the largest numeric name. For names 100, 250 and x it returns 250 and deletes x.
        File[] recordFiles = parentDir.listFiles();

        long latestCreateTimeMills = 0;
        File latestTimeFile = null;
        // A null listing (unreadable) or an empty directory gives null, which makes storeResult
        // create a file.
        if (recordFiles == null || recordFiles.length == 0) {
            return null;
        }
        for (File recordFile : recordFiles) {
            try {
                if (Long.valueOf(recordFile.getName()) > latestCreateTimeMills) {
                    latestCreateTimeMills = Long.valueOf(recordFile.getName());
                    latestTimeFile = recordFile;
                }
            } catch (NumberFormatException e) {
                LogUtils.log(e);
                checkAndCleanAbnormalFileName(new File[]{recordFile});
            }
        }
        return latestTimeFile;
    }

    /**
     * 删除过期文件，并把文件数量限制在上限以内
     */
    private static void keepLimitNumFile(Context context, int type) {
        File parentDirFile = null;
        switch (type) {
            case 0:
                parentDirFile = getStoreParentDirObj2Locate(context);
                break;
            case 1:
                parentDirFile = getStoreParentDirObj2Ble(context);
                break;
            case 2:
                parentDirFile = getStoreParentDirObj2AL(context);
                break;
        }

        if (parentDirFile == null) {
            return;
        }

        if (!parentDirFile.exists()) {
            return;
        }
        File[] recordFileArray = parentDirFile.listFiles();
        if (recordFileArray == null) {
            return;
        }
        // 21 × 24 × 60 × 60 × 1000L = 1,814,400,000 ms. The trailing L makes the last
        // multiplication long, and files outside this window are deleted first.
        long expireTime = System.currentTimeMillis() - 21 * 24 * 60 * 60 * 1000L;
        int deleteCount = 0;
        for (File target : recordFileArray) {
            if (target == null) {
                continue;
            }
            if (!FileUtils.fileInPeriod(target, expireTime)) {
                target.delete();
                deleteCount++;
            }
        }
        // Computed from the original listing without listing again; for example, 12 files with 2
        // expired and a limit of 8 gives needDeleteCount 2.
        int leftFileSize = recordFileArray.length - deleteCount;
        if (leftFileSize <= ALogStrategy.maxLocalResultFileCount) {
            return;
        }


        int needDeleteCount = leftFileSize - ALogStrategy.maxLocalResultFileCount;
        File[] oldFiles = null;
        try {
            // A non-numeric name makes findOldFiles throw. That name is then deleted, but no file
            // is removed for age this round.
            oldFiles = findOldFiles(recordFileArray, needDeleteCount);
        } catch (NumberFormatException e) {
            //有其它非数字文件干扰
            checkAndCleanAbnormalFileName(recordFileArray);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        if (oldFiles == null || oldFiles.length == 0) {
            return;
        }
        FileUtils.deleteFile(oldFiles);
    }

    /**
     * 删除名字非数字的文件
     */
    private static void checkAndCleanAbnormalFileName(File[] recordFileArray) {
        // Deletes each existing entry whose name does not parse as a long; numeric names are left
        // alone.
        for (File target : recordFileArray) {
            if (target != null && target.exists()) {
                try {
                    Long.valueOf(target.getName());
                } catch (NumberFormatException e) {
                    target.delete();
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }
        }
    }

    /**
     * 返回需要删除的文件
     */
    @SuppressLint("PrimitiveParseDetector")
    private static File[] findOldFiles(File[] recordFileArray, int count) {

        // Partial selection sort that reorders the caller's array in place: after pass i, slot i
        // holds the smallest remaining name. For names 30, 10, 20 and count 1, the result is {10}.
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < recordFileArray.length; j++) {
                if (Long.valueOf(recordFileArray[j].getName()) < Long.valueOf(recordFileArray[i].getName())) {
                    File tmp = recordFileArray[j];
                    recordFileArray[j] = recordFileArray[i];
                    recordFileArray[i] = tmp;
                }
            }
        }

        // count is at most leftFileSize, which is at most the array length, so the copy stays in
        // bounds.
        File[] theCanDelete = new File[count];
        for (int i = 0; i < count; i++) {
            theCanDelete[i] = recordFileArray[i];
        }
        return theCanDelete;
    }

    /**
     * Persists the number of entries in the current file under one preference key, which reads as
     * 1 when absent. Writes use apply(), which is asynchronous.
     */
    private static class FileItemCounter {

        public static final String SHARF_KEY_ITEM_NUM_IN_ONE_FILE = "alog_item_count";

        public static void increaseCount(Context context) {
            SharedPreferences sharedPreferences = ConfigCenter.getSharePreference();
            // Read-modify-write of the preference; storeResult calls it under currentLock.
            int oldCount = sharedPreferences.getInt(SHARF_KEY_ITEM_NUM_IN_ONE_FILE, 1);
            int newCount = oldCount + 1;
            sharedPreferences.edit().putInt(SHARF_KEY_ITEM_NUM_IN_ONE_FILE, newCount).apply();
        }

        public static int getCount(Context context) {
            return ConfigCenter.getSharePreference().getInt(SHARF_KEY_ITEM_NUM_IN_ONE_FILE, 1);
        }

        private static void resetCount(Context context) {
            ConfigCenter.getSharePreference().edit().putInt(SHARF_KEY_ITEM_NUM_IN_ONE_FILE, 1).apply();
        }
    }
}
