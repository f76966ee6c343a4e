/*
 * Supplies an OAID through one lazily created instance. Every call into bpi is wrapped so that any
 * Throwable it raises becomes a false support answer or a failed BaseResponse instead of
 * propagating.
 */
package com.meituan.android.common.unionid.oneid.oaid.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import unnamed.bpi;

public class MiOaidProvider extends AbstractProvider{

    private static final String TAG = "MiOaidProvider";

    /**
     * Volatile so that the double-checked lock in getSingleton publishes a fully constructed
     * instance to other threads.
     */
    private volatile static MiOaidProvider singleton;

    public static MiOaidProvider getSingleton(){
        if (singleton == null){
            synchronized (MiOaidProvider.class){
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (singleton == null){
                    singleton = new MiOaidProvider();
                }
            }
        }
        return singleton;
    }

    private MiOaidProvider() {}
    
    @Override
    public boolean isOaidSupported(Context context) {
        try {
            return bpi.a();
        } catch (Throwable e) {
        }
        return false;
    }
    
    @Override
    public BaseResponse getOaid(Context context) {
        // A null context returns this null rather than a BaseResponse, so callers must check for
        // null.
        BaseResponse response = null;
        if (context == null){
            Log.e(TAG,"invalid input param");
            return response;
        }

        try {
            String oaid = bpi.a(context);
            if (!TextUtils.isEmpty(oaid)) {
                response = new BaseResponse(true, oaid, false, "");
            } else {
                // An empty or null OAID still counts as success with an empty value and a message;
                // only a thrown error sets the first argument to false.
                response = new BaseResponse(true, "", false, "oaid is null");
            }
        } catch (Throwable e) {
            // The log and message say IOException whatever Throwable was caught.
            Log.e(TAG,"getAdvertisingIdInfo " + "IOException");
            response = new BaseResponse(false, "", false, "getAdvertisingIdInfo IOException");
        }
        return response;
    }
}
