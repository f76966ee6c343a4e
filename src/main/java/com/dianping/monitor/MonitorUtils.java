/*
 * Static helpers for the monitor: integer and long settings kept in a private preferences file, a
 * cached app version name and a number derived from it, device build details, and whole-array gzip
 * compression and decompression. getVersionCode reads the version through getAppVersion and parses
 * it the same way as parseVersionCode.
 */
package com.dianping.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import unnamed.BufferPool;

public class MonitorUtils {

  private static final BufferPool bufferCache = new BufferPool(4096);

  /**
   * Cached version name; getAppVersion fills it and queries again while it is null or empty.
   */
  public static String appVersion;

  /**
   * Writes with apply, which saves in the background; the matching getters return 0 for a missing
   * key.
   */
  public static void setPrefInt(Context context, String key, int value) {
    context.getSharedPreferences("crash_log_monitor",
        Context.MODE_PRIVATE).edit().putInt(key, value).apply();
  }

  public static int getPrefInt(Context context, String key) {
    return context.getSharedPreferences("crash_log_monitor", Context.MODE_PRIVATE).getInt(key, 0);
  }

  public static void setPrefLong(Context context, String key, long value) {
    context.getSharedPreferences("crash_log_monitor",
        Context.MODE_PRIVATE).edit().putLong(key, value).apply();
  }

  public static long getPrefLong(Context context, String key) {
    return context.getSharedPreferences("crash_log_monitor", Context.MODE_PRIVATE).getLong(key, 0);
  }


  /**
   * 提取版本号
   *
   * @param context
   */
  public static int getVersionCode(Context context) {
    int versionCode = 0;
    try {
      String versionName = getAppVersion(context);
      Pattern pattern = Pattern.compile("(\\d+\\.?)+");
      Matcher matcher = pattern.matcher(versionName);
      if (matcher.find()) {
        versionCode = Integer.parseInt(matcher.group().replace(".", ""));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * 提取版本号
   *
   * @param versionName
   */
  public static int parseVersionCode(String versionName) {
    int versionCode = 0;
    try {
      // Takes the first run of digits and dots, drops the dots and parses the rest, so
      // "9.12.3-beta" gives 9123. No match, a null name, or a number too big for an int leaves 0.
      Pattern pattern = Pattern.compile("(\\d+\\.?)+");
      Matcher matcher = pattern.matcher(versionName);
      if (matcher.find()) {
        versionCode = Integer.parseInt(matcher.group().replace(".", ""));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * Synchronized so concurrent callers share one lookup. If the package lookup fails, the field
   * becomes an empty string, so the result is never null and the next call tries again.
   */
  public static synchronized String getAppVersion(Context context) {
    if (TextUtils.isEmpty(appVersion)) {

      try {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        appVersion = packageInfo.versionName;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (appVersion == null) {
      appVersion = "";
    }

    return appVersion;
  }

  public static String getDeviceModel() {
    return Build.MODEL;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getDeviceBrand() {
    //Build.BRAND是设备品牌
    return Build.BRAND;
  }

  public static byte[] gzipCompress(byte[] data) throws Exception {
    GZIPOutputStream gzip = null;
    try {
      ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream();
      gzip = new GZIPOutputStream(bytesOutputStream);

      gzip.write(data);
      // finish writes the gzip trailer into the byte stream before its contents are copied out.
      gzip.finish();

      return bytesOutputStream.toByteArray();
    } finally {
      closeQuietly(gzip);
    }
  }

  public static byte[] gzipDecompress(byte[] data) throws IOException {
    // Null or empty input returns null, not an empty array.
    if (isEmptyBytes(data))
      return null;

    GZIPInputStream gzip = null;
    try {
      gzip = new GZIPInputStream(new ByteArrayInputStream(data));
      ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream(16384);

      byte[] buffer = new byte[4096];
      // Copies the inflated data in 4096-byte chunks until read returns -1.
      while (true) {
        int bytesRead = gzip.read(buffer);
        if (bytesRead < 0)
          break;

        bytesOutputStream.write(buffer, 0, bytesRead);
      }

      return bytesOutputStream.toByteArray();
    } finally {
      closeQuietly(gzip);
    }
  }

  /**
   * Ignores only IOException from close; other exceptions still propagate.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignore) {
      }
    }
  }

  public static boolean isEmptyBytes(byte[] bytes) {
    if (bytes == null || bytes.length == 0) {
      return true;
    }

    return false;
  }
}
