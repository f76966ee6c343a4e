/*
 * Supplies the push settings that BossPushManager hands to XmdPushTunnel. App and device identity
 * come from the running application, while the product code, package name and icons are fixed.
 * Gzip, sandbox, test mode, retries and the extra key-value pairs are all switched off.
 */
package com.meituan.sankuai.erpboss.push;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.DeviceFingerprintUtils;

import unnamed.KeyValuePair;
import unnamed.PushSettings;

public class BossPushAppInfo extends PushSettings {

    @Override
    public int getBizId() {
        return AppConfig2.getBizId();
    }


    @Override
    public boolean isSupported() {
        // Reports push as unsupported only when AppConfig2's thread count is exactly 4 or 2; any
        // other value enables it.
        return AppConfig2.getThreadCount() != 4 && AppConfig2.getThreadCount() != 2;
    }

    @Override
    public String getDeviceId() {
        // This is the same device UUID that PushUrlSigner sends as the uuid cookie.
        return BossApplication.instance.getDeviceUuid();
    }

    @Override
    public String getDeviceFingerprint() {
        return DeviceFingerprintUtils.getFingerprint(BossApplication.instance);
    }

    @Override
    public String getRuntimePackage() {
        return BossApplication.instance.getPackageName();
    }

    @Override
    public String getAppName() {
        return BossApplication.instance.getString(R.string.boss_app_name);
    }

    @Override
    public String getAppDisplayName() {
        // Keeps the base class behaviour, so this override changes nothing.
        return super.getAppDisplayName();
    }

    @Override
    public String getProductCode() {
        return "erpbossandroid";
    }

    @Override
    public boolean isTestEnv() {
        return false;
    }

    @Override
    public KeyValuePair getExtraPair1() {
        return null;
    }

    @Override
    public KeyValuePair getExtraPair2() {
        return null;
    }

    @Override
    public KeyValuePair getExtraPair3() {
        return null;
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }


    @Override
    public boolean isSandbox() {
        return false;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public String getPackageName() {
        // A fixed string, unlike getRuntimePackage, which reports the package the app actually
        // runs under.
        return "com.meituan.sankuai.erpboss";
    }

    @Override
    public int getIconResId() {
        // All three icon getters return the same launcher image.
        return R.mipmap.boss_launcher;
    }

    @Override
    public int getLargeIconResId() {
        return R.mipmap.boss_launcher;
    }

    @Override
    public int getLauncherIconResId() {
        return R.mipmap.boss_launcher;
    }

    @Override
    public int getBgColorRes() {
        return R.color.biz_default_bg_color;
    }

}
