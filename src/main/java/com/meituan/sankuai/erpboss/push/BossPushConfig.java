/*
 * Provides the configuration that BossPushManager.init passes to PushManager. It includes device
 * data read from AccountManager on each call, a login check, a log printer, a token-binding
 * handler and fixed app constants. Debugging, deduplication and message storage are turned off.
 */
package com.meituan.sankuai.erpboss.push;

import com.meituan.android.time.TimeUtil;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import unnamed.AccountManager;
import unnamed.AppConfig3;
import unnamed.BasePushConfig;
import unnamed.BindTokenHandler;
import unnamed.DeviceConfig;
import unnamed.DeviceIdHelper;

import unnamed.LoginChecker;
import unnamed.MsgStore;
import unnamed.PushTokenHandler;

public class BossPushConfig extends BasePushConfig {

    public BossPushConfig() {
    }

    @Override
    public DeviceConfig getDeviceConfig() {
        return new DeviceConfig() {
            @Override
            public int getPlatform() {
                // Returns -1 whenever the POI id is null, not numeric or outside int range,
                // because any parse exception is swallowed.
                int poiId = -1;
                try {
                    poiId = Integer.parseInt(AccountManager.getInstance().getPoiId());
                } catch (Exception ignore) {
                }
                return poiId;
            }

            @Override
            public String getDeviceId() {
                return DeviceIdHelper.generate(ApplicationUtils.getApplication());
            }

            @Override
            public long getTimestamp() {
                return TimeUtil.currentTimeMillis();
            }

            @Override
            public int getPushType() {
                // Applies the same -1 fallback as getPlatform to the account's business type.
                int businessType = -1;
                try {
                    businessType = Integer.parseInt(AccountManager.getInstance().getBusinessType());
                } catch (Exception ignore) {
                }
                return businessType;
            }
        };
    }

    @Override
    public LoginChecker getLoginChecker() {
        // The lambda queries AccountManager each time it runs, so it follows logins and logouts
        // without the config being rebuilt.
        return () -> AccountManager.getInstance().isLoggedIn();
    }

    @Override
    public unnamed.PushLogger.Printer2 getLogPrinter() {
        // A new printer is created on every call; it forwards to Logger2 at verbose level.
        return new PushLogger();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isDedupEnabled() {
        return false;
    }

    @Override
    public MsgStore getMsgStore() {
        // Returns no message store.
        return null;
    }

    @Override
    public AppConfig3 getAppConfig() {
        return new AppConfig3() {
            @Override
            public int getAppId() {
                return 33;
            }

            @Override
            public String getAppKey() {
                return "3.22.409";
            }

            @Override
            public int getEnvironment() {
                return 100;
            }
        };
    }

    @Override
    public BindTokenHandler getBindTokenHandler() {
        // Each call returns a new PushTokenHandler.
        return new PushTokenHandler();
    }

}
