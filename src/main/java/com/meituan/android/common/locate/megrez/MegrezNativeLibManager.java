/*
 * Manages a native collector library that arrives inside a downloaded archive, together with a
 * text file holding the library's expected MD5. When a new archive arrives, onNewZipDownloaded
 * checks it and extracts the library to a staging file and the MD5 text to the verify file. It
 * then schedules MegrezInit.ensureInit. On a later start, deleteSoIfMarked and updateNativeLib
 * move the staged library into the live path or remove it. loadNativeLibrary then loads the live
 * file only if it exists and its MD5 matches. All three files sit in one directory per process,
 * built by getFileObj. A shared-preferences flag carries a pending delete across restarts.
 */
package com.meituan.android.common.locate.megrez;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.reporter.CollectorJarManager;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MegrezNativeLibManager {
    /**
     * Base name of the live library file; getMegrezNativeFile resolves it to "collectNative.so".
     */
    public static final String SO_NAME="collectNative";
    public static final String SO_SUFFIX_NAME=".so";
    /**
     * Same suffix as SO_SUFFIX_NAME, so the staging file is "collectNativeNew.so" and differs from
     * the live file only by base name.
     */
    public static final String SO_UPDATE_SUFFIX_NAME=".so";
    /**
     * The verify file resolves to "nativeVerify.txt"; checkSoMD5 reads only its first line as the
     * expected MD5.
     */
    public static final String SO_VERIFY_SUFFIX=".txt";
    public static final String SO_VERIFY_NAME="nativeVerify";
    public static final String SO_UPDATE_NAME="collectNativeNew";


    /**
     * Persisted flag that survives restarts: set when a downloaded archive lacks the library or
     * its verify file, cleared by a good extraction or after deleteSoIfMarked runs.
     */
    public static final String PREF_KEY_NEED_DELETE_SO_FILE_WHEN_INIT = "is_need_delete_so_file";

    public static final String TAG = "MegrezNativeLibManager ";

    private static void markNeedDeleteSoFileOnSdkStart(Context context) {
        SharedPreferences sp = ConfigCenter.getConfigSharePreference(context);
        // apply() saves asynchronously, so the flag may not yet be on disk if the process dies
        // right away.
        sp.edit().putBoolean(PREF_KEY_NEED_DELETE_SO_FILE_WHEN_INIT, true).apply();
    }

    private static void removeDeleteMark(Context context) {
        SharedPreferences sp = ConfigCenter.getConfigSharePreference(context);
        sp.edit().putBoolean(PREF_KEY_NEED_DELETE_SO_FILE_WHEN_INIT, false).apply();
    }

    /**
     * Deletes only the live library, not the verify or staging file. If the path cannot be built,
     * it returns early and leaves the mark set, so a later call retries.
     */
    static void deleteSoIfMarked(Context context) {
        SharedPreferences sp = ConfigCenter.getConfigSharePreference(context);
        boolean markDelete = sp.getBoolean(PREF_KEY_NEED_DELETE_SO_FILE_WHEN_INIT, false);
        if (markDelete) {
            File megrezNativeFile = getMegrezNativeFile(context);
            if(megrezNativeFile == null){
                return;
            }
            deleteFileIfExist(megrezNativeFile);
            removeDeleteMark(context);
        }
    }

    /**
     * 本文件使用了md5文件来校验完整性
     */
    static void updateNativeLib(Context context) {
        // rename if there is new native file
        File megrezNativeFile = getMegrezNativeFile(context);
        if(megrezNativeFile == null){
            return;
        }
        File megrezNativeUpdateFile = getMegrezNativeUpdateFile(context);
        if(megrezNativeUpdateFile == null){
            return;
        }

        // The staging file, when present, replaces the live one: the live copy is deleted first,
        // then the staged file is renamed onto its path. No MD5 check happens here;
        // loadNativeLibrary does that later. Calling this before loadNativeLibrary is what makes a
        // freshly extracted library the one that gets loaded.
        if (megrezNativeUpdateFile.exists()) {
            // delete old
            deleteFileIfExist(megrezNativeFile);
            // rename to old file
            megrezNativeUpdateFile.renameTo(megrezNativeFile);
            LogUtils.d(TAG+"rename and update so file success");
        } else {
            LogUtils.d(TAG+"new so file not exist");
        }
    }

    /**
     * load native library
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    static boolean loadNativeLibrary(Context context) {
        // Three gates must pass in order: the live file exists, its MD5 matches the verify file,
        // and System.load succeeds. Any failure returns false, so the caller runs without the
        // native code.
        if (!checkSoFileExist(context)) {
            LogUtils.d(TAG+"loadNativeLibrary so file not exist");
            return false;
        }
        if (!checkSoMD5(context)) {
            // A mismatch, or a missing or empty verify file, wipes all three files and the
            // collector jar, so nothing stale remains to be loaded again.
            dealInvalidSo(context);
            LogUtils.d(TAG+"md5 verify failed,delete all file");
            return false;
        } else {
            LogUtils.d(TAG+"md5 check ok");
            File megrezNativeFile = getMegrezNativeFile(context);
            if(megrezNativeFile == null){
                return false;
            }
            try{
                // System.load needs an absolute path. Failures such as UnsatisfiedLinkError are
                // Throwables, so the catch below turns them into false.
                System.load(megrezNativeFile.getAbsolutePath());
                LogUtils.d(TAG+"load native lib success");
                return true;
            } catch (Throwable e) {
                // load 失败 不加载native
                LogUtils.log(MegrezNativeLibManager.class, e);
                return false;
            }
        }
    }

    /**
     * 检查so文件是否存在
     */
    private static boolean checkSoFileExist(Context context) {
        File megrezNativeFile = getMegrezNativeFile(context);
        if(megrezNativeFile == null){
            return false;
        }
        if (!megrezNativeFile.exists()) {
            LogUtils.d(TAG+"checkSoFileExist so file not exist");
            return false;
        } else {
            return true;
        }
    }

    /**
     * delete a file if it exist
     */
    private static boolean deleteFileIfExist(File file) {
        // Returns true when the file is already absent. The boolean result of delete() is not
        // checked, so a failed delete without an exception still returns true.
        if (file == null) return false;
        if (file.exists()) {
            try {
                file.delete();
            } catch (Throwable e) {
                // delete fail
                LogUtils.log(MegrezNativeLibManager.class, e);
                return false;
            }
            LogUtils.d(TAG+"delete existed old so file");
        }
        return true;
    }

    /**
     * 校验so文件md5失败，删除所有文件
     */
    private static void dealInvalidSo(Context context) {
        File megrezNativeFile = getMegrezNativeFile(context);
        if(megrezNativeFile != null){
            deleteFileIfExist(megrezNativeFile);
        }
        File megrezNativeVerifyFile = getMegrezNativeVerifyFile(context);
        if(megrezNativeVerifyFile != null){
            deleteFileIfExist(megrezNativeVerifyFile);
        }
        File megrezNativeUpdateFile = getMegrezNativeUpdateFile(context);
        if(megrezNativeUpdateFile != null){
            deleteFileIfExist(megrezNativeUpdateFile);
        }
        // Also removes the collector jar via CollectorJarManager, since the library came out of
        // that archive.
        CollectorJarManager.getInstance(context).removeJarFile(context);
    }

    /**
     * 校验md5
     */
    private static boolean checkSoMD5(Context context) {

        FileInputStream fis = null;

        String md5FromTxt = null;
        File megrezNativeVerifyFile = getMegrezNativeVerifyFile(context);
        if(megrezNativeVerifyFile == null){
            return false;
        }
        // A verify file that is missing or zero bytes long fails at once, without the library
        // being hashed.
        if (megrezNativeVerifyFile.exists() && megrezNativeVerifyFile.length() != 0) {
            try {
                fis = new FileInputStream(megrezNativeVerifyFile);
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(fis));
                // If reading throws, md5FromTxt stays null and the empty check below fails the
                // verification.
                md5FromTxt = br.readLine();
            } catch (FileNotFoundException e) {
                LogUtils.log(e);
            } catch (Throwable e) {
                LogUtils.log(e);
            } finally {
                try{
                    if (fis != null) {
                        // Closing the FileInputStream releases the underlying file; the reader
                        // wrapping it holds no other resource.
                        fis.close();
                    }
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }
        } else {
            LogUtils.d(TAG+"verify file not valid");
            return false;
        }
        if (TextUtils.isEmpty(md5FromTxt)) {
            LogUtils.d(TAG+"checkSoMD5 null md5");
            return false;
        } else {
            LogUtils.d("file read md5 is:" + md5FromTxt);
            File megrezNativeFile = getMegrezNativeFile(context);
            if(megrezNativeFile == null){
                return false;
            }
            // The actual hashing and comparison are left to MD5Utils.checkMD5 against the live
            // library, not the staging file.
            return MD5Utils.checkMD5(md5FromTxt, megrezNativeFile);
        }
    }

    /**
     * 检查collectorJar是否含有megrez的so和校验文件，
     * @param file
     */
    public static void onNewZipDownloaded(final Context context, File file) {
        LogUtils.d(TAG+"onNewZipDownloaded");
        // 下载文件检测，如果没有or测试不通过则返回
        if (!isZipContainsSoAndMD5(file)) {
            LogUtils.d(TAG+"jar not contain so and MD5");
            // 此处的操作只置一个删除so文件的标记
            markNeedDeleteSoFileOnSdkStart(context);
            return;
        }else{
            LogUtils.d(TAG+"the jar contains megrez so");
        }
        // 解压文件,返回值判断，如果失败的话，删除刚解压的文件
        if (!unZipSoAndMD5File(context,file)) {
            LogUtils.d(TAG+"the megrez so unzip failed");
            // After a failed extraction only the staging library is removed; the live library is
            // left as it was.
            File megrezNativeUpdateFile = getMegrezNativeUpdateFile(context);
            if(megrezNativeUpdateFile == null){
                return ;
            }
            deleteFileIfExist(megrezNativeUpdateFile);
        } else {
            LogUtils.d(TAG+"the megrez so unzip success");
            // Clearing the mark stops an earlier failed download from deleting the library that
            // was just delivered.
            removeDeleteMark(context);
            // ensureInit is posted to the FakeMainThread handler rather than run on the caller's
            // thread.
            FakeMainThread.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MegrezInit.ensureInit(context);
                }
            });
        }
    }


    /**
     * 检查zip中是否同时含有so文件和md5校验文件
     */
    private static boolean isZipContainsSoAndMD5(File collectorJarFile) {
        // Matching uses name suffixes only. For example, entries "lib/a.so" and "x.txt" return
        // true, while "lib/a.so" alone returns false.
        boolean containSo = false;
        boolean containSoMD5 = false;
        ZipFile jarFile =null;
        try{
            if(collectorJarFile == null){
                return false;
            }
            if(!collectorJarFile.exists()){
                return false;
            }
            jarFile = new ZipFile(collectorJarFile);
            Enumeration<? extends ZipEntry> enumeration =jarFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                String fileName = entry.getName();
                if (fileName.endsWith(SO_SUFFIX_NAME)){
                    containSo= true;
                }

                else if(fileName.endsWith(SO_VERIFY_SUFFIX)){
                    containSoMD5 = true;
                }
            }
        }catch (ZipException e){
            LogUtils.d("collectorjar zip format exception");
            return false;
        }catch (Throwable e){
            LogUtils.log(e);
            return false;
        } finally {
            try{
                if(jarFile != null){
                    jarFile.close();
                }
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }
        if (containSo && containSoMD5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解压so与md5文件
     *
     * @param context
     * @param src
     * @return
     */
    private static boolean unZipSoAndMD5File(Context context, File src) {
        try {
            // Entries are streamed in archive order. Each read loop below stops at -1, which
            // ZipInputStream returns at the end of the current entry, not the whole archive.
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(src)));
            ZipEntry ze;
            byte[] buffer = new byte[4096];
            while ((ze = zin.getNextEntry()) != null) {
                String name = ze.getName();
                // 跳过含有上级目录的条目
                if (name.contains("../")) {
                    continue;
                }
                // Every ".so" entry is written to the same staging path, so when there are
                // several, the last one wins.
                if (name.endsWith(SO_SUFFIX_NAME)) {
                    LogUtils.d(TAG + "find so file in zip.now unzipping file to:" + SO_UPDATE_NAME + SO_UPDATE_SUFFIX_NAME);
                    FileOutputStream os = null;
                    File megrezNativeUpdateFile = getMegrezNativeUpdateFile(context);
                    if(megrezNativeUpdateFile == null){
                        return false;
                    }
                    try {
                        os = new FileOutputStream(megrezNativeUpdateFile);
                        int count;
                        while ((count = zin.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                        }
                    } finally {
                        if(os != null){
                            os.close();
                        }
                    }
                }
                // The verify text goes straight to the live verify path, not to a staging name. So
                // it is already in place for the next checkSoMD5, paired with whatever library
                // updateNativeLib moves into place.
                if (name.endsWith(SO_VERIFY_SUFFIX)) {
                    FileOutputStream os = null;
                    LogUtils.d(TAG + "find so verify in zip.now unzipping file to:" + SO_VERIFY_NAME + SO_VERIFY_SUFFIX);
                    File megrezNativeVerifyFile = getMegrezNativeVerifyFile(context);
                    if(megrezNativeVerifyFile == null){
                        return false;
                    }
                    try {
                        os = new FileOutputStream(megrezNativeVerifyFile);
                        int count;
                        while ((count = zin.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                        }
                    } finally {
                        if(os != null){
                            os.close();
                        }
                    }
                }

                zin.closeEntry();
            }
            zin.close();
        } catch (IOException e) {
            LogUtils.log(e);
            return false;
        }
        return true;
    }

    private static File getMegrezNativeFile(Context context){
        return getFileObj(context,SO_NAME,SO_SUFFIX_NAME);
    }
    private static File getMegrezNativeVerifyFile(Context context){
        return getFileObj(context,SO_VERIFY_NAME,SO_VERIFY_SUFFIX);
    }
    private static File getMegrezNativeUpdateFile(Context context){
        return getFileObj(context,SO_UPDATE_NAME,SO_UPDATE_SUFFIX_NAME);
    }

    private static File getFileObj(Context context,String fileName,String fileHz){
        try{
            // Each process gets its own directory via getDirSafeProcessName. The result of mkdirs
            // is not checked. Any Throwable, for example from a null context, gives null, and
            // every caller treats null as a reason to stop.
            File path = new File(context.getFilesDir() + "/repo/megrez/" + ProcessInfoProvider.getInstance(context).getDirSafeProcessName());
            if (!path.exists()) {
                path.mkdirs();
            }
            return new File(path, fileName + fileHz);
        }catch (Throwable throwable){
            return null;
        }
    }
}
