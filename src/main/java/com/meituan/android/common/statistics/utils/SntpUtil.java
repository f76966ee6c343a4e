/*
 * Tracks whether time is synchronized: init registers a callback on the helper that stores each
 * reported state in a volatile flag, which setTimeSynchronized can also overwrite and
 * isTimeSynchronized reads.
 */
package com.meituan.android.common.statistics.utils;

import android.content.Context;

import com.meituan.android.time.JsonArrayHelper;
import com.meituan.android.time.JsonSerializable;

public class SntpUtil {
  private static volatile boolean isTimeSynchronized = false;

  public static void init(Context mContext) {
    // Without a context no callback is registered, so the flag changes only through
    // setTimeSynchronized.
    if (mContext == null) {
      return;
    }
    JsonArrayHelper.JsonCreator(mContext);
    JsonArrayHelper.getInstance().addCallback(new JsonSerializable() {
      @Override public void trustedTimeCallBack(boolean isSynchronize) {
        isTimeSynchronized = isSynchronize;
      }
    });
  }

  public static synchronized boolean isTimeSynchronized() {
    return isTimeSynchronized;
  }

  public static long currentTimeMillis() {
    // Delegates to the helper whether or not the flag is set.
    return JsonArrayHelper.currentTimeMillis();
  }

  public static synchronized void setTimeSynchronized(boolean timeSynchronized) {
    isTimeSynchronized = timeSynchronized;
  }
}
