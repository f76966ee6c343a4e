/*
 * Sets up the EPassport SDK for the app. install2 prepares the device fingerprint provider, picks
 * the theme from the runtime config or builds a default one, installs the SDK with required
 * parameters that read the runtime config on each call, then sets the environment, turns on tenant
 * input and registers LoginHook. getTheme applies the same config-or-default choice for other
 * callers.
 */
package unnamed;

import android.text.TextUtils;

import com.components.erp.platform.util.AppUtils2;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.EPassportTheme;
import com.sankuai.erp.settle.lib.R;

/**
 * 管理 EPassport 安装
 *
 */
public final class PassportManager {

    private PassportManager() {
    }

    static PassportManager instance;

    public static PassportManager getInstance() {
        if (instance == null) {
            instance = new PassportManager();
        }
        return instance;
    }

    /**
     * SDK 预安装
     */
    public void install2() {
        // Done first so the provider is ready before anything asks DeviceFingerprint for data.
        DeviceFingerprint.getInstance().initProvider();

        // A theme from the runtime config takes precedence; the built default is used only when it
        // is null.
        EPassportTheme epassportTheme = AppRuntime.getInstance().getConfig().getTheme();
        if (epassportTheme == null) {
            epassportTheme = buildTheme();
        }
        EPassportSDK.getInstance().install(AppUtils2.getApplication(),
                epassportTheme, new EPassportSDK.IRequiredParams() {
                    // Each getter reads AppRuntime's config when the SDK calls it, not at install
                    // time, so values reflect the config at the moment they are asked for.
                    @Override
                    public String getAppKey() {
                        return AppRuntime.getInstance().getConfig().getAppKey();
                    }

                    @Override
                    public String getAppSecret() {
                        return AppRuntime.getInstance().getConfig().getAppSecret();
                    }

                    @Override
                    public String getAppVersion() {
                        String versionName = AppRuntime.getInstance().getConfig().getVersionName();
                        // An empty or null version name falls back to "1.0.0".
                        if (!TextUtils.isEmpty(versionName)) {
                            return versionName;
                        }
                        return "1.0.0";
                    }

                    @Override
                    public int getBgSource() {
                        return AppRuntime.getInstance().getConfig().getBgSource();
                    }

                    @Override
                    public String getBizServicePhone() {
                        return null;
                    }

                    @Override
                    public boolean getLogDebug() {
                        return true;
                    }


                    @Override
                    public String getSubBrandWaimaiAppKey() {

                        return AppRuntime.getInstance().getConfig().getWaimaiAppKey();
                    }

                    @Override
                    public String getSubBrandWaimaiAppSecret() {
                        return AppRuntime.getInstance().getConfig().getWaimaiAppSecret();
                    }

                    @Override
                    public String getUUID() {
                        return AppRuntime.getInstance().getConfig().getUuid();
                    }

                    @Override
                    public int getPartType() {
                        return AppRuntime.getInstance().getConfig().getPartType();
                    }

                    @Override
                    public String getFingerPrint() {
                        return "fingerprint";
                    }
                });

        // The environment code comes from getEnvType, e.g. Test gives 1 and Online gives 4.
        EPassportSDK.getInstance().setEnv(getEnvType());
        EPassportSDK.getInstance().showTenantInput(true);
        EpassportPlugins.getInstance().registerEpassportLoginHook(new LoginHook());
    }


    //获取环境类型
    private int getEnvType() {
        int result;
        // Maps the EnvConfig name to the SDK environment code: Dev and Beta give 0, Test and
        // SwimLane 1, Staging 3, Online 4; any other name also gives 0, the same as Dev. No name
        // maps to 2.
        switch (EnvConfig.getEnv()) {
            case "Dev":
            case "Beta":
                result = 0;
                break;

            case "Test":
            case "SwimLane":
                result = 1;
                break;

            case "Staging":
                result = 3;
                break;

            case "Online":
                result = 4;
                break;

            default:
                result = 0;
        }
        return result;
    }

    private EPassportTheme buildTheme() {
        // Default theme: white toolbar and background, black title, orange theme colour,
        // account-or-mobile login, tenant and region code shown, login warning text hidden, and
        // registration in login shown unless the config asks to hide it.
        return new EPassportTheme.Builder()
                .toolbarBackgroundColor(R.color.color_white)
                .toolbarTitleColor(R.color.color_black)
                .buttonDrawable(R.drawable.passport_epassport_btn_background)
                .themeColor(R.color.passport_orange)
                .themeId(R.style.passport_EPassportTheme)
                .loginType(EPassportTheme.LoginType.ACCOUNT_MOBILE)
                .backButtonDrawable(R.drawable.passport_arrow_back)
                .backgroundColor(R.color.color_white)
                .showLoginWarningTxt(false)
                .showTenant(true)
                .showRegionCode(true)
                .showRegisterInLogin(!AppRuntime.getInstance().getConfig().hideRegisterInLogin())
                .build();
    }

    public EPassportTheme getTheme() {
        // Same choice as install2: the config theme if set, otherwise a freshly built default on
        // each call.
        if (AppRuntime.getInstance().getConfig().getTheme() != null) {
            return AppRuntime.getInstance().getConfig().getTheme();
        } else {
            return buildTheme();
        }
    }
}
