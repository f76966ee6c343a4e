/*
 * Keeps process-wide login state in one enum instance: the init params, the caller's callbacks for
 * login, phone binding, back press, forgot and sign-up, the bind-phone result and two
 * background-source values. initAccountParams must run before getAccountParams, isERP or
 * isServicePhone, because those throw until the params are stored. The reset methods clear a
 * callback only when the given activity is missing or finishing, so an activity that is not
 * finishing keeps its callback.
 */
package com.meituan.epassport.constants;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.utils.EpassportPrint;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 账户全局控制器
 */

public enum AccountGlobal {
    INSTANCE;
    private static final String TAG = "AccountGlobal";
    /**
     * An AtomicReference lets the first initialization win through compareAndSet, while a set with
     * assign can still replace it.
     */
    public AtomicReference<BizInitParams> mAccountParamsAr = new AtomicReference<>();
    public EPassportSDK.ILoginCallback mLoginCallback;//回调
    public EPassportSDK.IBindPhoneCallback mIbindPhoneCallback;
    public EPassportSDK.IBackPressedCallback mBackPressedCallback;
    public EPassportSDK.IForgotCallback mIForgotCallback;
    public EPassportSDK.ISignUpCallback mISignUpCallback;
    private BizInfoResult mBindPhoneData;
    private int verifyBgsource;

    private int originalBgSource;


    public int getVerifyBgsource() {
        return verifyBgsource;
    }

    public void setVerifyBgsource(int verifyBgsource) {
        this.verifyBgsource = verifyBgsource;
    }

    public int getOriginalBgSource() {
        return originalBgSource;
    }

    public BizInfoResult getBindPhoneData() {
        return mBindPhoneData;
    }

    public void setBindPhoneData(BizInfoResult data) {
        mBindPhoneData = data;
    }

    /**
     * originalBgSource is copied on every call, even when the stored params are not replaced.
     */
    public void initAccountParams(BizInitParams bizInitParams, boolean assign) {
        originalBgSource = bizInitParams.getBgSource();
        // The caller passes the SDK's log-debug flag as assign, so in that case any earlier params
        // are overwritten.
        if (assign) {
            mAccountParamsAr.set(bizInitParams);
        }
        // Stores the params only if none are held yet; otherwise it just logs the current value.
        if (!mAccountParamsAr.compareAndSet(null, bizInitParams)) {
            EpassportPrint.d(TAG, "BizInitParams has already initialized: " + mAccountParamsAr.get());
        }
    }

    public BizInitParams getAccountParams() {
        // Fails fast instead of returning null, so callers such as produceAccount never get null
        // params.
        if (mAccountParamsAr.get() == null) {
            throw new RuntimeException("You must call initAccountParams first!!");
        }
        return mAccountParamsAr.get();
    }

    /**
     *是否为erp
     */
    public boolean isERP() {
        // Any non-zero part type counts here; the same test turns the tenant field on in
        // AsyncFetchParam.
        return getAccountParams().getPartType() != 0;
    }

    /**
     * 是否携带servicePhone
     */
    public boolean isServicePhone() {
        return getAccountParams().getBizServicePhone() != null;
    }

    /**
     * 注册回调
     */
    public void initLoginCallback(EPassportSDK.ILoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    public EPassportSDK.ILoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    /**
     * Activity finish 后 重置参数
     */
    public void resetLoginCallback(FragmentActivity activity) {
        // A null activity is treated like a finishing one, so the callback is cleared.
        if (activity == null || activity.isFinishing()) {
            mLoginCallback = null;
        }
    }

    public void resetBindPhoneCallback(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            mIbindPhoneCallback = null;
        }
    }

    public void initBindPhoneCallback(EPassportSDK.IBindPhoneCallback callback) {
        mIbindPhoneCallback = callback;
    }

    /**
     * 注册返回键回调
     */
    public void initBackPressedCallback(EPassportSDK.IBackPressedCallback callback) {
        mBackPressedCallback = callback;
    }

    /**
     * 注册注册页回调
     */
    public void initSignUpCallback(EPassportSDK.ISignUpCallback callback) {
        mISignUpCallback = callback;
    }

    public EPassportSDK.IBindPhoneCallback getBindPhoneCallback() {
        return mIbindPhoneCallback;
    }

    public EPassportSDK.IBackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    public EPassportSDK.ISignUpCallback getSignUpCallback() {
        return mISignUpCallback;
    }


    public void resetSignUpCallback(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            mISignUpCallback = null;
        }
    }

}
