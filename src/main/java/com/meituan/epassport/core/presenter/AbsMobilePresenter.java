/*
 * Runs a login with a mobile number and SMS code, and screens the result before the owning view
 * sees it. execute() creates or reuses a PassportObservableLoader, which subscribes to
 * getObservable(). getObservable() obtains a fingerprint and uuid, stores them on the global
 * account params and asks the subclass's generateRequest() for the request. The responses are
 * moved to the main thread and pass through a weak-password filter and then a sensitive-word
 * filter. A filter that opens a dialog drops the response, and that dialog's listener later hands
 * the user to the owner. The owner is shared state: onDestroy nulls it, and onNext, onFailed and
 * both filters check isAlive first.
 */
package com.meituan.epassport.core.presenter;

import android.os.Bundle;

import com.meituan.epassport.EpassportException;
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
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;


/**
 * 手机登录抽象类
 * 内部处理弱密码、敏感词
 */
public abstract class AbsMobilePresenter implements IExecutor<MobileLoginInfo>, PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>>,ControllerPresenter {

    /**
     * Passed to initLoginInfo by execute(Map); this class itself never assigns it.
     */
    protected MobileLoginInfo loginInfo;
    /**
     * Extra request parameters merged in by execute(Map); putAll overwrites equal keys, and
     * nothing in this class clears or reads the map.
     */
    protected Map<String, String> mobileMap = new HashMap<>();
    private ViewControllerOwner<BizApiResponse<User>> owner;
    private PassportObservableLoader<BizApiResponse<User>> mLoader;
    /**
     * Collects every subscription the loader starts so that unSubscribe can cancel them; clear()
     * leaves the composite usable for later execute calls.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Called when the weak-password dialog reports an updated user.
     */
    private SimpleDialogFragment.DialogListener<User> weakListener;
    private SimpleDialogFragment.DialogListener<User> senseListener;

