/*
 * Implements PushTunnel on top of the Push SDK, configured from a PushSettings. init registers
 * each vendor channel that the settings enable, then initialises Push with the adapted config and
 * app credentials, applies an optional notification sound, and passes on the extra config. start,
 * stop and getToken delegate to Push with the stored context. Tunnel type and name come straight
 * from the settings, and getName and getPushPlatform return the same tunnel name.
 */
package com.sankuai.ng.common.xmd;

import android.app.Application;
import android.content.Context;

import com.dianping.base.push.pushservice.Push;
import com.dianping.huaweipush.HuaweiPush;
import com.dianping.meizupush.MeizuPush;
import com.dianping.oppopush.OppoPush;
import com.dianping.vivopush.VivoPush;
import com.dianping.xiaomipush.XiaomiPush;
import com.sankuai.ng.commonutils.EmptyUtils;

import unnamed.PushLogger;
import unnamed.PushConfigAdapters;
import unnamed.PushSettings;
import unnamed.PushTunnel;

public class XmdPushTunnel implements PushTunnel {
    private PushSettings config;
    private Context context;

    /**
     * Both arguments are required, and a null fails here rather than later inside the SDK calls.
     */
    public XmdPushTunnel(Context context, PushSettings config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("params can not be null");
        }
        this.context = context;
        this.config = config;
    }

    @Override
    public int getTunnelType() {
        return config.getTunnelType();
    }

    @Override
    public void init() {
        // passing extra channel
        try {
            // Huawei and Vivo are switched on by flags, while Xiaomi, Meizu and Oppo are
            // registered only when their app id and key config is present. The Huawei channel
            // casts the context to Application, so it expects the application context.
            if (config.isHuaweiEnabled()) {
                Push.registerChannel(context, new HuaweiPush((Application) context));
            }
            if (config.isVivoEnabled()) {
                Push.registerChannel(context, new VivoPush(context));
            }
            if (config.getXiaomiConfig() != null) {
                Push.registerChannel(context, new XiaomiPush(config.getXiaomiConfig().getAppId(), config.getXiaomiConfig().getAppKey()));
            }
            if (config.getMeizuConfig() != null) {
                Push.registerChannel(context, new MeizuPush(config.getMeizuConfig().getAppId(), config.getMeizuConfig().getAppKey()));
            }
            if (config.getOppoConfig() != null) {
                Push.registerChannel(context, new OppoPush(config.getOppoConfig().getAppId(), config.getOppoConfig().getAppKey()));
            }
        } catch (Exception e) {
            // A failure while registering channels is only logged, so channels registered before
            // it stay registered and Push.init below still runs.
            PushLogger.debug("XmdPushTunnel", "init::" + EmptyUtils.getStackTrace(e));
        }

        Push.init(context, PushConfigAdapters.adapt(config), config.getAppId(), config.getAppKey());

        // A null or empty sound leaves Push.notificationSound at whatever value it already holds.
        if (!EmptyUtils.isEmpty(config.getPushSound())) {
            Push.notificationSound = config.getPushSound();
        }

        // extra config
        Push.setExtraConfig(context, config.getExtraConfig());
    }

    @Override
    public String getToken() {
        return Push.getToken(context);
    }

    @Override
    public void start() {
        Push.start(context);
    }

    @Override
    public void stop() {
        Push.stop(context);
    }

    @Override
    public String getName() {
        return config.getTunnelName();
    }

    @Override
    public String getPushPlatform() {
        return config.getTunnelName();
    }

    @Override
    public int getRetryInterval() {
        // Fixed retry interval of 1, independent of the settings.
        return 1;
    }
}
