/*
 * Saves images and resolves file locations. compressAndSave writes a JPEG-compressed bitmap into a
 * "clip" folder under a writable cache directory. pickWritableDir prefers the app's external cache
 * and falls back to the internal cache. getStaffPictureFile builds a path in the shared
 * Pictures/StaffSDK folder, and getFileNameFromUri recovers a display name from a content or file
 * Uri.
 */
package com.meituan.erp.staffsdk.utls;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.erp.staffsdk.StaffSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 图片工具类 */
public final class BitmapFileUtil {

  /**
   * Returns a file Uri of the saved image, or null if the folder cannot be created or writing
   * fails. fileMaxSize is compared against the compressed byte count.
   */
  public static Uri compressAndSave(
      final Context ctx, Bitmap srcImg, int quality, final long fileMaxSize) {
    File file = new File(pickWritableDir(ctx), "/clip/");
    if (file.exists() || file.mkdirs()) {
      String filename =
          "/clip_"
              + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date())
              + ".png";
      // The file name is a timestamp to the second, so two saves within the same second overwrite
      // each other.
      File toSave = new File(file + filename);
      try {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcImg.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 until the output fits or quality reaches 10 or less. For example,
        // starting at 90 with a too-large image it tries 80, 70, and so on down to 10, then saves
        // whatever size results. A start of 95 can end at 5.
        while (baos.toByteArray().length > fileMaxSize && quality > 10) {
          quality -= 10;
          baos.reset();
          srcImg.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        FileOutputStream fos = new FileOutputStream(toSave);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
        return Uri.fromFile(toSave);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * External cache is used only when storage is mounted and WRITE_EXTERNAL_STORAGE is granted.
   * Otherwise it falls back to getCacheDir. It may still return null, which compressAndSave passes
   * as the parent directory.
   */
  private static File pickWritableDir(Context ctx) {
    File toSave = null;
    if (isExternalStorageMounted() && hasWriteStoragePermission(ctx)) {
      toSave = getExternalCacheDir(ctx);
    }
    if (toSave == null) {
      toSave = ctx.getCacheDir();
    }
    if (toSave == null) {
      Log.w(
          "BitmapUtil",
          "Can't define system cache directory! The app should be re-installed.");
    }
    return toSave;
  }

  /**
   * Builds Android/data/<package>/cache on external storage by hand rather than through the
   * Context API. It returns null only if the directory is missing and cannot be created.
   */
  private static File getExternalCacheDir(Context context) {
    File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
    File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
    if (!appCacheDir.exists()) {
      if (!appCacheDir.mkdirs()) {
        Log.w("BitmapUtil", "Unable to create external cache directory");
        return null;
      }
      try {
        // The .nomedia file is created only when the directory is first made; failure is logged
        // and ignored.
        new File(appCacheDir, ".nomedia").createNewFile();
      } catch (IOException e) {
        Log.i(
            "BitmapUtil", "Can't create \".nomedia\" file in application external cache directory");
      }
    }
    return appCacheDir;
  }

  private static boolean isExternalStorageMounted() {
    boolean mounted = false;
    try {
      mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    } catch (Exception ignored) {
    }

    return mounted;
  }

  private static boolean hasWriteStoragePermission(Context context) {
    return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Returns null when external storage is not mounted or the folder cannot be created. The file
   * itself is not created.
   */
  public static File getStaffPictureFile(String fileName) {
    if (!isExternalStorageMounted()) {
      return null;
    }

    File mediaStorageDir =
        new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "StaffSDK");
    if (!mediaStorageDir.exists()) {
      if (!mediaStorageDir.mkdirs()) {
        return null;
      }
    }

    return new File(mediaStorageDir.getPath() + File.separator + fileName);
  }

  /**
   * For content Uris it queries the resolver for the "_display_name" column of the first row.
   * Otherwise, or if that yields nothing, it uses the last path segment, e.g. "/a/b/pic.jpg" gives
   * "pic.jpg".
   */
  public static String getFileNameFromUri(Uri uri) {
    String displayName = null;
    if ("content".equals(uri.getScheme())) {
      Cursor cursor =
          StaffSDK.INSTANCE
              .getAppContext()
              .getContentResolver()
              .query(uri, null, null, null, null);
      try {
        if (cursor != null && cursor.moveToFirst()) {
          displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    if (displayName == null) {
      displayName = uri.getPath();
      if (!TextUtils.isEmpty(displayName)) {

        // A path with no slash is returned unchanged; an empty or null path is returned as is.
        int mid = displayName.lastIndexOf('/');
        if (mid != -1) {
          displayName = displayName.substring(mid + 1);
        }
      }
    }
    return displayName;
  }
}