    public AbsMobilePresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        this.owner = owner;
        mCompositeSubscription = new CompositeSubscription();
        weakListener = new SimpleDialogFragment.DialogListener<User>() {
            @Override
            public void onChanged(User user) {
                // The weak-password step is done, but the user can still trip the sensitive-word
                // check, so a second dialog may hold back success.
                BizApiResponse<User> tokenInfo = new BizApiResponse<User>(user, null);
                if (filterSensitiveWords(tokenInfo)) {
                    owner.onPostSuccess(tokenInfo);
                }
            }
        };
        // Called when the sensitive-word dialog reports an updated user; it delivers the user
        // straight to the owner with no further filtering.
        senseListener = new SimpleDialogFragment.DialogListener<User>() {
            @Override
            public void onChanged(User user) {
                final BizApiResponse<User> response = new BizApiResponse<>(user, null);
                // The screen may have been destroyed while the dialog was open.
                if (isAlive()) {
                    owner.onPostSuccess(response);
                }
            }
        };
    }


    @Override
    public void unSubscribe() {
        // Hides the loading indicator before cancelling, so a request cut off on pause does not
        // leave the spinner showing.
        owner.dismissLoading();
        mCompositeSubscription.clear();
    }

    @Override
    public void onDestroy() {
        // Drops the view reference so the presenter stops holding the screen after it is gone.
        owner = null;
    }

    @Override
    public boolean isAlive() {
        return Utils.isAlive(owner);
    }

    /**
     * 生成获取Observable的抽象方法
     *
     * @return Observable<BizApiResponse<User>>
     */
    protected abstract Observable<BizApiResponse<User>> generateRequest();

    /**
     * 初始化登陆参数
     */
    protected abstract void initLoginInfo(MobileLoginInfo loginInfo);

    /**
     * 是否弱密码校验
     */
    protected abstract boolean isNeedWeakPassWord();


    @Override
    public Observable<BizApiResponse<User>> getObservable() {
        // appendParams supplies the fingerprint and uuid to execLogin. observeOn moves the results
        // to the main thread before the filters run, because the filters show dialogs and call the
        // owner. The weak-password filter runs first, so a response it drops never reaches the
        // sensitive-word check, and a dropped response never reaches onNext.
        return ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String finger, String uuid) {
                return execLogin(finger, uuid);
            }
        }).compose(RxTransformer.<User>handleResumeResult()).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<BizApiResponse<User>, Boolean>() {
            @Override
            public Boolean call(BizApiResponse<User> t) {
                // 弱密码过滤
                return filterWeakPassword(t);
            }
        }).filter(new Func1<BizApiResponse<User>, Boolean>() {
            @Override
            public Boolean call(BizApiResponse<User> t) {
                //过滤持有敏感词登陆返回用户
                return filterSensitiveWords(t);
            }
        });
    }

    /**
     * 设置指纹和uuid到登陆参数中
     */
    final Observable<BizApiResponse<User>> execLogin(String fingerPrint, String uuid) {
        // Fingerprint and uuid are written to the shared AccountGlobal params before
        // generateRequest is called, so they are already set when the subclass builds its request.
        final BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setFingerPrint(fingerPrint);
        accountParams.setUuid(uuid);
        return generateRequest();
    }


    @Override
    public void execute() {
        // The loader is created on the first execute and reused afterwards; each non-null
        // subscription it returns is tracked so it can be cancelled.
        if (mLoader == null) {
            mLoader = PassportObservableLoader.<BizApiResponse<User>>newInstance(this);
        }
        Subscription subscription = mLoader.start();
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * 显示重置弱密码Dialog
     */
    private void callChangeDialog() throws EpassportException {

        // Passes no bundle; an EpassportException from the provider reaches filterWeakPassword.
        DialogFragmentProvider.of(owner.getOwnerFragmentManager(), WeakPasswordFragment.class, weakListener, null);

    }

    /**
     * 弱密码校验方法
     */
    final boolean filterWeakPassword(BizApiResponse<User> tokenInfo) {
        // Subclasses that turn the check off let every response through untouched.
        if (!isNeedWeakPassWord()) {
            return true;
        }
        // A dead owner drops the response, so nothing reaches onNext.
        if (!isAlive()) {
            return false;
        }
        //如果是弱密码显示弱密码Dialog
        boolean showDialog = tokenInfo != null && tokenInfo.isSuccess() && tokenInfo.getData().isWeakPassword();
        if (showDialog) {
            // The user is saved before the dialog opens.
            StoreDelegate.saveUserInfo(owner.getActivity(), tokenInfo.getData());
            try {
                callChangeDialog();
            } catch (EpassportException e) {
                // If the dialog cannot be shown, the response passes as if the password were not
                // weak, so the login still completes.
                return true;
            }
            // The dialog takes the place of the result: loading is hidden, and returning false
            // drops the response, so success later comes only through weakListener.
            owner.dismissLoading();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onNext(BizApiResponse<User> tokenInfo) {
        // Only responses that passed both filters arrive here.
        if (!isAlive()) {
            return;
        }
        owner.dismissLoading();
        owner.onPostSuccess(tokenInfo);
    }

    @Override
    public void onFailed(Throwable throwable) {
        if (!isAlive()) {
            return;
        }
        owner.dismissLoading();
        // showUserError produces the exception that is handed to onPostFailure.
        EpassportException exception = ExceptionHandler.showUserError(owner, throwable);
        owner.onPostFailure(exception);
    }

    @Override
    public void onSubscribe() {
        owner.showLoading();
    }

    @Override
    public void execute(MobileLoginInfo loginInfo) {
        // Lets the subclass take in the new info before the request starts.
        initLoginInfo(loginInfo);
        execute();
    }

    @Override
    public void execute(Map<String, String> params) {
        // With null or empty params the stored state is reused as is; otherwise initLoginInfo runs
        // first and the given params are merged after whatever it sets up.
        if (params != null && !params.isEmpty()) {
            initLoginInfo(loginInfo);
            mobileMap.putAll(params);
        }
        execute();
    }

    /**
     * 敏感词校验工作
     *
     * @param response 返回值
     * @return 过滤状态
     */
    protected boolean filterSensitiveWords(BizApiResponse<User> response) {
        if (!isAlive()) {
            return false;
        }
        // A null response or null user passes through with no sensitive-word handling.
        if (response == null) {
            return true;
        }
        User user = response.getData();
        if (user == null) {
            return true;
        }
        // Any one flag equal to 1 triggers the dialog; for example contact 0, login 1, name 0
        // shows it, while all 0 passes.
        boolean showDialog = user.getContactSensitive() == 1 ||
                user.getLoginSensitive() == 1 || user.getNameSensitive() == 1;
        if (showDialog) {
            // Saves the user, opens the dialog, hides loading and returns false, so the response
            // is dropped and success comes later through senseListener.
            StoreDelegate.saveUserInfo(owner.getActivity(), response.getData());
            showChangeSensitiveDialog(user);
            owner.dismissLoading();
            return false;
        } else {
            return true;
        }
    }

    protected void showChangeSensitiveDialog(User user) {
        Bundle bundle = new Bundle();
        // The dialog receives the whole user as a Serializable under the key "user".
        bundle.putSerializable("user", user);
        try {
            DialogFragmentProvider.of(owner.getOwnerFragmentManager(), SensetiveModifyFragment.class, senseListener, bundle);
        } catch (EpassportException e) {
            // A failure to open the dialog is only printed; the caller still returns false.
            e.printStackTrace();
        }
    }

    /**
     * Results arrive through onNext and onFailed, so completion needs no action.
     */
    @Override
    public void onCompleted() {
    }

}
