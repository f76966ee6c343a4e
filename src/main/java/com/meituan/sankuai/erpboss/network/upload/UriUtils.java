/*
 * Finds a display file name for a URI; ImageUploader uses it to name each multipart image part.
 */
package com.meituan.sankuai.erpboss.network.upload;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.sankuai.erpboss.BossApplication;

public class UriUtils {
    /**
     * 获取uri标示的文件名称
     */
    public static String getFileName(Uri uri) {
        String result = null;
        // For content URIs the name comes from the DISPLAY_NAME column of the first row; the
        // cursor is closed even if reading fails.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = BossApplication.instance.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Otherwise the name is the last path segment, e.g. /sdcard/pics/a.jpg gives a.jpg; a path
        // without a slash is returned whole.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }
}
