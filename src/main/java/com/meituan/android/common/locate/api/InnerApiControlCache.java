/*
 * Keeps one process-wide store of the latest result per method key, stamped with elapsed realtime,
 * so callers can reuse a value that is no older than the age they pass.
 */
package com.meituan.android.common.locate.api;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Mt系统接口的缓存机制，主要为了限制单位时间内系统接口的调用次数
 * 单例模式
 */
class InnerApiControlCache {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile InnerApiControlCache mMtCacheManger;
    private final Map<String, CacheData> mCacheData;

    private InnerApiControlCache() {
        mCacheData = new HashMap<>();
    }

    static InnerApiControlCache getInstance() {
        if (mMtCacheManger == null) {
            synchronized (InnerApiControlCache.class) {
                if (mMtCacheManger == null) {
                    mMtCacheManger = new InnerApiControlCache();
                }
            }
        }
        return mMtCacheManger;
    }

    synchronized void saveCacheData(String key, Object data) {
        CacheData cacheData = new CacheData(data);
        mCacheData.put(key, cacheData);
    }

    /**
     * Returns the stored value only while its age is at most duration; e.g. saved at 10000 ms and
     * read at 12000 with duration 2000 it is returned, but at 12001 it is removed and null comes
     * back.
     */
    synchronized Object getCacheData(String key, long duration) {
        Object data = null;
        CacheData cacheData = mCacheData.get(key);
        if (cacheData == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() - cacheData.timeStamp <= duration) {
            data = cacheData.data;
        } else {
            //数据过期，在这里清理，防止泄漏
            mCacheData.remove(key);
        }
        return data;
    }

    private static class CacheData {
        Object data;
        long timeStamp;

        CacheData(Object data) {
            this.data = data;
            this.timeStamp = SystemClock.elapsedRealtime();
        }
    }
}
