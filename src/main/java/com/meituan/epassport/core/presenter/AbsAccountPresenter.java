/*
 * Runs an account-and-password login as an Rx pipeline. Subclasses put request parameters into
 * mAccountMap through initPassportData, and execute() starts a PassportObservableLoader. That
 * loader subscribes to getObservable() and reports back through onSubscribe, onNext and onFailed.
 * Some server outcomes are turned into dialogs instead of results: error 2002 opens SMS
 * verification, Yoda-type errors open Yoda verification, and weak passwords or sensitive account
 * fields open change dialogs. Each of these dismisses loading and lets nothing reach onNext. SMS
 * and Yoda callbacks re-run the login with extra parameters merged into mAccountMap, while the
 * weak-password and sensitive-field dialogs hand their user straight to the owner. onDestroy nulls
 * the owner, so isAlive becomes false afterwards.
 */
package com.meituan.epassport.core.presenter;

import android.os.Bundle;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.SMSVerificationFragment;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.meituan.epassport.component.WeakPasswordFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.IExecutor;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.core.basis.ControllerPresenter;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.DialogFragmentProvider;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;


public abstract class AbsAccountPresenter implements IExecutor<AccountLoginInfo>, PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>>,
        ControllerPresenter {

    /**
     * Holds the request parameters sent to loginWithAccountV2. The SMS dialog arguments are read
     * from its login, password, part_key, part_type and dynamic_bg_source keys.
     */
    protected Map<String, String> mAccountMap;

    private ViewControllerOwner<BizApiResponse<User>> owner;

    /**
     * Collects every loader subscription so that unSubscribe can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private PassportObservableLoader<BizApiResponse<User>> mLoader;
    /**
     * When extra parameters arrive, this is handed back to initPassportData so the base request is
     * rebuilt before they are merged in.
     */
    protected AccountLoginInfo mLoginInfo;
    /**
     * Set by the Yoda callback so that the re-run's onSubscribe skips showLoading once;
     * onSubscribe then resets it.
     */
    private boolean callFromYoda;
    /**
     * Built inside isNeedYoda(ServerException) and read right afterwards by
     * onErrorYodaVerification.
     */
    private YodaVerificationProvider.YodaMessage mYodaMessage;

    private SimpleDialogFragment.DialogListener<Map<String, String>> smsListener;
    private SimpleDialogFragment.DialogListener<User> weakListener;
    private SimpleDialogFragment.DialogListener<User> senseListener;

    public AbsAccountPresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        mCompositeSubscription = new CompositeSubscription();
        this.owner = owner;
        this.mAccountMap = new HashMap<>();
        smsListener = data -> {
            // The SMS dialog returns extra request parameters, and the login is retried with them
            // merged in.
            if (isAlive()) AbsAccountPresenter.this.execute(data);
        };
        weakListener = data -> {
            // The weak-password result still goes through the sensitive-field check, so a user
            // with a sensitive field gets that dialog instead of a success.
            BizApiResponse<User> result = new BizApiResponse<>(data, null);
            if (!filterSensitiveWords(result)) return;
            owner.onPostSuccess(result);
        };
        senseListener = data -> {
            BizApiResponse<User> result = new BizApiResponse<>(data, null);
            if (!isAlive()) return;
            owner.onPostSuccess(result);
        };
    }

    /**
     * Turns login info into entries of mAccountMap. It runs before each login started with new
     * info, and before a re-run that brings extra parameters.
     */
    protected abstract void initPassportData(AccountLoginInfo loginInfo);

    @Override
    public Observable<BizApiResponse<User>> getObservable() {
        // Fingerprint and uuid are supplied to execLogin. Results are moved to the main thread
        // before the handlers run, because the handlers open dialogs. Error 2002 is consumed by
        // the SMS handler before the Yoda handler sees anything. The weak-password filter runs
        // before the sensitive-field filter, so a weak password takes precedence.
        return ObservableUtil
                .appendParams((f, u) -> AbsAccountPresenter.this.execLogin(f, u))
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(this::onErrorSMSVerification)
                .onErrorResumeNext(this::onErrorYodaVerification)
                .filter(this::filterWeakPassword)
                .filter(this::filterSensitiveWords);
    }

    @Override
    public void onNext(BizApiResponse<User> t) {
        if (!isAlive()) return;
        owner.dismissLoading();
        owner.onPostSuccess(t);
    }

    @Override
    public void onFailed(Throwable e) {
        if (!isAlive()) return;
        owner.dismissLoading();
        // ExceptionHandler shows the error to the user and converts it into the EpassportException
        // given to the owner.
        EpassportException ex = ExceptionHandler.showUserError(owner, e);
        owner.onPostFailure(ex);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onSubscribe() {
        if (!callFromYoda) {
            owner.showLoading();
        } else {
            callFromYoda = false;
        }
    }

    @Override
    public void execute(AccountLoginInfo loginInfo) {
        initPassportData(loginInfo);
        execute();
    }

    @Override
    public void execute() {
        // The loader is created on first use and reused afterwards. When start() returns null,
        // nothing is tracked.
        if (mLoader == null) mLoader = PassportObservableLoader.newInstance(this);
        Subscription subscribe = mLoader.start();
        if (subscribe != null) mCompositeSubscription.add(subscribe);
    }

    @Override
    public void execute(Map<String, String> extMap) {
        // If the map is null or empty, the login re-runs with the parameters unchanged. Otherwise
        // the base parameters are rebuilt and the extra keys are laid over them, so for example
        // request_code and response_code are added or overwritten.
        if (extMap != null && !extMap.isEmpty()) {
            initPassportData(mLoginInfo);
            mAccountMap.putAll(extMap);
        }
        execute();
    }

    @Override
    public void unSubscribe() {
        // clear() cancels running requests but leaves the composite usable for later execute
        // calls.
        mCompositeSubscription.clear();
        owner.dismissLoading();
    }

    @Override
    public void onDestroy() {
        owner = null;
    }

    /**
     * Returning true lets the response through, and returning false drops it. A null result or
     * null user passes. If any of the contact, login or name flags equals 1 (for example
     * loginSensitive 1 with the others 0), the user is saved, the change dialog is shown, and
     * nothing reaches onNext.
     */
    protected boolean filterSensitiveWords(BizApiResponse<User> result) {
        if (!isAlive()) return false;
        if (result == null) return true;
        User user = result.getData();
        if (user == null) return true;
        boolean filter = user.getContactSensitive() == 1 || user.getLoginSensitive() == 1 || user.getNameSensitive() == 1;
        if (!filter) return true;
        StoreDelegate.saveUserInfo(owner.getActivity(), user);
        showChangeSensitiveDialog(user);
        owner.dismissLoading();
        return false;
    }

    protected void showChangeSensitiveDialog(User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        // If the dialog cannot be created, the error is only printed.
        try {
            DialogFragmentProvider.of(owner.getOwnerFragmentManager(), SensetiveModifyFragment.class, senseListener, bundle);
        } catch (EpassportException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAlive() {
        return Utils.isAlive(owner);
    }

    final Observable<BizApiResponse<User>> execLogin(String fingerPrint, String uuid) {
        // Fingerprint and uuid are written into the shared global params before each request,
        // while mAccountMap itself is sent unchanged.
        BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setFingerPrint(fingerPrint);
        accountParams.setUuid(uuid);
        return ApiHelper.getInstance().loginWithAccountV2(mAccountMap);
    }

    final boolean filterWeakPassword(BizApiResponse<User> data) {
        // When a subclass turns this check off, every response passes through it. A response
        // counts as weak only when it succeeded and its user is flagged weak. If the dialog cannot
        // be shown, the response continues to the sensitive-field filter as a normal login.
        if (!isNeedWeakPassWord()) return true;
        if (!isAlive()) return false;
        boolean isWeak = data != null && data.isSuccess() && data.getData().isWeakPassword();
        if (isWeak) {
            StoreDelegate.saveUserInfo(owner.getActivity(), data.getData());
            try {
                callWeakPassword();
            } catch (EpassportException e) {
                return true;
            }
            owner.dismissLoading();
            return false;
        }
        return true;
    }

    private void callWeakPassword() throws EpassportException {
        DialogFragmentProvider.of(owner.getOwnerFragmentManager(), WeakPasswordFragment.class, weakListener, null);
    }

    final Observable<BizApiResponse<User>> onErrorSMSVerification(Throwable throwable) {
        if (!isAlive()) return Observable.error(throwable);
        if (throwable instanceof ServerException) {
            ServerException ex = (ServerException) throwable;
            // For code 2002, the SMS dialog opens with the current credentials, loading is
            // dismissed, and the stream completes empty without calling onNext or onFailed.
            if (ex.code == 2002) {
                try {
                    callSMSVerificationDialog(ex);
                } catch (EpassportException e) {
                    Observable.error(e);
                }
                owner.dismissLoading();
                return Observable.empty();
            }
        }
        return Observable.error(throwable);
    }

    private void callSMSVerificationDialog(ServerException ex) throws EpassportException {
        Bundle args = new Bundle();
        args.putString("login", mAccountMap.get("login"));
        args.putString("password", mAccountMap.get("password"));
        args.putString("maskmobile", ex.getMaskMobile());

        args.putString("partKey", mAccountMap.get("part_key"));
        args.putString("partType", mAccountMap.get("part_type"));

        args.putString("mBgSource", mAccountMap.get("dynamic_bg_source"));
        DialogFragmentProvider.of(owner.getOwnerFragmentManager(), SMSVerificationFragment.class, smsListener, args);
    }

    final Observable<BizApiResponse<User>> onErrorYodaVerification(Throwable e) {
        if (!isAlive()) return Observable.error(e);
        if (e instanceof ServerException && isNeedYoda((ServerException) e)) {
            try {
                // The call to isNeedYoda just above stores mYodaMessage, so it has to run before
                // this line. If starting Yoda throws, that exception goes on to onFailed in place
                // of the server error.
                YodaVerificationProvider.of(owner.getActivity(), mYodaMessage);
            } catch (Exception ex) {
                return Observable.error(ex);
            }
            owner.dismissLoading();
            return Observable.empty();
        }
        return Observable.error(e);
    }

    private boolean isNeedYoda(ServerException ex) {
        if (!isNeedYoda()) return false;
        YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda(ex);
        if (!builder.isNeedYoda()) return false;
        // The callback sends Yoda's request and response codes back as extra parameters and flags
        // the re-run so it shows no loading dialog. Its null return value is unused here.
        builder.fun2((requestCode, responseCode) -> {
            AbsAccountPresenter.this.callFromYoda = true;
            Map<String, String> extMap = new HashMap<>();
            extMap.put("request_code", requestCode);
            extMap.put("response_code", responseCode);
            AbsAccountPresenter.this.execute(extMap);
            return null;
        });
        mYodaMessage = builder.build();
        return true;
    }

    /**
     * When this returns false, the weak-password filter lets every response through unchanged.
     */
    protected abstract boolean isNeedWeakPassWord();

    /**
     * When this returns false, Yoda errors fall through as ordinary failures to onFailed.
     */
    protected abstract boolean isNeedYoda();
}
