/*
 * Forwards local broadcasts whose action is listed in MTBizPayGlobalConfig.pushEventNames to each
 * listener registered under a tag. registerReceiver subscribes the single instance through
 * LocalBroadcastManager, using the application held by MTBizPayManagerInnerProxy, and
 * unRegisterReceiver reverses this. onReceive checks the action against the list again, reads the
 * "data" string extra and passes the tag, action and data to each listener. The flag and the
 * listener map are the shared state, held in atomic and concurrent types.
 */
package com.meituan.android.bizpaysdk.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.delegate.ReceiveListener;
import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BizPayLogger;
import unnamed.MTBizPayGlobalConfig;

/**
 * 1. KNB 通过通知方式与收银台沟通
 * 2. 此处充当一个转发者，将通知分发给具体的应用
 *     2.1 各个KNB通过注册一个代理ReceiveDelegate 代理接收通知
 *     2.2 相互取消
 */
public class MTBizPayKNBReceiver extends BroadcastReceiver {

    private static final String TAG = "MTBizPayKNBReceiver";

    /**
     * True while subscribed; getAndSet lets only one caller register, and only one unregister,
     * however often either is called.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * One listener per caller tag; the first listener for a tag stays until a null listener is
     * passed for that tag.
     */
    private final ConcurrentMap<String, ReceiveListener> mapReceiverDelegates = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static final MTBizPayKNBReceiver INSTANCE = new MTBizPayKNBReceiver();
    }

    public static MTBizPayKNBReceiver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void registerReceiver() {
        //防止重复注册，1 内存泄露 2 多次接受
        if (!registered.getAndSet(true)) {

            IntentFilter filter = new IntentFilter();

            Application app = MTBizPayManagerInnerProxy.INSTANCE.getApplication();
            if (app == null) {
                BizPayLogger.debug("{0} registerReceiver, app = null", TAG);
                // Gives back the flag taken by getAndSet, so a later call made once the
                // application is available can still register.
                registered.set(false);
                return;
            }

            // Empty entries are skipped, so the filter holds only the non-empty configured
            // actions.
            for (String action : MTBizPayGlobalConfig.pushEventNames) {
                if (!TextUtils.isEmpty(action)) {
                    filter.addAction(action);
                }
            }
            LocalBroadcastManager.getInstance(app).registerReceiver(this, filter);
            BizPayLogger.debug("{0} registerReceiver()", TAG);
        }
    }

    public void unRegisterReceiver() {
        if (registered.getAndSet(false)) {

            Application app = MTBizPayManagerInnerProxy.INSTANCE.getApplication();
            if (app == null) {
                BizPayLogger.debug("{0} unregisterReceiver, app = null", TAG);
                return;
            }

            LocalBroadcastManager.getInstance(app).unregisterReceiver(this);
            BizPayLogger.debug("{0} unregisterReceiver()", TAG);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            BizPayLogger.info("{0} onReceive(): intent = null", TAG);
            return;
        }

        if (TextUtils.isEmpty(intent.getAction())) {
            BizPayLogger.info("{0} onReceive(): action = null", TAG);
            return;
        }

        String action = intent.getAction();

        boolean passed = false;

        // Second check on top of the IntentFilter: the action must be in pushEventNames at
        // delivery time, so an action dropped from the list after registering is not forwarded.
        for (String cfgAction: MTBizPayGlobalConfig.pushEventNames) {
            if (TextUtils.isEmpty(cfgAction) || TextUtils.isEmpty(action))
                continue;

            if (cfgAction.equals(action)){
                passed = true;
                break;
            }
        }

        if (!passed) {
            return;
        }

        // An exception from one listener ends delivery to the listeners not yet reached, and it is
        // only logged.
        try {
            String innerData = intent.getStringExtra("data");
            ReceiveListener receiver;
            for (String target: mapReceiverDelegates.keySet()) {
                receiver = mapReceiverDelegates.get(target);
                receiver.onReceive(target, action, innerData);
            }
            BizPayLogger.info("{0} onReceive(): {1}, {2}", TAG, action, innerData);
        } catch (Exception ex) {
            BizPayLogger.info("{0} onReceive(): {1},ex:{2}", TAG, action, ex);
        }
    }


    /**
     * Empty tags are ignored, a null listener removes the tag, and a repeated tag keeps its old
     * listener. For example, registering "a" with L1 and then L2 leaves L1 until "a" is registered
     * with null.
     */
    public void registerKNBReceiverDelegate(String tag, ReceiveListener listener) {
        if (mapReceiverDelegates == null) return;
        if (TextUtils.isEmpty(tag)) return;

        if (listener == null) {
            mapReceiverDelegates.remove(tag);
            return;
        }
        if (mapReceiverDelegates.containsKey(tag))
            return;
        mapReceiverDelegates.put(tag, listener);
    }
}
