/*
 * Loads one JSON configuration object under a fixed key from the stub returned by b.a() and
 * answers three switch queries from it. The single instance is created lazily with double-checked
 * locking, so the object is read once on first use and never refreshed. Each query returns a fixed
 * default (false or -1) when the object is null or JSON null, the key is absent, or the value
 * cannot be converted.
 */
package com.meituan.android.common.statistics.downgrading;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dianping.com.nvlinker.b;
import dianping.com.nvlinker.stub.a;

/**
 * 读取鲁班降级配置
 */
public class DowngradingManager {
    //鲁班配置key
    private static final String LC_KEY_LUBAN_CONFIG = "lx_android_downgrade";
    private static final String LOG_TAG = "DowngradingManager";
    /**
     * http开关
     */
    private static final String KEY_HTTP_SWITCH = "http_switch";
    private static final String KEY_WAIT_PV_TIMEOUT = "wait_pv_timeout";
    private static final String KEY_MATCH_CID_POIID_EXCLUSIVELY = "match_cid_poiid_"+"exclusively";
    /**
     * Volatile so that a thread passing the unsynchronized first check sees a fully constructed
     * instance.
     */
    private static volatile DowngradingManager instance;
    private JsonObject object = null;

    private DowngradingManager(Context context) {
        a stub = b.a();
        if (stub != null) {
            object = stub.a(LC_KEY_LUBAN_CONFIG);
        }else{
            Log.d(LOG_TAG, "================ luban is null");
        }
    }

    public static DowngradingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DowngradingManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls get this instance
                    // whatever context they pass.
                    instance = new DowngradingManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * http开关
     */
    public boolean isHttpSwitchOn() {
        if (null == object || object.isJsonNull()) {
            return false;
        }
        try {
            // A missing key makes get return null, and the resulting NullPointerException is
            // caught, so an absent key yields false.
            return object.get(KEY_HTTP_SWITCH).getAsBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 等待PV入库的时间, 未配置时返回-1
     */
    public long waitPvTimeout() {
        if (null == object || object.isJsonNull()) {
            return -1;
        }
        try {
        	// Here the key is checked first; a value such as 3000 returns 3000, and a non-numeric
        	// value throws and falls back to -1.
        	if (object.get(KEY_WAIT_PV_TIMEOUT) != null) {
        		 return object.get(KEY_WAIT_PV_TIMEOUT).getAsLong();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 是否开启模糊匹配模式, 未配置时返回false
     */
    public boolean isLuzzyMatchMode() {
        if (null == object || object.isJsonNull()) {
            return false;
        }
        try {
            // True only when this key holds a value that converts to boolean true.
            JsonElement result = object.get(KEY_MATCH_CID_POIID_EXCLUSIVELY);
            if(result != null){
                return result.getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
