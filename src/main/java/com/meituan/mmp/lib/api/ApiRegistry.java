/*
 * Holds one module factory per named API and passes them all to MMPEnvHelper in a single pass.
 * Callers assign the public factory fields first and then call registerApis. That method reads the
 * fields at the moment it runs, so a factory assigned afterwards is not picked up by that call.
 * Every name goes through registerWXApi except showCategoryEntry, which goes through
 * registerPrivateApi, and only scanCode carries a permission list.
 */
package com.meituan.mmp.lib.api;

import com.meituan.mmp.lib.api.device.AbsScanCodeModule;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.MMPEnvHelper;

public class ApiRegistry {

    public ModuleFactory<?> mtLoginHandler;
    public ModuleFactory<?> loginHandler;
    public ModuleFactory<?> mtCheckSessionHandler;
    public ModuleFactory<?> checkSessionHandler;
    public ModuleFactory<?> getUserInfoHandler;
    /**
     * Typed more narrowly than its neighbours, so only a factory that produces GetMTUserInfoApi
     * can be assigned here.
     */
    public ModuleFactory<AbsUserModule.GetMTUserInfoApi> getMTUserInfoHandler;
    public ModuleFactory<?> getPhoneNumberHandler;
    public ModuleFactory<?> authorizeFailHandler;
    public ModuleFactory<?> openLocationHandler;
    public ModuleFactory<?> openPOILocationHandler;
    public ModuleFactory<?> chooseLocationHandler;
    public ModuleFactory<?> mtShareHandler;
    public ModuleFactory<?> shareHandler;
    /**
     * Likewise limited to factories that yield ScanCodeApi, the one module that is registered with
     * a permission below.
     */
    public ModuleFactory<AbsScanCodeModule.ScanCodeApi> scanCodeHandler;
    public ModuleFactory<?> mtRequestPaymentHandler;
    public ModuleFactory<?> openPaymentCommissionContractHandler;
    public ModuleFactory<?> chooseInvoiceTitleHandler;
    public ModuleFactory<?> chooseAddressHandler;
    public ModuleFactory<?> getSelectedCityInfoHandler;
    public ModuleFactory<?> getRiskControlFingerprintHandler;
    public ModuleFactory<?> getUTMFromKNBHandler;
    public ModuleFactory<?> showCategoryEntryHandler;

    /**
     * Declared final, so subclasses can fill in the fields but cannot change the name-to-factory
     * mapping or the permissions passed here.
     */
    public final void registerApis() {
        MMPEnvHelper.registerWXApi("mtLogin", null, this.mtLoginHandler);
        MMPEnvHelper.registerWXApi("login", null, this.loginHandler);
        MMPEnvHelper.registerWXApi("mtCheckSession", null, this.mtCheckSessionHandler);
        MMPEnvHelper.registerWXApi("checkSession", null, this.checkSessionHandler);
        MMPEnvHelper.registerWXApi("getUserInfo", null, this.getUserInfoHandler);
        MMPEnvHelper.registerWXApi("getMTUserInfo", null, this.getMTUserInfoHandler);
        MMPEnvHelper.registerWXApi("getPhoneNumber", null, this.getPhoneNumberHandler);
        MMPEnvHelper.registerWXApi("authorizeFail", null, this.authorizeFailHandler);
        MMPEnvHelper.registerWXApi("openLocation", null, this.openLocationHandler);
        MMPEnvHelper.registerWXApi("openPOILocation", null, this.openPOILocationHandler);
        MMPEnvHelper.registerWXApi("chooseLocation", null, this.chooseLocationHandler);
        MMPEnvHelper.registerWXApi("mtShare", null, this.mtShareHandler);
        MMPEnvHelper.registerWXApi("share", null, this.shareHandler);
        // The only call that passes a permission array, holding android.permission.CAMERA; every
        // other call here passes null.
        MMPEnvHelper.registerWXApi("scanCode", new String[]{"android.permission.CAMERA"}, this.scanCodeHandler);
        MMPEnvHelper.registerWXApi("mtRequestPayment", null, this.mtRequestPaymentHandler);
        MMPEnvHelper.registerWXApi("openPaymentCommissionContract", null, this.openPaymentCommissionContractHandler);
        MMPEnvHelper.registerWXApi("chooseInvoiceTitle", null, this.chooseInvoiceTitleHandler);
        MMPEnvHelper.registerWXApi("chooseAddress", null, this.chooseAddressHandler);
        MMPEnvHelper.registerWXApi("getSelectedCityInfo", null, this.getSelectedCityInfoHandler);
        MMPEnvHelper.registerWXApi("getRiskControlFingerprint", null, this.getRiskControlFingerprintHandler);
        MMPEnvHelper.registerWXApi("getUTMFromKNB", null, this.getUTMFromKNBHandler);
        // The single name registered through registerPrivateApi instead of registerWXApi.
        MMPEnvHelper.registerPrivateApi("showCategoryEntry", null, this.showCategoryEntryHandler);
    }
}
