/*
 * Lazily created singleton that wraps a DFPInfoProvider and asks MTGuard for device fingerprint
 * data with it. initProvider must run before getFingerprint, otherwise the provider passed on is
 * still null; PassportManager.install2 calls it first.
 */
package unnamed;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;

/**
 * 设备指纹
 */

public final class DeviceFingerprint {
    private static DeviceFingerprint instance;

    private DeviceFingerprint() {
    }

    public static DeviceFingerprint getInstance() {
        if (instance == null) {
            instance = new DeviceFingerprint();
        }
        return instance;
    }

    private DFPInfoProvider provider;

    /**
     * Calls MTGuard on each invocation; nothing is cached here.
     */
    public String getFingerprint() {
        return MTGuard.deviceFingerprintData(provider);
    }

    public void initProvider() {
        provider = new DFPInfoProvider() {
            @Override
            public String getMagicNumber() {
                return "638338124";
            }

            @Override
            public String getUUID() {
                // Read from the runtime config at each call, so the current uuid is reported
                // rather than the one at setup.
                return AppRuntime.getInstance().getConfig().getUuid();
            }

            @Override
            public String business() {
                return "DP";
            }

            @Override
            public String dpid() {

                return "DP";
            }

            @Override
            public String getChannel() {
                // Channel, push token and optional data are reported as null.
                return null;
            }

            @Override
            public String getPushToken() {
                return null;
            }

            @Override
            public String optional() {
                return null;
            }

            @Override
            public String source() {
                return "DP";
            }

        };
    }

}
