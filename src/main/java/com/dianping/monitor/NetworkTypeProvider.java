/*
 * Process-wide holder of the network type code from NetworkHelper, which it queries again only
 * after the MonitorConfig interval has passed since the last check.
 */
package com.dianping.monitor;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Caches the network type code and refreshes it once the configured interval has passed.
 */
public class NetworkTypeProvider {
  private static volatile NetworkTypeProvider instance;

  private final NetworkHelper networkHelper;
  private final AtomicLong lastCheckMillis;
  private final AtomicInteger cachedType;

  private NetworkTypeProvider(Context context) {
    this.networkHelper = new NetworkHelper(context != null ? context.getApplicationContext() : null);
    this.lastCheckMillis = new AtomicLong(0);
    this.cachedType = new AtomicInteger(0);
  }

  /**
   * Double-checked lock on a volatile field; only the first caller's context is used, converted to
   * its application context.
   */
  public static NetworkTypeProvider getInstance(Context context) {
    if (instance == null) {
      synchronized (NetworkTypeProvider.class) {
        if (instance == null) {
          instance = new NetworkTypeProvider(context);
        }
      }
    }
    return instance;
  }

  public int getNetworkType() {
    long now = System.currentTimeMillis();
    // lastCheckMillis starts at 0, so the first call normally queries. Threads that pass the check
    // together may each query and store their own result.
    if (now - lastCheckMillis.get() > MonitorConfig.getNetworkTypeInterval()) {
      int type = networkHelper.getNetworkTypeCode();
      cachedType.set(type);
      lastCheckMillis.set(now);
    }
    return cachedType.get();
  }
}
