/*
 * Holds the host app's required-parameter provider as a lazy singleton and turns it into the SDK's
 * setup. setParamInterface copies the provider's values into a BizInitParams, stores them in
 * AccountGlobal and sets tenant-field visibility from the part type. The two Observable factories
 * then ask the same provider for a fingerprint and a UUID each time they are subscribed, so
 * setParamInterface has to run before either is subscribed.
 */
package com.meituan.epassport.constants;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.BizThemeManager;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class AsyncFetchParam {
    private static AsyncFetchParam mInstance;
    private EPassportSDK.IRequiredParams mParamInterface;

    public EPassportSDK.IRequiredParams getParamInterface() {
        return mParamInterface;
    }

    /**
     * Each call builds a fresh BizInitParams, with utmMedium fixed to "android" and utmTerm taken
     * from the app version.
     */
    public void setParamInterface(EPassportSDK.IRequiredParams paramInterface) {
        this.mParamInterface = paramInterface;
        BizInitParams bizInitParams = new BizInitParams();
        bizInitParams.setAppKey(paramInterface.getAppKey());
        bizInitParams.setAppSecret(paramInterface.getAppSecret());
        bizInitParams.setUtmMedium("android");
        bizInitParams.setBgSource(paramInterface.getBgSource());
        bizInitParams.setUtmTerm(paramInterface.getAppVersion());
        bizInitParams.setPartType(paramInterface.getPartType());
        bizInitParams.setBizServicePhone(paramInterface.getBizServicePhone());
        bizInitParams.setSubBrandWaimaiAppKey(paramInterface.getSubBrandWaimaiAppKey());
        bizInitParams.setSubBrandWaimaiAppSecret(paramInterface.getSubBrandWaimaiAppSecret());
        // Whether this replaces earlier params depends on the provider's log-debug flag, as
        // explained in initAccountParams.
        AccountGlobal.INSTANCE.initAccountParams(bizInitParams, paramInterface.getLogDebug());

        // Non-zero part type shows the tenant input and zero hides it, matching the isERP test.
        if (bizInitParams.getPartType() != 0) {
            BizThemeManager.THEME.setShowTenant(true);
        } else {
            BizThemeManager.THEME.setShowTenant(false);
        }
    }

    private AsyncFetchParam() {

    }

    /**
     * Lazy double-checked creation; every caller shares one instance.
     */
    public static AsyncFetchParam getInstance() {
        if (mInstance == null) {
            synchronized (AsyncFetchParam.class) {
                if (mInstance == null) {
                    mInstance = new AsyncFetchParam();
                }
            }
        }
        return mInstance;
    }

    public Observable<String> fingerPrintRequestObservable() {
        // Nothing runs until subscription, and each subscriber triggers a new getFingerPrint call
        // on the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        String fingerprint = mParamInterface.getFingerPrint();
                        // A null fingerprint is sent as an empty string, so subscribers always get
                        // a non-null value; an IOException goes to onError instead, with no
                        // onNext.
                        subscriber.onNext(fingerprint != null ? fingerprint : "");
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    public Observable<String> uuidRequestObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        String uuid = mParamInterface.getUUID();
                        // The same null-to-empty rule as the fingerprint applies to the UUID.
                        subscriber.onNext(uuid != null ? uuid : "");
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

}
