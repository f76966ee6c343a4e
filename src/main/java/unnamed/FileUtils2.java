/*
 * File helpers for a downloader. They place downloads in a storage-center "download" directory and
 * name each file by the MD5 hex of its URL plus the URL's extension. A sibling ".state" file uses
 * the same MD5 name. State text is read back as its first line only, and is written through a
 * temporary file that then replaces the target. The path builders return an empty string or null,
 * rather than throwing, when no usable directory exists.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;

public class FileUtils2 {

    public static <T> boolean isNullOrEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Any exception from querying the storage state counts as not mounted, so callers get false
     * instead of a crash.
     */
    public static boolean isExternalStorageMounted() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns an empty string when there is no context or external storage is not mounted; the
     * path builders below check for that empty value before appending names.
     */
    public static String getDownloadDir(Context context) {
        if (context == null || !isExternalStorageMounted()) {
            return "";
        }
        File downloadDir = CIPStorageCenter.getDir(context, "download", null, StorageType.NONE);
        downloadDir.mkdirs();
        return downloadDir.getAbsolutePath();
    }

    /**
     * Example: a URL ending in "/app.apk" yields "<dir>/<md5 of url>.apk"; an empty directory
     * string is passed straight back, so failure here is "" rather than null.
     */
    public static String getDownloadFilePath(Context context, String url) {
        String dir = getDownloadDir(context);
        if (!TextUtils.isEmpty(dir)) {
            return dir + File.separator + md5(url) + getFileExtension(url);
        } else {
            return dir;
        }
    }

    /**
     * Uses the same MD5 base name as getDownloadFilePath, so a download and its ".state" file sit
     * side by side and differ only in suffix.
     */
    public static String getStateFilePath(Context context, String url) {
        String dir = getDownloadDir(context);
        if (!TextUtils.isEmpty(dir)) {
            return dir + File.separator + md5(url) + ".state";
        } else {
            return dir;
        }
    }

    /**
     * Unlike the builders above, this reports failure as null: for an empty path, a path that
     * exists but is not a directory, or a directory that mkdirs could not create.
     */
    public static String getFilePathInDir(String dirPath, String url) {
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File dir = new File(dirPath);
        boolean exists = dir.exists();
        if (exists) {
            if (!dir.isDirectory()) {
                dirPath = null;
            }
        } else {
            boolean ok;
            ok = dir.mkdirs();
            if (!ok) {
                dirPath = null;
            }
        }
        if (!TextUtils.isEmpty(dirPath)) {
            return new File(dirPath).toString() + File.separator + md5(url) + getFileExtension(url);
        }
        return null;
    }

    /**
     * Returns null when the file is missing, unreadable or empty, since readLine yields null at
     * end of stream; the reader is closed in finally on every path.
     */
    public static String readFirstLine(File stateFile) {
        if (null != stateFile && stateFile.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(stateFile));
                return bufferedReader.readLine();
            } catch (Exception e) {
                return null;
            } finally {
                if (null != bufferedReader) {
                    closeQuietly(bufferedReader);
                }
            }
        }
        return null;
    }

    /**
     * Writes into "<name>.temp", then deletes the target and renames the temp file onto it, so the
     * target is deleted only after the write step has finished. Empty text leaves the temp file
     * empty, so the target ends up as an empty file.
     */
    public static void writeFileSafely(File file, String state) throws IOException {
        if (null != file) {
            File f = new File(file.getAbsolutePath() + ".temp");
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            writeString(f, state);
            file.delete();
            f.renameTo(file);
        }
    }

    /**
     * Does nothing unless the file already exists and the text is non-empty, which is why
     * writeFileSafely creates the temp file first; write errors are swallowed.
     */
    private static void writeString(File writeFile, String str) {
        if (null != writeFile && writeFile.exists() && !TextUtils.isEmpty(str)) {

            FileWriter writer = null;
            BufferedWriter bufferedWriter = null;

            try {
                writer = new FileWriter(writeFile);
                bufferedWriter = new BufferedWriter(writer);
                bufferedWriter.write(str);
                bufferedWriter.flush();
                writer.flush();
            } catch (Exception e) {
            } finally {
                closeQuietly(bufferedWriter);
                closeQuietly(writer);
            }
        }
    }

    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int slashIndex = url.lastIndexOf('/');
        int queryIndex = url.lastIndexOf('?');
        int dotIndex = queryIndex == -1 ? url.lastIndexOf('.') : url.lastIndexOf('.', queryIndex);
        if (slashIndex != -1 && dotIndex != -1 && dotIndex > slashIndex) {
            if (queryIndex == -1) {
                return url.substring(dotIndex, url.length());
            } else {
                return url.substring(dotIndex, queryIndex);
            }
        }
        return "";
    }

    public static String md5(String string) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            final byte[] bytes = md5.digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Integer.toHexString sign-extends negative bytes, so only the last two hex digits are
            // kept, and single digits get a leading zero: byte -1 gives "ffffffff" then "ff", byte
            // 5 gives "5" then "05". The result is 32 lowercase hex characters.
            for (byte b : bytes) {
                String str = Integer.toHexString(b);
                if (str.length() == 1) {
                    sb.append('0');
                    sb.append(str.charAt(str.length() - 1));
                } else {
                    sb.append(str.substring(str.length() - 2));
                }
            }
            return sb.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Null-tolerant close that swallows IOException, used in finally blocks so cleanup cannot
     * replace the method's own result.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }
}
