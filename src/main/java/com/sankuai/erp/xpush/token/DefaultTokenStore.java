/*
 * Registers or removes the saved push token of each listed channel with TokenApi. register and
 * unregister share send, whose flag picks bindToken or unbindToken. Every request carries the same
 * config values and a device uuid read once per send, plus that channel's token and push platform.
 * One request goes out per channel, and results are only logged.
 */
package com.sankuai.erp.xpush.token;

import android.text.TextUtils;

import com.meituan.uuid.DeviceUuid;
import com.sankuai.erp.xpush.XPushConfig;
import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.ContextUtils;
import com.sankuai.erp.xpush.util.LogUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Binds each channel's saved token to this shop and device at the push platform (TokenApi), and
 * unbinds it again; channels without a token are skipped.
 */
public class DefaultTokenStore implements TokenStore {

    @Override
    public void registerTokens(List<IPushTunnel.TunnelType> types) {
        send(types, true);
    }

    @Override
    public void unregisterTokens(List<IPushTunnel.TunnelType> types) {
        send(types, false);
    }

    private void send(List<IPushTunnel.TunnelType> types, final boolean bind) {
        XPushConfig config = XPushManager.getInstance().getConfig();
        TokenApi api = XPushManager.getInstance().create(TokenApi.class);
        // ContextUtils must already hold a context.
        String uuid = DeviceUuid.getInstance().getUuid(ContextUtils.getContext());
        for (final IPushTunnel.TunnelType type : types) {
            String token = TokenManager.getToken(type);
            // A channel with no saved token (null or "") sends nothing; for [A, B] with only B's
            // token saved, one request goes out.
            if (TextUtils.isEmpty(token)) {
                continue;
            }
            Observable<Boolean> call = bind
                    ? api.bindToken(token, config.getAppId(), config.getApplicationName(), type.getPushPlatform(),
                    config.getPoiId(), uuid, config.getAppVersion())
                    : api.unbindToken(token, config.getAppId(), config.getApplicationName(), type.getPushPlatform(),
                    config.getPoiId(), uuid, config.getAppVersion());
            // Each subscription sends its own request. A failure is logged for that channel and
            // does not stop the others.
            call.subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.info("TokenStore", (bind ? "bind " : "unbind ") + type + " failed: " + e);
                }

                @Override
                public void onNext(Boolean ok) {
                    LogUtil.log("TokenStore", (bind ? "bind " : "unbind ") + type + ": " + ok);
                }
            });
        }
    }
}
