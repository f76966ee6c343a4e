/*
 * An abstract hook object that a host subclasses and passes to AccountManager.setSettings, which
 * also shares it with AccountSession. Every abstract getter must be supplied. The concrete ones
 * are defaults a host may override, returning an empty string, 0 or false unless they forward to
 * another getter.
 */
package unnamed;

import com.components.erp.lib.bean.AddressInfo;
import com.components.erp.lib.bean.ExtraLoginInfo;
import com.components.erp.lib.bean.ProtocolInfo;
import com.meituan.epassport.theme.EPassportTheme;

/**
 * What the host app tells the account and store-opening screens about itself. The host overrides
 * the abstract values; the others keep the defaults below.
 */
public abstract class AccountSettings {

    public abstract AddressInfo getAddressInfo();

    public abstract int getPartType();

    public abstract int getLoginRequestCode();

    public abstract String getUuid();

    public abstract String getAppKey();

    public abstract String getDefaultLoginName();

    public abstract boolean isDebug();

    public abstract boolean isLogEnabled();

    public abstract ProtocolInfo getProtocolInfo();

    public abstract String getLoginTitle();

    /**
     * 10 is the account type that must choose a business category when it opens a store.
     */
    public abstract int getAccountType();

    /**
     * One of Dev, Beta, Test, SwimLane, Staging and Online.
     */
    public abstract String getEnv();

    public abstract String getRegisterUrl();

    public abstract int getBgSource();

    public abstract int getLoginPlatform();

    public abstract String getPartKey();

    public abstract String getBrand();

    public abstract String getServicePhone();

    public abstract AccountConfig.Extra getExtraConfig();

    public abstract EPassportTheme getTheme();

    public abstract ExtraLoginInfo getExtraLoginInfo();

    public abstract String getPartnerId();

    public abstract String getPartnerExtra();

    public String getAppSecret() {
        return "";
    }

    public String getAppName() {
        // Forwards to getPartnerId, so a host that overrides only getPartnerId gets the same value
        // here.
        return getPartnerId();
    }

    public String getVersionName() {
        return "";
    }

    public String getWaimaiAppKey() {
        return "";
    }

    public String getWaimaiAppSecret() {
        return "";
    }

    public String getPrivacyUrl() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    /**
     * AccountManager.getBusinessType turns this into text, so the default yields "0" there.
     */
    public int getBusinessId() {
        return 0;
    }

    public int getPlatform() {
        // Forwards to getLoginPlatform unless overridden on its own.
        return getLoginPlatform();
    }

    /**
     * -1: no device-type header is sent
     */
    public int getDeviceType() {
        return -1;
    }

    public boolean hideRegisterInLogin() {
        return false;
    }

    public boolean isRegisterGuideEnabled() {
        return false;
    }
}
