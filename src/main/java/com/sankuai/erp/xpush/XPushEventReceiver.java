/*
 * Reacts to broadcasts about the push token and account login state. A token broadcast saves the
 * Xmd tunnel token and, if that tunnel is set up in XPushManager, registers it and notifies the
 * manager. Login-success and account-bound broadcasts register tokens for all tunnels and, when
 * device support is enabled in the config, bind the device; a pre-logout broadcast unregisters
 * them, unbinds the device and calls onPreLogout. The login and logout paths pass through
 * shouldHandleEvent, which uses two static fields to drop a repeat of the same event that arrives
 * within one second.
 */
package com.sankuai.erp.xpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushTokenUtils;
import com.sankuai.erp.xpush.device.DefaultXPushDevice;
import com.sankuai.erp.xpush.device.XPushDevice;
import com.sankuai.erp.xpush.token.DefaultTokenStore;
import com.sankuai.erp.xpush.token.TokenManager;
import com.sankuai.erp.xpush.token.TokenStore;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.ContextUtils;
import com.sankuai.erp.xpush.util.LogUtil;
import com.sankuai.erp.xpush.util.TunnelUtils;

import java.util.Collections;

/**
 * 监听推送Token回包及登录、登出等事件广播。
 */
public class XPushEventReceiver extends BroadcastReceiver {

    private static final String logTag = XPushEventReceiver.class.getSimpleName();

    /**
     * Static so the last handled event and its time persist across broadcasts and receiver
     * instances; volatile so each read sees the latest write.
     */
    private volatile static String pendingAction;
    private volatile static long lastEventTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        TokenStore tokenStore = XPushManager.getInstance().getTokenStore();
        if (tokenStore == null) {
            // Falls back to a new DefaultTokenStore when the manager has none.
            tokenStore = new DefaultTokenStore();
        }

        XPushDevice device = null;
        // device stays null unless this is true; each later device call is guarded by
        // deviceEnabled, so a null device is never used.
        boolean deviceEnabled = XPushManager.getInstance().getConfig().isDeviceEnabled();

        if (deviceEnabled) {
            device = XPushManager.getInstance().getDevice();
            if (device == null) {
                device = new DefaultXPushDevice();
            }
        }

        switch (action) {
            case "com.dianping.dpmtpush.RECEIVE_TOKEN":
                LogUtil.log(logTag, "ACTION_RECEIVE_TOKEN");
                TokenManager.saveToken(PushTokenUtils.getToken(ContextUtils.getContext()), IPushTunnel.TunnelType.XmdTunnel);
                // The token is saved even when the Xmd tunnel is absent; registration and
                // onTokenReceived happen only when the tunnel exists.
                if (XPushManager.getInstance().getTunnel(IPushTunnel.TunnelType.XmdTunnel) != null) {
                    tokenStore.registerTokens(Collections.singletonList(IPushTunnel.TunnelType.XmdTunnel));
                    XPushManager.getInstance().onTokenReceived();
                }
                break;
            case "passport.action.login.success":
            case "passport.action.account.bound":
                LogUtil.log(logTag, action);
                if (shouldHandleEvent(action, System.currentTimeMillis())) {
                    tokenStore.registerTokens(TunnelUtils.toTunnelTypes(XPushManager.getInstance().getTunnels()));
                    if(deviceEnabled) {
                        device.bindDevice();
                    }
                }
                break;
            case "passport.action.prelogout":
                LogUtil.log(logTag, action);
                if (shouldHandleEvent(action, System.currentTimeMillis())) {
                    tokenStore.unregisterTokens(TunnelUtils.toTunnelTypes(XPushManager.getInstance().getTunnels()));
                    if(deviceEnabled){
                        device.unbindDevice();
                    }

                    XPushManager.getInstance().onPreLogout();
                }
                break;
            default:
                // UnSupported intent, just do nothing.
                break;
        }
    }

    /**
     * Returns false only for a repeat within one second, and a dropped event leaves lastEventTime
     * unchanged, so the window counts from the last handled event. Example: login at 5000 ms is
     * handled, account bound at 5400 is dropped as the same event, prelogout at 5600 is handled,
     * and login at 5700 is handled too.
     */
    private static boolean shouldHandleEvent(String action, long now) {
        boolean rt = true;
        if (lastEventTime == 0) {
            pendingAction = action;
            lastEventTime = now;
        } else {
            //大于1秒，直接处理
            if (now - lastEventTime >= 1000) {
                pendingAction = action;
                lastEventTime = now;
            }
            //小于1秒，检查事件是否相同
            else if (now - lastEventTime < 1000 && now - lastEventTime >= 0) {
                if (isSameEvent(action, pendingAction)) {
                    rt = false;
                } else {
                    pendingAction = action;
                    lastEventTime = now;
                }
            }
            //系统时间错乱的情况，重置时间，直接处理
            else if (now - lastEventTime < 0) {
                pendingAction = action;
                lastEventTime = now;
            }
        }
        return rt;
    }

    private static boolean isSameEvent(String action, String pendingAction) {
        // Login success and account bound count as one event, so both arriving within a second
        // register tokens only once; any other pair must match ignoring case.
        return action.equalsIgnoreCase(pendingAction)
                || (action.equalsIgnoreCase("passport.action.login.success") && pendingAction.equalsIgnoreCase("passport.action.account.bound"))
                || (action.equalsIgnoreCase("passport.action.account.bound") && pendingAction.equalsIgnoreCase("passport.action.login.success"));
    }

}
