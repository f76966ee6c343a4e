/*
 * Decides whether a path lies inside a given directory. Both sides are canonicalized first, then
 * the candidate's parent chain is walked up to the filesystem root looking for the directory. The
 * string variants treat network URLs as always in scope. `DioFile` paths get their own walk that
 * compares each parent's local file. `rejectFileScope` reports a failed check to an API callback.
 */
package com.meituan.mmp.lib.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.dio.easy.DioFile;
import com.meituan.mmp.main.IApiCallback;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileScopeUtils {


    /**
     * An `IOException` from canonicalization counts as "not inside".
     */
    public static boolean isInDirectory(File file, File dir) {
        if (file == null) {
            return false;
        }
        try {
            // Canonical forms resolve ".." segments and symlinks, so "/data/app/../other/x" is
            // judged by where it really points.
            return isAncestorDir(file.getCanonicalFile(), dir.getCanonicalFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean isInDirectoryOrNetwork(String filePath, File dir) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Any http or https URL passes without a filesystem check.
        if (URLUtil.isNetworkUrl(filePath)) {
            return true;
        }
        try {
            return isAncestorDir(new File(filePath).getCanonicalFile(), dir.getCanonicalFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isInDirectoryPath(String filePath, String dir) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (URLUtil.isNetworkUrl(filePath)) {
            return true;
        }
        try {
            return isAncestorDir(new File(filePath).getCanonicalFile(), new File(dir).getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * The check starts at the file's parent, so a file equal to `dir` is not inside it. For
     * example, with file /a/b/c and dir /a, the parent /a/b does not match, then its parent /a
     * does and the result is true. Reaching the root, whose parent is null, returns false.
     */
    private static boolean isAncestorDir(File file, File dir) {
        if (file == null) {
            return false;
        }
        if (dir.equals(file.getParentFile())) {
            return true;
        }
        return isAncestorDir(file.getParentFile(), dir);
    }

    public static boolean isInDioDirectory(DioFile file, File dir) {
        if (file == null) {
            return false;
        }
        return isAncestorDioDir(file.getCanonicalFile(), dir);
    }

    private static boolean isAncestorDioDir(DioFile file, File dir) {
        // An empty path ends the upward walk, in the same way a null file does.
        if (file == null || TextUtils.equals(file.getPath(), "")) {
            return false;
        }
        if (dir.equals(file.getParentFile().getLocalFile())) {
            return true;
        }
        return isAncestorDioDir(file.getParentFile(), dir);
    }


    /**
     * The callback's `onFail` receives a JSON object whose "errMsg" is "file scope failed".
     */
    public static void rejectFileScope(IApiCallback callback) {
        try {
            callback.onFail(new JSONObject("{\"errMsg\": \"file scope failed\"}"));
        } catch (JSONException ignore) {
        }
    }
}
