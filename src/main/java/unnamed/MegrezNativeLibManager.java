/*
 * Manages a downloadable native library for each process, kept as collectNative.so beside a
 * nativeVerify.txt that holds its expected MD5, under files/repo/megrez/<process name>.
 * onNewZipDownloaded checks a downloaded zip, extracts its .so to collectNativeNew.so and its .txt
 * to the verify file, then posts MegrezInit.init. replaceSoFile later moves the new file over the
 * current one, and loadNativeLibrary checks the MD5 before System.load. A zip without both entries
 * sets the is_need_delete_so_file preference, which clearPendingSoDeletion acts on by deleting the
 * current library.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.provider.ProcessInfo;
import com.meituan.mars.android.libmain.updater.ConfigCenter2;
import com.meituan.mars.android.libmain.utils.FileMd5Utils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.TaskExecutor;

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
     * Runs the deferred deletion: only when the flag is set does it remove collectNative.so and
     * then clear the flag, leaving the verify file and any new file in place. After this,
     * loadNativeLibrary finds no library and returns false.
     */
    static void clearPendingSoDeletion(Context context) {
        boolean pendingDeletion =
                ConfigCenter2.getConfigPreferences(context).getBoolean("is_need_delete_so_file", false);
        if (!pendingDeletion)
            return;

        File soFile = getSoFile(context);
        if (soFile == null)
            return;

        deleteFileIfExists(soFile);
        // The flag is cleared only after the delete attempt, so an interruption in between leaves
        // the deletion pending for the next call.
        unmarkSoDeletionPending(context);
    }

    private static void markSoDeletionPending(Context context) {
        ConfigCenter2.getConfigPreferences(context)
                .edit()
                .putBoolean("is_need_delete_so_file", true)
                .apply();
    }

    private static void unmarkSoDeletionPending(Context context) {
        ConfigCenter2.getConfigPreferences(context)
                .edit()
                .putBoolean("is_need_delete_so_file", false)
                .apply();
    }

    /**
     * Promotes collectNativeNew.so to collectNative.so by deleting the current file and renaming;
     * when no new file exists nothing changes. The verify file was rewritten at unzip time
     * together with the new library, so it describes collectNativeNew.so until this move puts that
     * file in place.
     */
    static void replaceSoFile(Context context) {
        File soFile = getSoFile(context);
        if (soFile == null)
            return;

        File newFile = getNewSoFile(context);
        if (newFile == null)
            return;

        if (newFile.exists()) {
            deleteFileIfExists(soFile);
            newFile.renameTo(soFile);
            LogUtils.d("MegrezNativeLibManager rename and update so file success");
        } else {
            LogUtils.d("MegrezNativeLibManager new so file not exist");
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    static boolean loadNativeLibrary(Context context) {
        if (!checkSoFileExists(context)) {
            LogUtils.d("MegrezNativeLibManager loadNativeLibrary so file not exist");
            return false;
        }

        if (!verifySoMd5(context)) {
            deleteAllSoFiles(context);
            LogUtils.d("MegrezNativeLibManager md5 verify failed,delete all file");
            return false;
        }

        LogUtils.d("MegrezNativeLibManager md5 check ok");
        File soFile = getSoFile(context);
        if (soFile == null)
            return false;

        try {
            System.load(soFile.getAbsolutePath());
            LogUtils.d("MegrezNativeLibManager load native lib success");
            return true;
        } catch (Throwable t) {
            LogUtils.log(MegrezNativeLibManager.class, t);
            return false;
        }
    }

    private static boolean checkSoFileExists(Context context) {
        File soFile = getSoFile(context);
        if (soFile == null)
            return false;

        if (!soFile.exists()) {
            LogUtils.d("MegrezNativeLibManager checkSoFileExist so file not exist");
            return false;
        }

        return true;
    }

    /**
     * Returns true when the file is absent or the delete call did not throw; only a thrown error
     * gives false.
     */
    private static boolean deleteFileIfExists(File file) {
        if (file == null)
            return false;

        if (file.exists()) {
            try {
                file.delete();
            } catch (Throwable t) {
                LogUtils.log(MegrezNativeLibManager.class, t);
                return false;
            }
            LogUtils.d("MegrezNativeLibManager delete existed old so file");
        }
        return true;
    }

    /**
     * Clears all three managed files, current, verify and pending new, so no half-matching pair
     * survives a failed MD5 check.
     */
    private static void deleteAllSoFiles(Context context) {
        File soFile = getSoFile(context);
        if (soFile != null)
            deleteFileIfExists(soFile);
        File verifyFile = getVerifyFile(context);
        if (verifyFile != null)
            deleteFileIfExists(verifyFile);
        File newSoFile = getNewSoFile(context);
        if (newSoFile != null)
            deleteFileIfExists(newSoFile);
    }

    /**
     * Returns false for a missing or empty verify file or an empty first line; otherwise the first
     * line is compared with the library's MD5 by FileMd5Utils and that result is returned as is.
     */
    private static boolean verifySoMd5(Context context) {
        File verifyFile = getVerifyFile(context);
        if (verifyFile == null)
            return false;

        if (!verifyFile.exists() || verifyFile.length() == 0) {
            LogUtils.d("MegrezNativeLibManager verify file not valid");
            return false;
        }

        // the first line of the verify file holds the expected MD5 of the so file
        String fileReadVerifyMD5 = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(verifyFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
            fileReadVerifyMD5 = reader.readLine();
        } catch (FileNotFoundException e) {
            LogUtils.log(e);
        } catch (Throwable fe) {
            LogUtils.log(fe);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable fe) {
                    LogUtils.log(fe);
                }
            }
        }

        // A read error leaves the value null, so it ends here as a failed check rather than an
        // exception.
        if (TextUtils.isEmpty(fileReadVerifyMD5)) {
            LogUtils.d("MegrezNativeLibManager checkSoMD5 null md5");
            return false;
        }
        LogUtils.d("file read md5 is:" + fileReadVerifyMD5);
        File soFile = getSoFile(context);
        if (soFile == null)
            return false;

        return FileMd5Utils.verifyFileMd5(fileReadVerifyMD5, soFile);
    }

    /**
     * Handles a fresh download in one of three ways: a zip lacking a .so or .txt entry marks the
     * current library for deletion; a failed extraction removes the partly written new library; a
     * good extraction clears any pending deletion and posts MegrezInit.init to the TaskExecutor
     * handler, so init runs on that handler's thread rather than the caller's.
     */
    public static void onNewZipDownloaded(final Context context, File zipFile) {
        LogUtils.d("MegrezNativeLibManager onNewZipDownloaded");

        if (!zipContainsSoAndVerify(zipFile)) {
            LogUtils.d("MegrezNativeLibManager jar not contain so and MD5");
            markSoDeletionPending(context);
            return;
        }

        LogUtils.d("MegrezNativeLibManager the jar contains megrez so");

        if (!unzipSoAndVerify(context, zipFile)) {
            LogUtils.d("MegrezNativeLibManager the megrez so unzip failed");
            File sFile = getNewSoFile(context);
            if (sFile == null)
                return;

            deleteFileIfExists(sFile);
        } else {
            LogUtils.d("MegrezNativeLibManager the megrez so unzip success");
            // Clearing the flag here keeps a deletion set by an earlier bad zip from removing the
            // library after this good one arrives.
            unmarkSoDeletionPending(context);
            TaskExecutor.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MegrezInit.init(context);
                }
            });
        }
    }

    /**
     * Only entry names are checked, by suffix, anywhere in the zip: lib/arm64/a.so together with
     * md5.txt passes, while a zip holding only a.so fails. A malformed zip gives false.
     */
    private static boolean zipContainsSoAndVerify(File zipFile) {
        if (zipFile == null)
            return false;

        if (!zipFile.exists())
            return false;

        boolean isSoExist = false, isVerifyExist = false;
        ZipFile zip = null;

        try {
            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                if (name.endsWith(".so")) {
                    isSoExist = true;
                }
                if (name.endsWith(".txt")) {
                    isVerifyExist = true;
                }
            }
        } catch (ZipException e) {
            LogUtils.d("collectorjar zip format exception");
            return false;
        } catch (Throwable fe) {
            LogUtils.log(fe);
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Throwable fe) {
                    LogUtils.log(fe);
                }
            }
        }
        return isSoExist && isVerifyExist;
    }

    /**
     * Streams the zip in order, writing every .so entry to collectNativeNew.so and every .txt
     * entry to nativeVerify.txt; with several matching entries the last one wins, because each
     * overwrites the same target. Each inner read loop stops at -1, the end of the current entry,
     * not of the whole zip.
     */
    private static boolean unzipSoAndVerify(Context context, File zipFile) {
        try {
            ZipInputStream inZip =
                    new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry zipEntry;
            String name;

            byte[] buffer = new byte[4096];
            while ((zipEntry = inZip.getNextEntry()) != null) {
                name = zipEntry.getName();
                // skip entries that try to escape the target directory
                if (name.contains("../")) {
                    continue;
                }
                if (name.endsWith(".so")) {
                    LogUtils.d("MegrezNativeLibManager find so file in zip.now unzipping file to:" + "collectNativeNew.so");
                    File sFile = getNewSoFile(context);
                    if (sFile == null)
                        return false;

                    FileOutputStream out = new FileOutputStream(sFile);
                    int len;
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                }
                if (name.endsWith(".txt")) {
                    LogUtils.d("MegrezNativeLibManager find so verify in zip.now unzipping file to:" + "nativeVerify.txt");
                    File vFile = getVerifyFile(context);
                    if (vFile == null)
                        return false;
                    FileOutputStream out = new FileOutputStream(vFile);
                    int len;
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                }
                inZip.closeEntry();
            }
            inZip.close();
        } catch (IOException e) {
            LogUtils.log(e);
            return false;
        }
        return true;
    }

    private static File getSoFile(Context context) {
        return getRepoFile(context, "collectNative", ".so");
    }

    private static File getVerifyFile(Context context) {
        return getRepoFile(context, "nativeVerify", ".txt");
    }

    private static File getNewSoFile(Context context) {
        return getRepoFile(context, "collectNativeNew", ".so");
    }

    /**
     * Builds files/repo/megrez/<process name>/<fileName><suffix> and creates the directory on
     * first use so FileOutputStream can write there; separate processes therefore keep separate
     * copies. Any thrown error, such as one from a null context, yields null, which every caller
     * treats as a signal to stop.
     */
    private static File getRepoFile(Context context, String fileName, String suffix) {
        try {
            File filesDir = new File(context.getFilesDir() + "/repo/megrez/"
                    + ProcessInfo.getInstance(context).getProcessName());
            if (!filesDir.exists())
                filesDir.mkdirs();

            return new File(filesDir, fileName + suffix);
        } catch (Throwable fe) {
            return null;
        }
    }
}
