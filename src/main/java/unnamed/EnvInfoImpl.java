/*
 * Supplies the environment values an IEnvInfo consumer asks for: the application given at
 * construction, the device UUID and channel from BossApplication, the account id from
 * EPassportSDK, and fixed app code, name, version and production flag.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.meituan.epassport.EPassportSDK;
import com.meituan.mmp.main.IEnvInfo;
import com.meituan.sankuai.erpboss.BossApplication;

public class EnvInfoImpl extends IEnvInfo {

    private Application application;

    public EnvInfoImpl(Application application) {
        this.application = application;
    }

    @Override
    public Context getApplicationContext() {
        return application;
    }

    @Override
    public String getUUID() {
        return BossApplication.instance.getDeviceUuid();
    }

    @Override
    public String getUserID() {
        // Reads the current user on each call and turns the business account id into text.
        return String.valueOf(EPassportSDK.getInstance().getUser(application).getBizAcctId());
    }

    @Override
    public String getChannel() {
        return BossApplication.instance.channel;
    }

    @Override
    public int getMobileAppId() {
        // Always 0.
        return Integer.parseInt("0");
    }

    @Override
    public String getAppCode() {
        return "erpboss";
    }

    @Override
    public String getAppID() {
        return "YOUR_MMP_APP_ID";
    }

    @Override
    public String getAppName() {
        return "erpboss";
    }

    @Override
    public int getAppVersionCode() {
        // Version code and name are fixed constants, not read from the package.
        return 3220409;
    }

    @Override
    public String getAppVersionName() {
        return "3.22.409";
    }

    @Override
    public boolean isProdEnv() {
        return true;
    }

    @Override
    public com.meituan.mmp.lib.map.LocationLoader newLocationLoader() {
        // No location loader is provided; callers receive null.
        return null;
    }

}
