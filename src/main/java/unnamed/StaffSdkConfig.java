/*
 * Gives the staff SDK fixed app identity values, the device and user ids read from the application
 * instance, and a request interceptor built from that instance. The constant values come back
 * unchanged on every call. Each getInterceptor call builds a new interceptor.
 */
package unnamed;

import com.meituan.android.common.candy.MtRetrofitInterceptor;
import com.meituan.erp.staffsdk.StaffSDKInfoProvider;
import com.meituan.sankuai.erpboss.BossApplication;
import com.sankuai.meituan.retrofit2.Interceptor;

public class StaffSdkConfig extends StaffSDKInfoProvider {
    @Override
    public int getAppType() {
        return 3;
    }

    @Override
    public String getDeviceId() {
        // Read from the application singleton on each call, so it returns whatever value the
        // application holds at that time.
        return BossApplication.instance.getDeviceUuid();
    }

    @Override
    public String getAppVersion() {
        return "3.22.409";
    }

    @Override
    public String getAppName() {
        return "androidboss";
    }

    @Override
    public int getAppCode() {
        return 101;
    }

    @Override
    public String getUserIdentification() {
        return BossApplication.instance.getUserIdentification();
    }

    @Override
    public int getClientType() {
        return 1;
    }

    @Override
    public String getSource() {
        return "erpboss";
    }


    @Override
    public Interceptor getInterceptor() {
        return new MtRetrofitInterceptor(BossApplication.instance);
    }
}
